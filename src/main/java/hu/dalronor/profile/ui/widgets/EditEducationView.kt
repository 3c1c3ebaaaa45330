/*
 * Provides an editable form for one education entry as a compound view. Construction inflates the
 * layout, fills three pick lists from ParameterCache and wires the click handlers; bindEntity then
 * loads an EducationEntity into the fields and attaches the typing watchers. A chosen value lives
 * in its field's R.id.tag_data tag, and the text is only its display form. The entity getter
 * builds a new EducationEntity from those tags, falling back to the bound original where a tag is
 * missing. bindEntity must run before the entity getter or restoreCountryText, since both read
 * state that it sets up.
 */
package hu.dalronor.profile.ui.widgets

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.app.network.impl.ParameterCall
import hu.dalronor.app.ui.widgets.ItemPopupAdapter
import hu.dalronor.app.ui.widgets.MonthYearPickerDialog
import hu.dalronor.app.ui.widgets.OpenEditView
import app.util.AppUtils
import app.account.ParameterCache
import app.account.UserAccount
import app.candidate.EducationEntity
import analytics.ApiEndpoints
import analytics.ResultCallback
import java.util.Calendar
import java.util.Date

/**
 * Form view for one education entry; the selected qualification decides which blocks are shown and
 * which values the entity getter resets.
 */
class EditEducationView : OpenEditView {
    /**
     * Assigned only in bindEntity. restoreCountryText and the country pick handler detach it while
     * they set text, so that a programmatic change does not re-filter the list and reopen the
     * popup.
     */
    private lateinit var countryWatcher: TextWatcher
    /**
     * Built once in setupViews from ParameterCache. Each Item pairs an entity's nickname, used as
     * the row title, with the entity itself, which becomes the field's tag when the row is picked.
     */
    private lateinit var countryOptions: MutableList<ItemPopupAdapter.Item>
    private lateinit var gradeOptions: MutableList<ItemPopupAdapter.Item>
    private lateinit var qualificationOptions: MutableList<ItemPopupAdapter.Item>

    /**
     * All three constructors call setupViews after super, so every inflation path gets the same
     * wiring.
     */
    constructor(context: Context) : super(context) {
        setupViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupViews(context)
    }

