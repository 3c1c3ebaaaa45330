/*
 * An Android compound view for editing one education record. setEntity fills the inflated fields
 * from an EducationEntity and attaches the listeners, and getEntity later builds a new entity from
 * what the fields hold. Chosen lookup items and dates are stored as view tags under R.id.tag_data,
 * and those tags, not the shown text, are what getEntity reads. The chosen qualification decides
 * which blocks are visible, which fields validation requires, and whether grade and country are
 * overridden on save. School and field of study query the server as the user types, while country
 * filters the local mCountry list.
 */
package hu.dalronor.employee.ui.widget

import parameter.LookupItem
import parameter.ParameterRepository
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import api.ApiRequests
import hu.dalronor.app.ui.widgets.MonthYearPickerDialog
import popup.PopupAdapter
import popup.PopupAdapter.PopupItem
import util.DateFormatter
import hu.dalronor.app.Application
import hu.dalronor.app.R
import hu.dalronor.app.ui.activity.MainActivity
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import app.candidate.EducationEntity
import font.AppFonts
import common.ProfileType
import common.ResultCallback

class EditEducationView : OpenEditView {

    /**
     * Qualification codes compared with LookupItem.code. Codes 1 to 5 decide whether school and
     * grade are required in getValidationError and whether the grade block is shown in
     * updateVisibilityByQualification.
     */
    private val qualificationCode1 = "1"
    private val qualificationCode2 = "2"
    private val qualificationCode3 = "3"
    private val qualificationCode4 = "4"
    private val qualificationCode5 = "5"

    /**
     * For these codes getEntity saves grade 0 and country 1712, and
     * updateVisibilityByQualification hides the country block and the date separator.
     */
    private val qualificationCode1559 = "1559"
    private val qualificationCode1558 = "1558"
    private val qualificationCode1570 = "1570"
    private val qualificationCode1560 = "1560"
    private val qualificationCode1561 = "1561"
    private val qualificationCode1562 = "1562"

    /**
     * Popup lists built once in initViews from ParameterRepository. mCountry is also the source
     * that CountryTextWatcher filters on every edit.
     */
    private lateinit var mQualification: MutableList<PopupAdapter.PopupItem>
    private lateinit var mGrade: MutableList<PopupAdapter.PopupItem>
    private lateinit var mCountry: MutableList<PopupAdapter.PopupItem>

    /**
     * Assigned only in setEntity. It is kept as a field so restoreCountry can detach and re-attach
     * the same watcher instance while it rewrites the country text.
     */
    private lateinit var mTextWatcher: TextWatcher

    /**
     * Every constructor calls initViews, so each one ends with the same inflated children and
     * click listeners.
     */
    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        // Inflating into this view must come first, because every findViewById below and in later
        // methods looks up children of this layout.
        inflate(context, R.layout.widget_edit_education, this)

        // In the layout editor preview the method stops after inflating, so no listeners are wired
        // and ParameterRepository is never read.
        if (isInEditMode) {
            return
        }

        // Captured so the lambdas below can hand this view to the companion helpers, which receive
        // it as a parameter.
        val editView = this
		
        // delete button
        findViewById<ImageView>(R.id.delete).setOnClickListener { view -> onDeleteClick(editView, view) }

        // qualification
        mQualification = ArrayList()
        // Each lookup item becomes a popup row with its name as text and the item itself as
        // payload. The selection handlers later store that payload as the field's tag.
        for (item in ParameterRepository.qualifications()) {
            mQualification.add(PopupItem(item.name!!, item!!))
        }

        // grade
        mGrade = ArrayList()
        for (item in ParameterRepository.grades()) {
            mGrade.add(PopupItem(item.name!!, item!!))
        }

        // country
        mCountry = ArrayList()
        for (item in ParameterRepository.countries()) {
            mCountry.add(PopupItem(item.name!!, item!!))
        }

        // block: school
        val school = findViewById<EditText>(R.id.school)
        school.typeface = AppFonts.typeface()

        // block: field of study
        val fieldOfStudy = findViewById<EditText>(R.id.field_of_study)
        fieldOfStudy.typeface = AppFonts.typeface()