    private fun setupViews(context: Context) {
        inflate(context, R.layout.widget_edit_education, this)
        // In the layout editor preview this returns right after inflating, before ParameterCache
        // or FontRegistry is touched, so the lateinit option lists stay unset there.
        if (isInEditMode)
            return

        findViewById<ImageView>(R.id.delete).setOnClickListener { onDeleteClicked(it) }
        qualificationOptions = ArrayList()
        for (entity in ParameterCache.getQualifications())
            // The nickname!! assertion throws if any cached qualification lacks a nickname; the
            // grade and country loops below behave the same way.
            qualificationOptions.add(ItemPopupAdapter.Item(entity.nickname!!, entity))
        gradeOptions = ArrayList()
        for (entity in ParameterCache.getGrades())
            gradeOptions.add(ItemPopupAdapter.Item(entity.nickname!!, entity))
        countryOptions = ArrayList()
        for (entity in ParameterCache.getCountries())
            countryOptions.add(ItemPopupAdapter.Item(entity.nickname!!, entity))

        findViewById<EditText>(R.id.school).setTypeface(FontRegistry.instance.mediumTypeface)
        findViewById<EditText>(R.id.field_of_study).setTypeface(FontRegistry.instance.mediumTypeface)
        val qualificationCorrectImage:ImageView = findViewById(R.id.qualification_correct)
        val qualificationEditText: EditText = findViewById<EditText>(R.id.qualification).apply {
            setTypeface(FontRegistry.instance.mediumTypeface)
            // With no key listener the field cannot be typed into, so its value can only come from
            // the popup that the click opens.
            keyListener = null
            setOnClickListener { onQualificationFieldClicked(this, qualificationCorrectImage,it) }
        }
        // This runs again in bindEntity and after each pick, so the icon follows the field after
        // every change to its text.
        updateIconForText(qualificationEditText, qualificationCorrectImage)
        qualificationCorrectImage.setOnClickListener { onQualificationIconClicked(qualificationEditText,it) }

        val gradeCorrectImage:ImageView = findViewById<ImageView>(R.id.grade_correct)
        val gradeEditText: EditText = findViewById<EditText>(R.id.grade).apply {
            setTypeface(FontRegistry.instance.mediumTypeface)
            keyListener = null
            setOnClickListener { showGradePopup(this, gradeCorrectImage,it) }
        }
        updateIconForText(gradeEditText, gradeCorrectImage)
        gradeCorrectImage.setOnClickListener { onGradeIconClicked(gradeEditText,it) }

        val periodCorrectImage = findViewById<View>(R.id.period_correct)
        // Stays hidden until bindEntity finds a date or the start picker sets one.
        periodCorrectImage.visibility = View.INVISIBLE
        findViewById<TextView>(R.id.currently_here_text).apply {
            text = LocalizationManager.getInstance().translateWithArguments("profile_education_currently_study_here")
            setTypeface(FontRegistry.instance.mediumTypeface)
        }
        val checkBoxButton: CheckBox = findViewById(R.id.currently_here_checkbox)
        findViewById<EditText>(R.id.start_date).run {
            setTypeface(FontRegistry.instance.mediumTypeface)
            keyListener = null
            hint = LocalizationManager.getInstance().translateWithArguments("profile_calendar_input_from")
            // this@run is the start EditText, passed in so the picker callback can write both the
            // Date tag and the formatted text into it.
            setOnClickListener { showStartDatePicker(this@run,periodCorrectImage,it) }
        }
        findViewById<EditText>(R.id.end_date).run {
            setTypeface(FontRegistry.instance.mediumTypeface)
            keyListener = null
            hint = LocalizationManager.getInstance().translateWithArguments("profile_calendar_input_to")
            // The end picker also gets the checkbox, because choosing an end date unchecks it.
            setOnClickListener { showEndDatePicker(this@run,checkBoxButton,it) }
        }
        // The icons only forward to their field's click listener through performClick. The field
        // is looked up at click time.
        findViewById<ImageView>(R.id.start_date_icon).setOnClickListener { onStartIconClicked(findViewById(R.id.start_date),it) }
        findViewById<ImageView>(R.id.end_date_icon).setOnClickListener { onEndIconClicked(findViewById(R.id.end_date),it) }
        // Checking the box clears the end date. Unchecking leaves the end field empty until a date
        // is picked.
        checkBoxButton.setOnCheckedChangeListener{buttonView:CompoundButton, isChecked:Boolean -> onCurrentlyHereChanged(findViewById(R.id.end_date),buttonView,isChecked)  }

        val countryCorrectImage = findViewById<View>(R.id.country_correct)
        // Hidden until bindEntity resolves a country.
        countryCorrectImage.visibility = View.INVISIBLE
        findViewById<EditText>(R.id.country).run {
            setTypeface(FontRegistry.instance.mediumTypeface)
        }
    }