        // block: qualification
        val qualificationIcon = findViewById<ImageView>(R.id.qualification_correct)
        val qualification = findViewById<EditText>(R.id.qualification)
        qualification.typeface = AppFonts.typeface()
        // With a null keyListener the field cannot be typed into, so its value changes only
        // through the popup opened on click.
        qualification.keyListener = null
        qualification.setOnClickListener { view -> showQualificationPopup(editView, qualification, qualificationIcon, view) }
        // The first refresh runs before any value is set. setEntity and
        // onQualificationItemSelected call it again after they change the field.
        updateSpinnerIcon(qualification, qualificationIcon)
        // A click on the icon is forwarded to the field, so it opens the same popup.
        qualificationIcon.setOnClickListener { view -> onQualificationIconClick(qualification, view) }

        // block: grade
        val gradeIcon = findViewById<ImageView>(R.id.grade_correct)
        val grade = findViewById<EditText>(R.id.grade)
        grade.typeface = AppFonts.typeface()
        grade.keyListener = null
        grade.setOnClickListener { view -> showGradePopup(editView, grade, gradeIcon, view) }
        updateSpinnerIcon(grade, gradeIcon)
        gradeIcon.setOnClickListener { view -> onGradeIconClick(grade, view) }

        // block: date
        val periodIcon = findViewById<View>(R.id.period_correct)
        // The period tick starts hidden. setEntity shows it when the entity has a date, and
        // StartDatePickerListener shows it after a start date is picked.
        periodIcon.visibility = View.INVISIBLE

        val startDate = findViewById<EditText>(R.id.start_date)
        startDate.typeface = AppFonts.typeface()
        // Only the start picker receives periodIcon, so picking an end date leaves the tick as it
        // is.
        startDate.keyListener = null
        startDate.setOnClickListener { view -> showStartDatePicker(startDate, periodIcon, view) }

        val endDate = findViewById<EditText>(R.id.end_date)
        endDate.typeface = AppFonts.typeface()
        endDate.keyListener = null
        endDate.setOnClickListener { view -> showEndDatePicker(endDate, view) }

        // start date icon
        findViewById<ImageView>(R.id.start_date_icon).setOnClickListener { view -> onStartDateIconClick(startDate, view) }

        // end date icon
        findViewById<ImageView>(R.id.end_date_icon).setOnClickListener { view -> onEndDateIconClick(endDate, view) }

        // country icon
        val countryIcon = findViewById<View>(R.id.country_correct)
        countryIcon.visibility = View.INVISIBLE

        // country
        val country = findViewById<EditText>(R.id.country)
        country.typeface = AppFonts.typeface()
    }

    /**
     * Stores the entity as this view's tag, which getEntity later reads for the id and for
     * fallback values. For that reason this method must run before getEntity, whose cast to a
     * non-null EducationEntity would fail otherwise.
     */
    fun setEntity(entity: EducationEntity) {
        setTag(R.id.tag_data, entity)

        // block: school
        val schoolIcon = findViewById<View>(R.id.school_correct)
        // The tick is hidden first and shown again only when the loaded school text is non-empty.
        schoolIcon.visibility = View.INVISIBLE
        val school = findViewById<EditText>(R.id.school)
        school.setText(entity.school)
        if (!TextUtils.isEmpty(entity.school)) {
            schoolIcon.visibility = View.VISIBLE
        }
        // The tick is refreshed only when focus leaves the field, so it does not change while the
        // user is typing.
        school.onFocusChangeListener = OnFocusChangeListener { view, hasFocus -> updateSchoolCorrectIcon(school, schoolIcon, view, hasFocus) }
        // The watcher is added after setText, so loading the entity does not start a school
        // search.
        school.addTextChangedListener(SchoolTextWatcher(school, this))

        // block: field of study
        val fieldOfStudyIcon = findViewById<View>(R.id.field_of_study_correct)
        fieldOfStudyIcon.visibility = View.INVISIBLE
        val fieldOfStudy = findViewById<EditText>(R.id.field_of_study)
        fieldOfStudy.setText(entity.fieldOfStudy)
        if (!TextUtils.isEmpty(entity.fieldOfStudy)) {
            fieldOfStudyIcon.visibility = View.VISIBLE
        }
        fieldOfStudy.onFocusChangeListener = OnFocusChangeListener { view, hasFocus -> updateFieldOfStudyCorrectIcon(fieldOfStudy, fieldOfStudyIcon, view, hasFocus) }
        fieldOfStudy.addTextChangedListener(FieldOfStudyTextWatcher(fieldOfStudy, this))

        // block: qualification
        val qualification = findViewById<EditText>(R.id.qualification)
        val qualificationIcon = findViewById<ImageView>(R.id.qualification_correct)
        // The lookup is skipped when the code is empty or is the text "null" in any letter case.
        // Otherwise the code is parsed with toInt, so it must be numeric text; for example, "3"
        // becomes findQualification(3).
        if (!TextUtils.isEmpty(entity.qualificationCode) && !entity.qualificationCode.equals("null", true)) {
            val qualificationItem = ParameterRepository.findQualification(entity.qualificationCode.toInt())
            if (qualificationItem != null) {
                qualification.setText(qualificationItem.name)
                // Text and tag are set together. Validation and getEntity read the tag, and
                // updateVisibilityByQualification at the end of this method reads it too.
                qualification.setTag(R.id.tag_data, qualificationItem)
            }
        }
        updateSpinnerIcon(qualification, qualificationIcon)

        // block: grade
        val grade = findViewById<EditText>(R.id.grade)
        val gradeIcon = findViewById<ImageView>(R.id.grade_correct)
        // If no grade item is found, the field stays empty and untagged, and getEntity then keeps
        // the original grade.
        val gradeItem = ParameterRepository.findGrade(entity.grade)
        if (gradeItem != null) {
            grade.setText(gradeItem.name)
            grade.setTag(R.id.tag_data, gradeItem)
        }
        updateSpinnerIcon(grade, gradeIcon)

        // block: date
        val startDate = findViewById<EditText>(R.id.start_date)
        // Each date field keeps its Date as a tag and shows only the formatted text.
        // getValidationError and getEntity read the tag.
        startDate.setText(DateFormatter.format(entity.startDate))
        startDate.setTag(R.id.tag_data, entity.startDate)

        val endDate = findViewById<EditText>(R.id.end_date)
        endDate.setText(DateFormatter.format(entity.endDate))
        endDate.setTag(R.id.tag_data, entity.endDate)

        val periodIcon = findViewById<View>(R.id.period_correct)
        // The period tick is shown when either date is present, not only when both are.
        if (entity.startDate != null || entity.endDate != null) {
            periodIcon.visibility = View.VISIBLE
        }

        // country
        val country = findViewById<EditText>(R.id.country)
        val countryIcon = findViewById<View>(R.id.country_correct)

        // When the entity's country is not found, the default from ProfileType is used, so the
        // field starts out filled and tagged whenever that lookup succeeds.
        var countryItem = ParameterRepository.findCountry(entity.country)
        if (countryItem == null) {
            countryItem = ParameterRepository.findCountry(ProfileType.defaultCountry())
        }
        if (countryItem != null) {
            countryIcon.visibility = View.VISIBLE

            country.setText(countryItem.name)
            country.setTag(R.id.tag_data, countryItem)
        }

        // The watcher is attached after setText, so filling the country does not open the filter
        // popup.
        mTextWatcher = CountryTextWatcher(countryIcon, country, this)

        country.addTextChangedListener(mTextWatcher)
        // When focus leaves the field, restoreCountry puts back the name of the last chosen item,
        // which discards a partly typed query.
        country.onFocusChangeListener = OnFocusChangeListener { view, hasFocus -> onCountryFocusChange(this, view, hasFocus) }

        // This runs last because it reads the qualification tag set above.
        updateVisibilityByQualification()
    }

    /**
     * Writes the tagged country's name back into the field. The watcher is detached during setText
     * so the rewrite does not re-run the filter and open a popup. Nothing happens when the field
     * has no tag.
     */
    fun restoreCountry() {
        val country = findViewById<EditText>(R.id.country)
        val countryItem = country.getTag(R.id.tag_data) as LookupItem?
        if (countryItem != null) {
            country.removeTextChangedListener(mTextWatcher)
            country.setText(countryItem.name)
            country.addTextChangedListener(mTextWatcher)
        }
    }

    fun hideDeleteButton() {
        findViewById<ImageView>(R.id.delete).visibility = View.GONE
    }

    /**
     * Returns the message for the first failing rule, or null when all pass. The rules are checked
     * in this order: school, field of study, qualification, grade, start date, end date, date
     * order, country. School is required only when no qualification is chosen or its code is 1 to
     * 5. For example, code "1559" with an empty school passes this first check.
     */
    fun getValidationError(): String? {
        val qualification = findViewById<EditText>(R.id.qualification)
        val qualificationEntity = qualification.getTag(R.id.tag_data) as LookupItem?

        // school
        val schoolText = findViewById<EditText>(R.id.school)
        if (TextUtils.isEmpty(schoolText.text.toString().trim()) && (qualificationEntity == null || qualificationEntity.code == qualificationCode1 || qualificationEntity.code == qualificationCode2
                        || qualificationEntity.code == qualificationCode3 || qualificationEntity.code == qualificationCode4 || qualificationEntity.code == qualificationCode5)) {
            return context.getString(R.string.education_school_invalid)
        }

        // field of study
        val fieldOfStudyText = findViewById<EditText>(R.id.field_of_study)
        // The text is trimmed, so a value made only of spaces fails.
        if (TextUtils.isEmpty(fieldOfStudyText.text.toString().trim())) {
            return context.getString(R.string.education_field_of_study_invalid)
        }

        // qualification
        if (TextUtils.isEmpty(qualification.text.toString())) {
            return context.getString(R.string.education_qualification_invalid)
        }

        // grade
        val grade = findViewById<EditText>(R.id.grade)
        // Grade is required only when no qualification is chosen or the code is 4 or 5, the same
        // codes for which updateVisibilityByQualification shows the grade block.
        if (TextUtils.isEmpty(grade.text.toString()) && (qualificationEntity == null || qualificationEntity.code == qualificationCode4 || qualificationEntity.code == qualificationCode5)) {
            return context.getString(R.string.education_grade_invalid)
        }

        // start date
        val startDate = findViewById<EditText>(R.id.start_date)
        if (TextUtils.isEmpty(startDate.text.toString())) {
            return context.getString(R.string.education_start_date_invalid)
        }

        // end date
        val endDate = findViewById<EditText>(R.id.end_date)
        if (TextUtils.isEmpty(endDate.text.toString())) {
            return context.getString(R.string.education_end_date_missing)
        }

        // date range check
        val startDateValue = startDate.getTag(R.id.tag_data) as Date?
        val endDateValue = endDate.getTag(R.id.tag_data) as Date?
        if (startDateValue != null && endDateValue != null) {
            // Date.after is strict, so equal dates pass. Picked dates are normalised to the first
            // of the month, which means a start and end in the same month and year compare equal
            // and are accepted.
            if (startDateValue.after(endDateValue)) {
                return context.getString(R.string.education_end_date_invalid)
            }
        }

        // country
        val country = findViewById<EditText>(R.id.country)
        // This check does not look at whether the country block is currently visible.
        if (TextUtils.isEmpty(country.text.toString())) {
            return context.getString(R.string.education_country_invalid)
        }

        return null
    }

    /**
     * Returns true as soon as any of the seven fields has text, and false only when all of them
     * are empty. The text is not trimmed here, so a school made only of spaces still counts.
     */
    override fun canDelete(): Boolean {
        // school
        val schoolText = findViewById<EditText>(R.id.school)
        if (!TextUtils.isEmpty(schoolText.text.toString())) {
            return true
        }

        // field of study
        val fieldOfStudyText = findViewById<EditText>(R.id.field_of_study)
        if (!TextUtils.isEmpty(fieldOfStudyText.text.toString())) {
            return true
        }

        // qualification
        val qualification = findViewById<EditText>(R.id.qualification)
        if (!TextUtils.isEmpty(qualification.text.toString())) {
            return true
        }

        // grade
        val grade = findViewById<EditText>(R.id.grade)
        if (!TextUtils.isEmpty(grade.text.toString())) {
            return true
        }

        // start date
        val startDate = findViewById<EditText>(R.id.start_date)
        if (!TextUtils.isEmpty(startDate.text.toString())) {
            return true
        }

        // end date
        val endDate = findViewById<EditText>(R.id.end_date)
        if (!TextUtils.isEmpty(endDate.text.toString())) {
            return true
        }

        // country
        val country = findViewById<EditText>(R.id.country)
        return !TextUtils.isEmpty(country.text.toString())
    }

    /**
     * Builds a new entity with the original id instead of changing the stored one. School and
     * field of study come from the text, and qualification, grade, dates and country come from the
     * tags. When a field has no tag, the value falls back to the original entity's.
     */
    fun getEntity(): EducationEntity {
        val original = getTag(R.id.tag_data) as EducationEntity
        val entity = EducationEntity(original.id)

        // school
        val school = findViewById<EditText>(R.id.school)
        entity.school = school.text.toString()

        // field of study
        val fieldOfStudy = findViewById<EditText>(R.id.field_of_study)
        entity.fieldOfStudy = fieldOfStudy.text.toString()

        // qualification
        val qualification = findViewById<EditText>(R.id.qualification)
        val qualificationItem = qualification.getTag(R.id.tag_data) as LookupItem?
        if (qualificationItem == null) {
            entity.qualificationCode = original.qualificationCode
        } else {
            // Qualification is saved as the code text. Grade and country below parse their codes
            // with toInt; for example, grade code "4" is saved as 4.
            entity.qualificationCode = qualificationItem.code!!
        }

        // country id
        entity.country = original.country

        // grade
        val grade = findViewById<EditText>(R.id.grade)
        val gradeItem = grade.getTag(R.id.tag_data) as LookupItem?
        if (gradeItem == null) {
            entity.grade = original.grade
        } else {
            entity.grade = gradeItem.code!!.toInt()
        }

        // start date
        val startDate = findViewById<EditText>(R.id.start_date)
        val endDate = findViewById<EditText>(R.id.end_date)

        // A date with no tag is saved as null.
        entity.startDate = startDate.getTag(R.id.tag_data) as Date?
        entity.endDate = endDate.getTag(R.id.tag_data) as Date?

        // country id
        val country = findViewById<EditText>(R.id.country)
        val countryItem = country.getTag(R.id.tag_data) as LookupItem?
        if (countryItem == null) {
            entity.country = original.country
        } else {
            entity.country = countryItem.code!!.toInt()
        }

        // some qualifications are saved without a grade, others also with a fixed country
        val item = qualification.getTag(R.id.tag_data)
        // These overrides run after all the fields are read, so they take precedence over the
        // form. For example, code "2" with a grade chosen is saved with grade 0, and code "1559"
        // is saved with grade 0 and country 1712 whatever the country field holds. Codes 4 and 5,
        // and any other code, keep the values read above.
        if (item != null) {
            val lookupItem = item as LookupItem
            when (lookupItem.code) {
                qualificationCode1 -> entity.grade = 0
                qualificationCode2 -> entity.grade = 0
                qualificationCode3 -> entity.grade = 0
                qualificationCode4 -> {
                }
                qualificationCode5 -> {
                }
                qualificationCode1559 -> {
                    entity.grade = 0
                    entity.country = 1712
                }
                qualificationCode1558 -> {
                    entity.grade = 0
                    entity.country = 1712
                }
                qualificationCode1570 -> {
                    entity.grade = 0
                    entity.country = 1712
                }
                qualificationCode1560 -> {
                    entity.grade = 0
                    entity.country = 1712
                }
                qualificationCode1561 -> {
                    entity.grade = 0
                    entity.country = 1712
                }
                qualificationCode1562 -> {
                    entity.grade = 0
                    entity.country = 1712
                }
            }
        }

        return entity
    }

    /**
     * Does nothing when no qualification tag is set, so the layout's own visibilities stay.
     * Otherwise every block is first reset to a baseline (grade hidden, everything else visible),
     * so that switching qualification undoes what the previous choice hid.
     */
    private fun updateVisibilityByQualification() {
        val qualification = findViewById<EditText>(R.id.qualification)
        val item = qualification.getTag(R.id.tag_data)
        if (item != null) {
            val schoolBlock = findViewById<View>(R.id.school_block)
            val schoolSeparator = findViewById<View>(R.id.school_separator)

            val gradeBlock = findViewById<View>(R.id.grade_block)
            val gradeSeparator = findViewById<View>(R.id.grade_seaparator)

            val dateBlock = findViewById<View>(R.id.date_block)
            val dateSeparator = findViewById<View>(R.id.date_separator)
            val startDate = findViewById<View>(R.id.start_date)
            val startDateIcon = findViewById<View>(R.id.start_date_icon)

            val countryBlock = findViewById<View>(R.id.country_block)

            schoolBlock.visibility = View.VISIBLE
            schoolSeparator.visibility = View.VISIBLE

            gradeBlock.visibility = View.GONE
            gradeSeparator.visibility = View.GONE

            dateBlock.visibility = View.VISIBLE
            dateSeparator.visibility = View.VISIBLE
            startDate.visibility = View.VISIBLE
            startDateIcon.visibility = View.VISIBLE

            countryBlock.visibility = View.VISIBLE

            // Codes 1 to 3 and any code not listed keep the baseline. Codes 4 and 5 show the grade
            // block. The six four-digit codes hide the country block and the date separator.
            when ((item as LookupItem).code) {
                qualificationCode1 -> {
                }
                qualificationCode2 -> {
                }
                qualificationCode3 -> {
                }
                qualificationCode4 -> {
                    gradeBlock.visibility = View.VISIBLE
                    gradeSeparator.visibility = View.VISIBLE
                }
                qualificationCode5 -> {
                    gradeBlock.visibility = View.VISIBLE
                    gradeSeparator.visibility = View.VISIBLE
                }
                qualificationCode1559 -> {
                    //iskola, szakirány, time
                    // ország ne
                    countryBlock.visibility = View.GONE
                    dateSeparator.visibility = View.GONE
                }
                qualificationCode1558 -> {
                    //iskola, szakirány, time
                    // ország ne
                    countryBlock.visibility = View.GONE
                    dateSeparator.visibility = View.GONE
                }
                qualificationCode1570 -> {
                    // ország ne
                    countryBlock.visibility = View.GONE
                    dateSeparator.visibility = View.GONE
                }
                qualificationCode1560 -> {
                    // ország ne
                    countryBlock.visibility = View.GONE
                    dateSeparator.visibility = View.GONE
                }
                qualificationCode1561 -> {
                    // ország ne
                    countryBlock.visibility = View.GONE
                    dateSeparator.visibility = View.GONE
                }
                qualificationCode1562 -> {
                    // ország ne
                    countryBlock.visibility = View.GONE
                    dateSeparator.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Static helpers that receive every view they touch as a parameter. The lambdas built in
     * initViews and setEntity call them.
     */
    companion object {

        /**
         * Acts only when focus is lost: the tick is shown for non-empty text and hidden for empty
         * text.
         */
        private fun updateSchoolCorrectIcon(view: EditText, imageView: View, v: View, hasFocus: Boolean) {
            if (!hasFocus) {
                if (TextUtils.isEmpty(view.text.toString())) {
                    imageView.visibility = View.INVISIBLE
                } else {
                    imageView.visibility = View.VISIBLE
                }
            }
        }

        private fun updateFieldOfStudyCorrectIcon(view: EditText, imageView: View, v: View, hasFocus: Boolean) {
            if (!hasFocus) {
                if (TextUtils.isEmpty(view.text.toString())) {
                    imageView.visibility = View.INVISIBLE
                } else {
                    imageView.visibility = View.VISIBLE
                }
            }
        }

        /**
         * Leaving the country field restores the last chosen country name.
         */
        private fun onCountryFocusChange(editView: EditEducationView, view: View, hasFocus: Boolean) {
            if (!hasFocus) {
                editView.restoreCountry()
            }
        }

        private fun onDeleteClick(editView: EditEducationView, view: View) {
            // confirmRemove belongs to OpenEditView and receives the question's string resource.
            editView.confirmRemove(R.string.education_block_delete_question)
        }

        /**
         * The picker is seeded twice from the current text, once through parseDate and once
         * through parseDateOrNull. The current activity must be a MainActivity, otherwise the cast
         * throws ClassCastException.
         */
        private fun showStartDatePicker(startDate: EditText, periodIcon: View, view: View) {
            val picker = MonthYearPickerDialog()
            picker.selectedDate = DateFormatter.parseDate(startDate.text.toString())
            picker.fallbackDate = DateFormatter.parseDateOrNull(startDate.text.toString())
            picker.setListener(StartDatePickerListener(startDate, periodIcon))
            val activity = Application.instance.currentActivity() as MainActivity
            picker.show(activity.supportFragmentManager, "MonthYearPickerDialog")
        }

        private fun showEndDatePicker(endDate: EditText, view: View) {
            val picker = MonthYearPickerDialog()
            picker.selectedDate = DateFormatter.parseDate(endDate.text.toString())
            picker.fallbackDate = DateFormatter.parseDateOrNull(endDate.text.toString())
            picker.setListener(EndDatePickerListener(endDate))
            val activity = Application.instance.currentActivity() as MainActivity
            picker.show(activity.supportFragmentManager, "MonthYearPickerDialog")
        }

        /**
         * Clicking an icon forwards to its date field, so both open the same picker.
         */
        private fun onStartDateIconClick(startDate: EditText, view: View) {
            startDate.performClick()
        }

        private fun onEndDateIconClick(endDate: EditText, view: View) {
            endDate.performClick()
        }

        /**
         * The popup is anchored at the qualification block and lists mQualification. The selection
         * callback gets the row view, whose tag holds the PopupItem.
         */
        private fun showQualificationPopup(editView: EditEducationView, qualification: EditText, qualificationIcon: ImageView, view: View) {
            val qualificationBlock = editView.findViewById<View>(R.id.qualification_block)
            editView.showPopup(qualificationBlock, { v -> onQualificationItemSelected(qualification, qualificationIcon, editView, v) }, editView.mQualification)
        }

        /**
         * The order matters: text and tag are set, then visibility is recomputed from the new tag,
         * then the popup is closed and the spinner icon refreshed.
         */
        private fun onQualificationItemSelected(qualification: EditText, qualificationIcon: ImageView, editView: EditEducationView, view: View) {
            val popupItem = view.getTag(R.id.tag_data) as PopupItem
            qualification.setText(popupItem.text)
            qualification.setTag(R.id.tag_data, popupItem.item)
            qualificationIcon.visibility = View.VISIBLE

            editView.updateVisibilityByQualification()
            editView.mPopup.dismiss()
            editView.updateSpinnerIcon(qualification, qualificationIcon)
        }

        private fun onQualificationIconClick(qualification: EditText, view: View) {
            qualification.performClick()
        }

        /**
         * The grade popup is anchored at the grade block and lists mGrade.
         */
        private fun showGradePopup(editView: EditEducationView, grade: EditText, gradeIcon: ImageView, view: View) {
            val gradeBlock = editView.findViewById<View>(R.id.grade_block)
            editView.showPopup(gradeBlock, { v -> onGradeItemSelected(grade, gradeIcon, editView, v) }, editView.mGrade)
        }

        /**
         * Unlike the qualification handler, this one does not recompute block visibility.
         */
        private fun onGradeItemSelected(grade: EditText, gradeIcon: ImageView, editView: EditEducationView, view: View) {
            val popupItem = view.getTag(R.id.tag_data) as PopupItem
            grade.setText(popupItem.text)
            grade.setTag(R.id.tag_data, popupItem.item)
            gradeIcon.visibility = View.VISIBLE

            editView.mPopup.dismiss()
            editView.updateSpinnerIcon(grade, gradeIcon)
        }

        private fun onGradeIconClick(grade: EditText, view: View) {
            grade.performClick()
        }
    }

    /**
     * Saves the picked month as a Date tag and shows it as formatted text. Unlike
     * StartDatePickerListener, it leaves the period tick unchanged.
     */
    private class EndDatePickerListener(private val text: EditText) : MonthYearPickerDialog.OnDateSetListener {

        override fun onDateSet(year: Int, month: Int, day: Int) {
            val c = Calendar.getInstance()
            // The day argument is ignored, and every pick is stored as the first of the month.
            // Calendar.set treats month as zero-based. The time of day is reset to midnight.
            c.set(year, month, 1, 0, 0, 0)
            c.set(Calendar.MILLISECOND, 0)

            val date = c.time
            text.setTag(R.id.tag_data, date)
            text.setText(DateFormatter.format(date))
        }
    }

    /**
     * Normalises the date the same way as EndDatePickerListener: the day is ignored and the time
     * is zeroed, so year Y with month 0 becomes the first of January of Y at 00:00:00.000. It also
     * shows the period tick.
     */
    private class StartDatePickerListener(private val text: EditText, private val periodIcon: View) : MonthYearPickerDialog.OnDateSetListener {

        override fun onDateSet(year: Int, month: Int, day: Int) {
            val c = Calendar.getInstance()
            c.set(year, month, 1, 0, 0, 0)
            c.set(Calendar.MILLISECOND, 0)

            val date = c.time
            text.setTag(R.id.tag_data, date)
            text.setText(DateFormatter.format(date))

            periodIcon.visibility = View.VISIBLE
        }
    }

    /**
     * After every edit, a trimmed query longer than two characters sends a school search. For
     * example, " ab " trims to "ab" and sends nothing, while "abc" sends a request. Each further
     * qualifying keystroke sends another request.
     */
    private class SchoolTextWatcher(private val text: EditText, private val editView: EditEducationView) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            if (!TextUtils.isEmpty(text.text.toString().trim())) {
                val query = text.text.toString().trim()
                if (query.length > 2) {
                    ApiRequests.searchSchools(query)
                            .withCallback(SchoolSearchCallback(editView, text, this))
                            .build()
                            .execute()
                }
            }
        }

        private class SchoolSearchCallback(private val editView: EditEducationView, private val text: EditText, private val watcher: SchoolTextWatcher) : ResultCallback {

            /**
             * The result is cast to a list of PopupItem, and an empty list shows no popup.
             */
            override fun onResult(status: Int, result: Any?) {
                val items = result as MutableList<PopupItem>
                if (!items.isEmpty()) {
                    val schoolBlock = editView.findViewById<View>(R.id.school_block)
                    editView.showPopup(schoolBlock, { view -> onSchoolItemSelected(text, watcher, editView, view) }, items)
                }
            }

            /**
             * The watcher is detached while the chosen text is written so it does not start
             * another search. Only the text is set, with no tag, and getEntity reads the text.
             */
            private fun onSchoolItemSelected(text: EditText, watcher: SchoolTextWatcher, editView: EditEducationView, view: View) {
                val popupItem = view.getTag(R.id.tag_data) as PopupItem

                text.removeTextChangedListener(watcher)
                text.setText(popupItem.text)
                text.addTextChangedListener(watcher)

                editView.mPopup.dismiss()
            }
        }
    }

    /**
     * Works like SchoolTextWatcher, but the search goes to the field-of-study endpoint and the
     * popup is anchored at the field-of-study block.
     */
    private class FieldOfStudyTextWatcher(private val text: EditText, private val editView: EditEducationView) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            if (!TextUtils.isEmpty(text.text.toString().trim())) {
                val query = text.text.toString().trim()
                if (query.length > 2) {
                    ApiRequests.searchFieldOfStudy(query)
                            .withCallback(FieldOfStudySearchCallback(editView, text, this))
                            .build()
                            .execute()
                }
            }
        }

        private class FieldOfStudySearchCallback(private val editView: EditEducationView, private val text: EditText, private val watcher: FieldOfStudyTextWatcher) : ResultCallback {

            /**
             * An empty result list shows no popup.
             */
            override fun onResult(status: Int, result: Any?) {
                val items = result as MutableList<PopupItem>
                if (!items.isEmpty()) {
                    val fieldOfStudyBlock = editView.findViewById<View>(R.id.field_of_study_block)
                    editView.showPopup(fieldOfStudyBlock, { view -> onFieldOfStudyItemSelected(text, watcher, editView, view) }, items)
                }
            }

            /**
             * Detaching the watcher during setText keeps the chosen value from starting a new
             * search.
             */
            private fun onFieldOfStudyItemSelected(text: EditText, watcher: FieldOfStudyTextWatcher, editView: EditEducationView, view: View) {
                val popupItem = view.getTag(R.id.tag_data) as PopupItem

                text.removeTextChangedListener(watcher)
                text.setText(popupItem.text)
                text.addTextChangedListener(watcher)

                editView.mPopup.dismiss()
            }
        }
    }

    /**
     * Filters the local mCountry list by a case-insensitive substring match, and an empty query
     * matches every country. The tick is hidden on every edit and shown again only after a pick.
     * Typing does not clear the tag, so getEntity keeps the last chosen country, and
     * restoreCountry shows its name again when focus leaves the field.
     */
    private class CountryTextWatcher(private val icon: View, private val text: EditText, private val editView: EditEducationView) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            icon.visibility = View.INVISIBLE

            val query: CharSequence = text.text.toString()

            val items = ArrayList<PopupItem>()
            for (item in editView.mCountry) {
                if (item.text.contains(query, true) || query.length == 0) {
                    items.add(item)
                }
            }

            if (!items.isEmpty()) {
                val countryBlock = editView.findViewById<View>(R.id.country_block)
                editView.showPopup(countryBlock, { view -> onCountryItemSelected(text, this@CountryTextWatcher, icon, editView, view) }, items)
            }
        }

        /**
         * The watcher is removed while text and tag are set, so the filter does not run again and
         * reopen the popup.
         */
        private fun onCountryItemSelected(text: EditText, watcher: CountryTextWatcher, icon: View, editView: EditEducationView, view: View) {
            val popupItem = view.getTag(R.id.tag_data) as PopupItem

            text.removeTextChangedListener(watcher)
            text.setText(popupItem.text)
            text.setTag(R.id.tag_data, popupItem.item)
            text.addTextChangedListener(watcher)
            icon.visibility = View.VISIBLE

            editView.mPopup.dismiss()
        }
    }
}