    /**
     * Stores the original entity as this view's tag, where the entity getter finds its id and its
     * fallback values. Each field is then filled, given a localized hint and wired to its
     * listeners.
     */
    fun bindEntity(education: EducationEntity) {
        setTag(R.id.tag_data, education)

        val schoolCorrectImage = findViewById<View>(R.id.school_correct)
        schoolCorrectImage.visibility = View.INVISIBLE
        findViewById<EditText>(R.id.school).run {
            hint = LocalizationManager.getInstance().translateWithArguments("profile_education_institution_input_prefilled")

            setText(education.institution)
            // The icon shows only when the bound institution is non-empty.
            if (!TextUtils.isEmpty(education.institution))
                schoolCorrectImage.visibility = View.VISIBLE

            // When focus leaves, the icon follows whether the field is empty.
            setOnFocusChangeListener { v, hasFocus -> updateSchoolClearIcon(this@run,schoolCorrectImage,v,hasFocus)}

            val watcher = object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Uses the trimmed text and only queries from three characters on. For
                    // example, "ab" sends no request, while " abc " sends "abc".
                    if (!TextUtils.isEmpty(text.toString().trim())) {
                        val query = text.toString().trim()
                        if (query.length > 2) {
                            // Captures the watcher so the pick handler can detach it while it
                            // writes the chosen title; otherwise that write would start a new
                            // lookup.
                            val textWatcher = this
                            ParameterCall.newGetSchoolOffersRequest(query).setCallback(object : ResultCallback {
                                override fun onResult(status: Int, data: Any?) {
                                    val options = data as MutableList<ItemPopupAdapter.Item>
                                    // The popup opens only when offers came back, anchored at the
                                    // school block.
                                    if (!options.isEmpty()) {
                                        val block = this@EditEducationView.findViewById<View>(R.id.school_block)
                                        showClickableList(block, { v -> onSchoolOfferPicked(this@run,textWatcher,v) }, options)
                                    }
                                }
                            }).build().get()
                        }
                    }
                }
            }
            addTextChangedListener(watcher)
        }

        val degreeCorrectImage = findViewById<View>(R.id.field_of_study_correct)
        degreeCorrectImage.visibility = View.INVISIBLE
        findViewById<EditText>(R.id.field_of_study).run {
            hint = LocalizationManager.getInstance().translateWithArguments("profile_degree_name_input_prefilled")

            setText(education.degree)
            if (!TextUtils.isEmpty(education.degree))
                degreeCorrectImage.visibility = View.VISIBLE

            setOnFocusChangeListener { v, hasFocus -> updateFieldClearIcon(this@run,degreeCorrectImage,v,hasFocus)}

            // Works like the school watcher: three or more trimmed characters query field-of-study
            // offers, and a pick detaches this watcher while it sets the text.
            val watcher = object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    if (!TextUtils.isEmpty(text.toString().trim())) {
                        val query = text.toString().trim()
                        if (query.length > 2) {
                            val textWatcher = this
                            ParameterCall.newGetFieldOfStudyOffersRequest(query).setCallback(object : ResultCallback {
                                override fun onResult(status: Int, data: Any?) {
                                    val options = data as MutableList<ItemPopupAdapter.Item>
                                    if (!options.isEmpty()) {
                                        val block = this@EditEducationView.findViewById<View>(R.id.field_of_study_block)
                                        showClickableList(block, { v -> onFieldOfStudyOfferPicked(this@run,textWatcher,v) }, options)
                                    }
                                }
                            }).build().get()
                        }
                    }
                }
            }
            addTextChangedListener(watcher)
        }

        findViewById<EditText>(R.id.qualification).run {
            hint = LocalizationManager.getInstance().translateWithArguments("profile_type_of_education_input_prefilled")

            val degreeImage = this@EditEducationView.findViewById<ImageView>(R.id.qualification_correct)
            // fieldOfStudy holds the qualification's name in string form and is parsed as an Int
            // for the lookup. Empty text or the literal "null" skips the lookup, and non-numeric
            // text makes toInt throw. For example, "4" looks up qualification 4 and fills its
            // nickname.
            if (!TextUtils.isEmpty(education.fieldOfStudy) && !education.fieldOfStudy.equals("null", ignoreCase = true)) {
                val fieldOfStudy = ParameterCache.getQualification(education.fieldOfStudy.toInt())
                if (fieldOfStudy != null) {
                    setText(fieldOfStudy.nickname)
                    // The tag, not the text, drives updateFieldVisibility and the entity getter.
                    setTag(R.id.tag_data, fieldOfStudy)
                }
            }

            updateIconForText(this, degreeImage)
        }

        findViewById<EditText>(R.id.grade).apply {
            hint = LocalizationManager.getInstance().translateWithArguments("profile_degree_earned_input_prefilled")

            val degreeCorrectImage = this@EditEducationView.findViewById<ImageView>(R.id.grade_correct)
            // graduationYear is used as the grade key here; the entity getter writes grade.name
            // back into it. If no grade matches, the field keeps its text and tag.
            val graduationYear = ParameterCache.getGrade(education.graduationYear)
            if (graduationYear != null) {
                setText(graduationYear.nickname)
                setTag(R.id.tag_data, graduationYear)
            }

            updateIconForText(this, degreeCorrectImage)
        }

        val startDate: EditText = findViewById(R.id.start_date)
        // The text is only the formatted form of the date. The tag holds the raw Date, possibly
        // null, and errorMessage and the entity getter read the tag.
        startDate.setText(AppUtils.formatYearMonth(education.startDate))
        startDate.setTag(R.id.tag_data, education.startDate)
        val endDate: EditText = findViewById(R.id.end_date)
        endDate.setText(AppUtils.formatYearMonth(education.endDate))
        endDate.setTag(R.id.tag_data, education.endDate)
        // Checked only when verified is exactly true. Because the checkbox listener is already
        // attached, checking it here at once clears the end date that was just set.
        findViewById<CheckBox>(R.id.currently_here_checkbox).isChecked = education.verified == true
        val datesCorrectImage = findViewById<View>(R.id.period_correct)
        // The period icon shows if either date is present.
        if (education.startDate != null || education.endDate != null)
            datesCorrectImage.visibility = View.VISIBLE

        val countryCorrectImage = findViewById<View>(R.id.country_correct)
        findViewById<EditText>(R.id.country).run {
            hint = LocalizationManager.getInstance().translateWithArguments("profile_country_prefilled_input")

            // education.score is the country key. If it matches no country,
            // ApiEndpoints.defaultCountryId is used instead; if that also fails, the field stays
            // blank and its icon keeps its current state.
            val country = ParameterCache.getCountry(education.score)
            val _country = country ?: ParameterCache.getCountry(ApiEndpoints.defaultCountryId)
            if (_country != null) {
                countryCorrectImage.visibility = View.VISIBLE
                setText(_country.nickname)
                setTag(R.id.tag_data, _country)
            }

            // Each change hides the icon, since typed text no longer matches a picked country, and
            // filters countryOptions into a new popup.
            countryWatcher = object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    countryCorrectImage.visibility = View.INVISIBLE
                    val filter = text.toString()
                    val options = ArrayList<ItemPopupAdapter.Item>()
                    for (item in countryOptions)
                        // Matching is a case-insensitive substring test, and empty text matches
                        // everything. For example, "an" keeps every title containing "an" or "AN".
                        if (item.title.contains(filter, ignoreCase = true) || filter.isEmpty())
                            options.add(item)
                    if (!options.isEmpty()) {
                        val block = this@EditEducationView.findViewById<View>(R.id.country_block)
                        // Inside the object expression, this is the watcher, which the pick
                        // handler detaches while it sets the chosen title.
                        showClickableList(block, { v -> onCountryOfferPicked(this@run,this,countryCorrectImage,v) }, options)
                    }
                }
            }
            addTextChangedListener(countryWatcher)
            // When focus leaves, restoreCountryText puts back the tagged country's name and drops
            // any filter text left in the field.
            setOnFocusChangeListener { v, hasFocus -> onCountryFocusChanged( this@EditEducationView,v,hasFocus)}
        }

        // Runs after the qualification tag is set above, so the blocks match the bound type.
        updateFieldVisibility()
    }

    /**
     * Resets the country text to the tagged country's nickname, with the watcher detached so no
     * filter popup opens. With no tag, the typed text stays.
     */
    fun restoreCountryText() {
        val countryEditText = findViewById<EditText>(R.id.country)
        val country = countryEditText.getTag(R.id.tag_data) as UserAccount?
        if (country != null) {
            countryEditText.removeTextChangedListener(countryWatcher)
            countryEditText.setText(country.nickname)
            countryEditText.addTextChangedListener(countryWatcher)
        }
    }

    /**
     * Hides the delete icon's parent with GONE, so it takes no space in the layout.
     */
    fun hideDeleteButton() {
        (findViewById<View>(R.id.delete).parent as View).visibility = View.GONE // with its word
    }

    /**
     * Returns the translated message for the first failed check, or null when all pass. The checks
     * run in order: qualification empty; end date empty while the box is unchecked; start after
     * end. For example, a start tag of a later month than the end tag gives the third message.
     */
    val errorMessage: String?
        get() {
            val qualification = findViewById<EditText>(R.id.qualification).text.toString()
            if (TextUtils.isEmpty(qualification))
                return LocalizationManager.getInstance().translate("profile_error_message_selecting_the_type_o")
            val currentlyHere: CheckBox = findViewById<CheckBox>(R.id.currently_here_checkbox)
            val endDateEditText = findViewById<EditText>(R.id.end_date)
            if (TextUtils.isEmpty(endDateEditText.text.toString()) && !currentlyHere.isChecked)
                return LocalizationManager.getInstance().translate("profile_education_error_modal_the_end_date_field_i")
            val startDateEditText = findViewById<EditText>(R.id.start_date)
            if (!TextUtils.isEmpty(startDateEditText.text.toString())) {
                // Compares the Date tags, not the text; the order check runs only when the start
                // text is non-empty and both tags are set.
                val startDate = startDateEditText.getTag(R.id.tag_data) as Date?
                val endDate = endDateEditText.getTag(R.id.tag_data) as Date?
                if (startDate != null && endDate != null && startDate.after(endDate))
                    return LocalizationManager.getInstance().translate("profile_error_modal_the_end_of_the_perio")
            }
            return null
        }

    /**
     * True when any of the seven fields has text. Because bindEntity fills the country from the
     * entity or the default, this is true after binding whenever a country resolved.
     */
    override fun shouldShowDialog(): Boolean {
        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.school).text.toString()))
            return true
        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.field_of_study).text.toString()))
            return true
        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.qualification).text.toString()))
            return true
        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.grade).text.toString()))
            return true
        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.start_date).text.toString()))
            return true
        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.end_date).text.toString()))
            return true
        return !TextUtils.isEmpty(findViewById<EditText>(R.id.country).text.toString())
    }

    // Shows or hides the grade, date and country blocks depending on the selected qualification type
    private fun updateFieldVisibility() {
        // With no qualification tag, every block keeps its current visibility.
        val qualification = findViewById<EditText>(R.id.qualification).getTag(R.id.tag_data) ?: return

        val schoolBlock = findViewById<View>(R.id.school_block)
        val schoolSeparator = findViewById<View>(R.id.school_separator)
        val gradeBlock = findViewById<View>(R.id.grade_block)
        val gradeSeparator = findViewById<View>(R.id.grade_seaparator)
        val dateBlock = findViewById<View>(R.id.date_block)
        val dateSeparator = findViewById<View>(R.id.date_separator)
        val currentlyHereBlock = findViewById<View>(R.id.currently_here_block)
        val currentlyHereSeparator = findViewById<View>(R.id.currently_here_separator)
        val startDateEditText = findViewById<View>(R.id.start_date)
        val startIcon = findViewById<View>(R.id.start_date_icon)
        val countryBlock = findViewById<View>(R.id.country_block)
        // Resets all blocks to a baseline with the grade hidden and everything else shown, so
        // switching qualification undoes the changes made for an earlier one.
        schoolBlock.visibility = View.VISIBLE
        schoolSeparator.visibility = View.VISIBLE
        gradeBlock.visibility = View.GONE
        gradeSeparator.visibility = View.GONE
        dateBlock.visibility = View.VISIBLE
        dateSeparator.visibility = View.VISIBLE
        currentlyHereBlock.visibility = View.VISIBLE
        currentlyHereSeparator.visibility = View.VISIBLE
        startDateEditText.visibility = View.VISIBLE
        startIcon.visibility = View.VISIBLE
        countryBlock.visibility = View.VISIBLE

        // Compares the qualification's name against the constants. "4" and "5" add the grade
        // block. The six NoEnd codes hide the country block, date separator and currently-here
        // row, while the date block stays visible. Every other name keeps the baseline.
        when ((qualification as UserAccount).name) {
            typeOne -> return
            typeFour -> {
                gradeBlock.visibility = View.VISIBLE
                gradeSeparator.visibility = View.VISIBLE
                return
            }
            typeFive -> {
                gradeBlock.visibility = View.VISIBLE
                gradeSeparator.visibility = View.VISIBLE
                return
            }
            typeNoEndA -> {
                countryBlock.visibility = View.GONE
                dateSeparator.visibility = View.GONE
                currentlyHereBlock.visibility = View.GONE
                currentlyHereSeparator.visibility = View.GONE
                return
            }
            typeNoEndB -> {
                countryBlock.visibility = View.GONE
                dateSeparator.visibility = View.GONE
                currentlyHereBlock.visibility = View.GONE
                currentlyHereSeparator.visibility = View.GONE
                return
            }
            typeNoEndC -> {
                countryBlock.visibility = View.GONE
                dateSeparator.visibility = View.GONE
                currentlyHereBlock.visibility = View.GONE
                currentlyHereSeparator.visibility = View.GONE
                return
            }
            typeNoEndD -> {
                countryBlock.visibility = View.GONE
                dateSeparator.visibility = View.GONE
                currentlyHereBlock.visibility = View.GONE
                currentlyHereSeparator.visibility = View.GONE
                return
            }
            typeNoEndE -> {
                countryBlock.visibility = View.GONE
                dateSeparator.visibility = View.GONE
                currentlyHereBlock.visibility = View.GONE
                currentlyHereSeparator.visibility = View.GONE
                return
            }
            typeNoEndF -> {
                countryBlock.visibility = View.GONE
                dateSeparator.visibility = View.GONE
                currentlyHereBlock.visibility = View.GONE
                currentlyHereSeparator.visibility = View.GONE
            }
            else -> return
        }
    }

    val entity: EducationEntity
        get() {
            // The cast throws if bindEntity has not stored an entity on this view.
            val origin = getTag(R.id.tag_data) as EducationEntity
            // A fresh entity that carries over only the original id; every other field is set
            // below.
            val result = EducationEntity(origin.id)
            result.institution = findViewById<EditText>(R.id.school).text.toString()
            result.degree = findViewById<EditText>(R.id.field_of_study).text.toString()
            val qualificationEditText = findViewById<EditText>(R.id.qualification)
            val qualification = qualificationEditText.getTag(R.id.tag_data) as UserAccount?
            if (qualification == null)
                // Without a picked qualification, the original value is kept.
                result.fieldOfStudy = origin.fieldOfStudy
            else
                result.fieldOfStudy = qualification.name!!
            // Set provisionally; the country block below overwrites it.
            result.score = origin.score
            val grade = findViewById<EditText>(R.id.grade).getTag(R.id.tag_data) as UserAccount?
            if (grade == null)
                result.graduationYear = origin.graduationYear
            else
                result.graduationYear = grade.name!!.toInt()
            val dateStartEditText = findViewById<EditText>(R.id.start_date)
            val dateEndEditText = findViewById<EditText>(R.id.end_date)
            val currentlyHereCheckBox = findViewById<CheckBox>(R.id.currently_here_checkbox)
            // Read from the tags. The end date is null when the box is checked, because
            // onCurrentlyHereChanged cleared its tag.
            result.startDate = dateStartEditText.getTag(R.id.tag_data) as Date?
            result.endDate = dateEndEditText.getTag(R.id.tag_data) as Date?
            result.verified = currentlyHereCheckBox.isChecked
            val country = findViewById<EditText>(R.id.country).getTag(R.id.tag_data) as UserAccount?
            if (country == null)
                result.score = origin.score
            else
                result.score = country.name!!.toInt()

            // With no qualification tag, the per-type resets below are skipped.
            val tagObject = qualificationEditText.getTag(R.id.tag_data) ?: return result
            // Types without a grade are reset; the last group also gets the fixed country id 1712
            when ((tagObject as UserAccount).name) {
                typeOne -> {
                    result.graduationYear = 0
                    return result
                }
                typeTwo -> {
                    result.graduationYear = 0
                    return result
                }
                typeThree -> {
                    result.graduationYear = 0
                    return result
                }
                // Only "4" and "5" keep the picked grade, matching the only types for which
                // updateFieldVisibility shows the grade block.
                typeFour -> return result
                typeFive -> return result
                // For the six NoEnd codes, score is overwritten with 1712 whatever country is
                // tagged, and those are the types whose country block is hidden.
                typeNoEndA -> {
                    result.graduationYear = 0
                    result.score = 1712
                    return result
                }
                typeNoEndB -> {
                    result.graduationYear = 0
                    result.score = 1712
                    return result
                }
                typeNoEndC -> {
                    result.graduationYear = 0
                    result.score = 1712
                    return result
                }
                typeNoEndD -> {
                    result.graduationYear = 0
                    result.score = 1712
                    return result
                }
                typeNoEndE -> {
                    result.graduationYear = 0
                    result.score = 1712
                    return result
                }
                typeNoEndF -> {
                    result.graduationYear = 0
                    result.score = 1712
                }
                else -> return result
            }
            return result
        }

    private fun onDeleteClicked(view: View) {
        // Opens the inherited question dialog with a translated prompt.
        showQuestionDialog(LocalizationManager.getInstance().translate("configured_job_alerts_nativ_modal_are_you_sure_you_wan"))
    }

    private fun onQualificationFieldClicked(qualificationEditText: EditText, qualificationCorrectImage: ImageView, view: View) {
        val block = findViewById<View>(R.id.qualification_block)
        // The popup is anchored at the qualification block and lists qualificationOptions; a pick
        // hands its row view to onQualificationPicked.
        showClickableList(block, { v -> onQualificationPicked(qualificationEditText, qualificationCorrectImage, v) }, qualificationOptions)
    }

    private fun onQualificationPicked(qualificationEditText: EditText, qualificationCorrectImage: ImageView, view: View) {
        // The row view's tag holds the Item, whose item becomes the field's tag.
        val item = view.getTag(R.id.tag_data) as ItemPopupAdapter.Item
        qualificationEditText.setText(item.title)
        qualificationEditText.setTag(R.id.tag_data, item.item)
        qualificationCorrectImage.visibility = View.VISIBLE
        // Visibility is recomputed at pick time, so the grade and country blocks change as soon as
        // a type is chosen.
        updateFieldVisibility()
        mPopup.dismiss()
        updateIconForText(qualificationEditText, qualificationCorrectImage)
    }

    private fun onQualificationIconClicked(qualificationEditText: EditText, view: View) {
        // performClick reuses the field's listener, so the icon and the field open the same popup.
        qualificationEditText.performClick()
    }

    private fun showGradePopup(gradeEditText: EditText, gradeCorrectImage: ImageView, view: View) {
        val block = findViewById<View>(R.id.grade_block)
        showClickableList(block, { v -> onGradePicked(gradeEditText, gradeCorrectImage, v) }, gradeOptions)
    }

    private fun onGradePicked(gradeEditText: EditText, gradeCorrectImage: ImageView, view: View) {
        val item = view.getTag(R.id.tag_data) as ItemPopupAdapter.Item
        gradeEditText.setText(item.title)
        // Only this tag is read by the entity getter; the text is for display.
        gradeEditText.setTag(R.id.tag_data, item.item)
        gradeCorrectImage.visibility = View.VISIBLE
        mPopup.dismiss()
        updateIconForText(gradeEditText, gradeCorrectImage)
    }

    private fun onGradeIconClicked(gradeEditText: EditText, view: View) {
        gradeEditText.performClick()
    }

    private fun showStartDatePicker(startDateEditText: EditText, periodCorrectImage: View, view: View) {
        val dialog = MonthYearPickerDialog()
        // Preselects the picker from the current text through AppUtils, so reopening shows the
        // month and year already chosen.
        dialog.setSelectedMonth(AppUtils.parseMonth(startDateEditText.text.toString()))
        dialog.setSelectedYear(AppUtils.parseYear(startDateEditText.text.toString()))
        dialog.setOnDateSetListener(object : MonthYearPickerDialog.OnDateSetListener {
            override fun onDateSet(year: Int, month: Int, dayOfMonth: Int) {
                val calendar = Calendar.getInstance()
                // The picker's day is ignored and the day is pinned to 1, at midnight. The tag
                // holds this Date, and the text is only its formatted form.
                calendar.set(year, month, 1, 0, 0, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                val date = calendar.time
                startDateEditText.setTag(R.id.tag_data, date)
                startDateEditText.setText(AppUtils.formatYearMonth(date))
                // Only the start picker shows the period icon; it leaves the checkbox alone.
                periodCorrectImage.visibility = View.VISIBLE
            }
        })
        // Shown through the main activity's fragment manager; the cast fails if mainActivity is
        // not a MainActivity.
        dialog.show((Application.instance.mainActivity as MainActivity).supportFragmentManager, "MonthYearPickerDialog")
    }

    private fun showEndDatePicker(endDateEditText: EditText, currentlyHereCheckBox: CheckBox, view: View) {
        val dialog = MonthYearPickerDialog()
        dialog.setSelectedMonth(AppUtils.parseMonth(endDateEditText.text.toString()))
        dialog.setSelectedYear(AppUtils.parseYear(endDateEditText.text.toString()))
        dialog.setOnDateSetListener(object : MonthYearPickerDialog.OnDateSetListener {
            override fun onDateSet(year: Int, month: Int, dayOfMonth: Int) {
                val calendar = Calendar.getInstance()
                // Same pinning as the start date. Calendar months count from 0, so year 2021 with
                // month 8 becomes midnight on 1 September 2021.
                calendar.set(year, month, 1, 0, 0, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                val date = calendar.time
                endDateEditText.setTag(R.id.tag_data, date)
                endDateEditText.setText(AppUtils.formatYearMonth(date))
                // Picking an end date unchecks the box. The checkbox listener acts only on
                // checking, so the new date stays.
                currentlyHereCheckBox.isChecked = false
            }
        })
        dialog.show((Application.instance.mainActivity as MainActivity).supportFragmentManager, "MonthYearPickerDialog")
    }

    private fun onStartIconClicked(startDateEditText: EditText, view: View) {
        startDateEditText.performClick()
    }

    private fun onEndIconClicked(endDateEditText: EditText, view: View) {
        endDateEditText.performClick()
    }

    private fun onCurrentlyHereChanged(endDateEditText: EditText, buttonView: CompoundButton, isChecked: Boolean) {
        // Clears both the tag and the text, so errorMessage and the entity getter see no end date.
        if (isChecked) {
            endDateEditText.setTag(R.id.tag_data, null)
            endDateEditText.setText("")
        }
    }

    private fun updateSchoolClearIcon(schoolEditText: EditText, schoolCorrectImage: View, view: View, hasFocus: Boolean) {
        // Acts only when focus leaves; the icon is hidden for empty text and shown otherwise.
        if (!hasFocus) {
            if (TextUtils.isEmpty(schoolEditText.text.toString())) {
                schoolCorrectImage.visibility = View.INVISIBLE
                return
            }
            schoolCorrectImage.visibility = View.VISIBLE
        }
    }

    private fun updateFieldClearIcon(fieldEditText: EditText, fieldCorrectImage: View, view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            if (TextUtils.isEmpty(fieldEditText.text.toString())) {
                fieldCorrectImage.visibility = View.INVISIBLE
                return
            }
            fieldCorrectImage.visibility = View.VISIBLE
        }
    }

    /**
     * Detaches the watcher, sets the title and reattaches it. Only the text is set; the school is
     * stored as plain text with no tag.
     */
    private fun onSchoolOfferPicked(schoolEditText: EditText, textWatcher: TextWatcher, view: View) {
        val item = view.getTag(R.id.tag_data) as ItemPopupAdapter.Item
        schoolEditText.removeTextChangedListener(textWatcher)
        schoolEditText.setText(item.title)
        schoolEditText.addTextChangedListener(textWatcher)
        mPopup.dismiss()
    }

    /**
     * Same as the school pick, so picking a title does not start another lookup.
     */
    private fun onFieldOfStudyOfferPicked(fieldEditText: EditText, textWatcher: TextWatcher, view: View) {
        val item = view.getTag(R.id.tag_data) as ItemPopupAdapter.Item
        fieldEditText.removeTextChangedListener(textWatcher)
        fieldEditText.setText(item.title)
        fieldEditText.addTextChangedListener(textWatcher)
        mPopup.dismiss()
    }

    private fun onCountryOfferPicked(countryEditText: EditText, textWatcher: TextWatcher, countryCorrectImage: View, view: View) {
        val item = view.getTag(R.id.tag_data) as ItemPopupAdapter.Item
        countryEditText.removeTextChangedListener(textWatcher)
        countryEditText.setText(item.title)
        // Unlike school and field of study, the country keeps the picked entity as its tag, which
        // the entity getter reads for score.
        countryEditText.setTag(R.id.tag_data, item.item)
        countryEditText.addTextChangedListener(textWatcher)
        countryCorrectImage.visibility = View.VISIBLE
        mPopup.dismiss()
    }

    /**
     * Receives this view itself and restores the country text when focus leaves.
     */
    private fun onCountryFocusChanged(educationView: EditEducationView, view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            educationView.restoreCountryText()
        }
    }

    /**
     * Matched against the qualification tag's name in updateFieldVisibility and the entity getter.
     */
    private val typeOne = "1"
    private val typeTwo = "2"
    private val typeThree = "3"
    private val typeFour = "4"
    private val typeFive = "5"
    private val typeNoEndA = "1559"
    private val typeNoEndB = "1558"
    private val typeNoEndC = "1570"
    private val typeNoEndD = "1560"
    private val typeNoEndE = "1561"
    private val typeNoEndF = "1562"
}
