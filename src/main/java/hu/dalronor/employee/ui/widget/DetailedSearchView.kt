/*
 * Builds a detailed search form inside an OpenEditView, copies a SearchFilter into its fields with
 * bindFilter, and reads them back with fillFilter. Every picker field keeps its chosen
 * ParameterBase, or collection of them, under the R.id.tag_data tag, and its text shows only
 * names; fillFilter reads those tags, not the text. Single-choice lists open through
 * showPopupOneselect and multi-choice lists through showPopupMultiselect. The position, city and
 * company inputs feed typed text into suggestion popups through text watchers that bindFilter
 * attaches. While attached, the view is registered with EventBus so that a location requested by
 * the locate button can fill the city. hideExtras and enableFromNotification should run before
 * bindFilter, because bindFilter and the city watcher read the flags they set.
 */
package hu.dalronor.employee.ui.widget

import account.Session
import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import api.ApiRequests
import com.nex3z.flowlayout.FlowLayout
import common.AppFonts
import app.download.Logger
import entity.CityItem
import hu.dalronor.app.network.entity.ParameterBase
import entity.ParameterRepository
import event.LocationEvent
import event.SearchRequestEvent
import hu.dalronor.app.Application
import hu.dalronor.app.R
import app.search.SearchFilter
import network.ResultCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import search.CitySearch
import util.DateFormatter
import util.TextNormalizer
import util.ValueFormatter
import util.ViewUtils
import web.Urls
import widget.LanguagePopup
import widget.ParameterMultiPicker
import widget.PopupAdapter
import java.util.ArrayList
import java.util.LinkedHashMap

class DetailedSearchView : OpenEditView {

    /**
     * Set by the locate button and cleared by onLocationArrived, so only the first LocationEvent
     * after a tap fills the city. Events that arrive while this is false are ignored.
     */
    private var awaitingLocation = false
    /**
     * Set only by hideExtras. bindFilter shows the wage demand block only when this is true and
     * the filter's wageDemand is above zero, so hideExtras has to run before bindFilter.
     */
    private var wageDemandEnabled = false
    /**
     * Read on every city text change. When true, the city option block and its separator stay
     * hidden even after a city is entered.
     */
    var fromNotification = false

    /**
     * Single-choice popup item lists. setupViews builds them from ParameterRepository, and the
     * open methods rebuild them on first use if they are still empty.
     */
    private lateinit var experiences: MutableList<LanguagePopup.LanguagePopupItem>
    private lateinit var qualifications: MutableList<LanguagePopup.LanguagePopupItem>
    /**
     * Holds one language row per entry. addLanguageRow, fillFilter and bindFilter cast its
     * children to EditLanguageView, and dismissPopup casts them to OpenEditView, so only such rows
     * may be added here.
     */
    private lateinit var langContainer: LinearLayout
    private lateinit var counties: MutableList<ParameterMultiPicker.ParameterMultiItem>
    /**
     * setupDropdown identifies these three lists by reference when it refills them. The fields
     * therefore have to keep pointing at the same list objects once the click listeners exist;
     * openCountyPopup is the only place that reassigns a list, and it reassigns counties.
     */
    private lateinit var classificationTypes: MutableList<ParameterMultiPicker.ParameterMultiItem>
    private lateinit var salaryBonuses: MutableList<ParameterMultiPicker.ParameterMultiItem>
    private lateinit var workSchedules: MutableList<ParameterMultiPicker.ParameterMultiItem>

    /**
     * Every constructor runs setupViews, so the layout is inflated and the lookup lists are filled
     * before the constructor returns.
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

    /**
     * Appends one language row to container with a 20 dp bottom margin. With allowEmptySave false,
     * it first checks every row already in langContainer; if any row has an empty language id or
     * no level, it shows an error dialog and adds nothing. With allowEmptySave true the check is
     * skipped and the new row's delete button is hidden, which is how the single starting row is
     * made. Every caller passes langContainer as container.
     */
    private fun addLanguageRow(container: LinearLayout, allowEmptySave: Boolean) {
        if (!allowEmptySave) {
            val childCount = langContainer.childCount
            for (i in 0 until childCount) {
                val v = langContainer.getChildAt(i) as EditLanguageView
                val lang = v.langId
                val langLevel = v.langLevel
                if (TextUtils.isEmpty(lang) || langLevel == null) {
                    val builder = AlertDialog.Builder(context)
                    builder.setTitle(R.string.dialog_title_error)
                    builder.setMessage(R.string.detailed_search_empy_lang_error)
                    builder.setPositiveButton(R.string.dialog_ok, null)
                    builder.show()
                    return
                }
            }
        }
        // The new row is created from the container's context and gets the spinner arrow as its
        // mCorrectIcon before it is attached.
        val editLangView = EditLanguageView(container.context)
        editLangView.mCorrectIcon = R.drawable.ic_spinner_down
        container.addView(editLangView)
        // The params are read after addView, when the LinearLayout parent has assigned or
        // converted them, which is why the cast to LinearLayout.LayoutParams holds.
        val p: LinearLayout.LayoutParams = editLangView.layoutParams as LinearLayout.LayoutParams
        p.bottomMargin = DateFormatter.dpToPx(container.context, 20)
        editLangView.layoutParams = p
        if (allowEmptySave) {
            editLangView.hideDeleteButton()
        }
    }

    /**
     * Inflates the layout, fills the lookup lists, sets fonts and wires every listener that does
     * not depend on a filter. In the layout editor it stops right after inflating, so the lateinit
     * lists and langContainer stay unset there.
     */
    private fun setupViews(context: Context) {
        inflate(context, R.layout.widget_detailed_search, this)
        if (isInEditMode) {
            return
        }
        // lookups for popups
        qualifications = java.util.ArrayList<LanguagePopup.LanguagePopupItem>()
        // Each item's name is force-unwrapped, so a repository entry with a null name throws while
        // the view is being built. The same holds for the five loops below.
        for (item in ParameterRepository.qualifications) {
            qualifications.add(LanguagePopup.LanguagePopupItem(item.name!!, item))
        }
        experiences = java.util.ArrayList<LanguagePopup.LanguagePopupItem>()
        for (item in ParameterRepository.experiences) {
            experiences.add(LanguagePopup.LanguagePopupItem(item.name!!, item))
        }
        classificationTypes = java.util.ArrayList<ParameterMultiPicker.ParameterMultiItem>()
        for (item in ParameterRepository.classificationTypes) {
            classificationTypes.add(ParameterMultiPicker.ParameterMultiItem(item.name!!, item))
        }
        salaryBonuses = java.util.ArrayList<ParameterMultiPicker.ParameterMultiItem>()
        for (item in ParameterRepository.salaryBonuses) {
            salaryBonuses.add(ParameterMultiPicker.ParameterMultiItem(item.name!!, item))
        }
        workSchedules = java.util.ArrayList<ParameterMultiPicker.ParameterMultiItem>()
        for (item in ParameterRepository.workSchedules) {
            workSchedules.add(ParameterMultiPicker.ParameterMultiItem(item.name!!, item))
        }
        counties = java.util.ArrayList<ParameterMultiPicker.ParameterMultiItem>()
        for (item in ParameterRepository.counties) {
            counties.add(ParameterMultiPicker.ParameterMultiItem(item.name!!, item))
        }
        // basic search
        findViewById<TextView>(R.id.position_title).typeface = AppFonts.regular()
        findViewById<EditText>(R.id.position).typeface = AppFonts.regular()

        findViewById<TextView>(R.id.category_title).typeface = AppFonts.regular()
        findViewById<TextView>(R.id.category).typeface = AppFonts.regular()
        // A null keyListener keeps the keyboard from editing the field while it stays clickable.
        // Its text comes only from setCategoryString or bindFilter.
        findViewById<TextView>(R.id.category).keyListener = null

        findViewById<TextView>(R.id.city_title).typeface = AppFonts.regular()
        findViewById<EditText>(R.id.city).typeface = AppFonts.regular()
        // Marks that a location is awaited and posts a SearchRequestEvent. The answer comes back
        // later as a LocationEvent in onLocationArrived.
        findViewById<ImageView>(R.id.city_locate).setOnClickListener {
            awaitingLocation = true
            EventBus.getDefault().post(SearchRequestEvent())
        }
        findViewById<TextView>(R.id.workplace_title).typeface = AppFonts.regular()


        findViewById<TextView>(R.id.distance_title).typeface = AppFonts.regular()
        findViewById<TextView>(R.id.distance_value).typeface = AppFonts.bold()
        findViewById<TextView>(R.id.distance_start_text).typeface = AppFonts.regular()
        findViewById<TextView>(R.id.distance_end_text).typeface = AppFonts.regular()


        // Switches the blocks depending on whether a city is entered. An empty city shows the
        // workplace picker, hides the city-only, city-option and distance blocks, and unchecks
        // city-only. A non-empty city hides the workplace picker, shows the city-only block, and
        // shows the distance block unless city-only is checked. bindFilter adds a second, separate
        // autocomplete watcher to the same field.
        findViewById<EditText>(R.id.city).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val text = findViewById<EditText>(R.id.city).text.toString()
                // Made visible first and hidden again below only when a city is entered with
                // city-only checked; in the empty-city case it stays visible.
                findViewById<SeparatorView>(R.id.distance_separator).visibility = View.VISIBLE
                if (text.isEmpty()) {
                    findViewById<TextView>(R.id.workplace_title).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.workplace_block).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.city_only_block).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.city_option_block).visibility = View.GONE
                    findViewById<SeparatorView>(R.id.city_option_separator).visibility = View.GONE
                    // distance
                    findViewById<CheckBox>(R.id.city_only_check).isChecked = false
                    findViewById<SeparatorView>(R.id.city_options_separator).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.distance_block).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.workplace_title).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.workplace_block).visibility = View.GONE
                    // distance
                    if (findViewById<CheckBox>(R.id.city_only_check).isChecked) {
                        findViewById<LinearLayout>(R.id.distance_block).visibility = View.GONE
                        findViewById<SeparatorView>(R.id.distance_separator).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.distance_block).visibility = View.VISIBLE
                        findViewById<SeparatorView>(R.id.distance_separator).visibility = View.VISIBLE
                    }
                    findViewById<LinearLayout>(R.id.city_only_block).visibility = View.VISIBLE
                    if (fromNotification) {
                        findViewById<LinearLayout>(R.id.city_option_block).visibility = View.GONE
                        findViewById<SeparatorView>(R.id.city_option_separator).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.city_option_block).visibility = View.VISIBLE
                        findViewById<SeparatorView>(R.id.city_option_separator).visibility = View.VISIBLE
                    }

                    findViewById<SeparatorView>(R.id.city_options_separator).visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // county
        val countyIcon = findViewById<ImageView>(R.id.county_arrow)
        countyIcon.setImageResource(R.drawable.ic_spinner_down)
        val countyText = findViewById<EditText>(R.id.county)
        countyText.typeface = AppFonts.regular()
        countyText.keyListener = null
        countyText.setOnClickListener {
            openCountyPopup(countyText)
        }
        countyIcon.setOnClickListener {
            countyText.performClick()
        }

        // distance
        findViewById<TextView>(R.id.city_only_text).typeface = AppFonts.regular()
        findViewById<TextView>(R.id.city_option_text).typeface = AppFonts.regular()
        val distanceSeekBar = findViewById<SeekBar>(R.id.distance_seekbar)
        // The tag holds the distance from DateFormatter.progressToDistance, not the raw progress,
        // and fillFilter reads this tag. Tag and label start at 0 and "0 KM" until the listener
        // first fires.
        distanceSeekBar.setTag(R.id.tag_data, 0)
        findViewById<TextView>(R.id.distance_value).text = "${0} KM"
        distanceSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Fires for programmatic changes as well as user drags, so bindFilter setting the
            // progress also refreshes the label and the tag.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                val distance: Int = DateFormatter.progressToDistance(progress)
                findViewById<TextView>(R.id.distance_value).text = "$distance KM"
                distanceSeekBar.setTag(R.id.tag_data, distance)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        // A SeekBar does not report a change when progress is set to its current value, which is
        // why the tag and label are initialised explicitly above.
        distanceSeekBar.progress = 0
        // qualification
        findViewById<TextView>(R.id.qualification_title).typeface = AppFonts.regular()
        val qualificationIcon = findViewById<ImageView>(R.id.qualification_arrow)
        qualificationIcon.setImageResource(R.drawable.ic_spinner_down)
        val qualificationText = findViewById<EditText>(R.id.qualification)
        qualificationText.typeface = AppFonts.regular()
        qualificationText.keyListener = null
        qualificationText.setOnClickListener {
            openQualificationPopup(qualificationText, qualificationIcon)
        }
        qualificationIcon.setOnClickListener {
            qualificationText.performClick()
        }
        // languages
        findViewById<TextView>(R.id.language_title).typeface = AppFonts.regular()
        // Rows live in this container; the add block below appends to it, and the no-language
        // checkbox empties it.
        langContainer = findViewById<LinearLayout>(R.id.lang_container)
        val addLangBlock = findViewById<View>(R.id.add_lang_block)
        ViewUtils.applyClickEffect(addLangBlock as ViewGroup)
        addLangBlock.setOnClickListener {
            addLanguageRowOnClick()
        }
        findViewById<TextView>(R.id.add_lang_text).typeface = AppFonts.bold()
        // Starts with one empty language row whose delete button is hidden.
        addLanguageRow(langContainer, true)
        findViewById<TextView>(R.id.no_language_text).typeface = AppFonts.regular()
        val langCheck = findViewById<CheckBox>(R.id.no_language_check)
        // Checking "no language" removes every row and hides the add block. Unchecking clears the
        // container again and puts back one empty starting row, so languages entered earlier do
        // not return.
        langCheck.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                langContainer.removeAllViews()
                addLangBlock.visibility = View.GONE
            } else {
                addLangBlock.visibility = View.VISIBLE
                langContainer.removeAllViews()
                addLanguageRow(langContainer, true)
            }
        }
        // experience
        findViewById<TextView>(R.id.experience_title).typeface = AppFonts.regular()
        val experienceIcon = findViewById<ImageView>(R.id.experience_arrow)
        experienceIcon.setImageResource(R.drawable.ic_spinner_down)
        val experienceText = findViewById<EditText>(R.id.experience)
        experienceText.typeface = AppFonts.regular()
        experienceText.keyListener = null
        experienceText.setOnClickListener {
            openExperiencePopup(experienceText, experienceIcon)
        }
        experienceIcon.setOnClickListener {
            experienceText.performClick()
        }
        findViewById<TextView>(R.id.wage_demand_title).typeface = AppFonts.regular()
        findViewById<EditText>(R.id.wage_demand).typeface = AppFonts.regular()

        findViewById<TextView>(R.id.wage_demand_text).typeface = AppFonts.regular()
        // The info icon shows a short explanation anchored to itself through showWageDemandInfo.
        findViewById<ImageView>(R.id.wage_demand_info).setOnClickListener {
            showWageDemandInfo(context)
        }
        // classification type
        setupDropdown(
                findViewById(R.id.classification_type_title),
                findViewById(R.id.classification_type_arrow),
                findViewById(R.id.classification_type),
                findViewById(R.id.classification_type_block),
                classificationTypes
        )
        // salary bonus
        setupDropdown(
                findViewById(R.id.salary_bonus_title),
                findViewById(R.id.salary_bonus_arrow),
                findViewById(R.id.salary_bonus),
                findViewById(R.id.salary_bonus_block),
                salaryBonuses
        )
        // work schedule
        setupDropdown(
                findViewById(R.id.work_schedule_title),
                findViewById(R.id.work_schedule_arrow),
                findViewById(R.id.work_schedule),
                findViewById(R.id.work_schedule_block),
                workSchedules
        )

        // advertisers
        findViewById<TextView>(R.id.company_title).typeface = AppFonts.regular()
        findViewById<EditText>(R.id.company_edit_text).typeface = AppFonts.regular()

        findViewById<ImageView>(R.id.company_info).setOnClickListener {
            showCompanyInfoDialog(context)
        }
        // Shown here by default; enableFromNotification may hide it again, depending on the
        // session.
        findViewById<LinearLayout>(R.id.company_block).visibility = View.VISIBLE
        findViewById<TextView>(R.id.checkbox_title).typeface = AppFonts.regular()
        findViewById<TextView>(R.id.checkbox_1_text).typeface = AppFonts.regular()
        findViewById<TextView>(R.id.checkbox_2_text).typeface = AppFonts.regular()
        findViewById<TextView>(R.id.checkbox_5_text).typeface = AppFonts.regular()
    }

    /**
     * Opens the single-select qualification popup anchored to qualification_block, with the
     * field's current tag passed as the selected item. If the list is empty, it is rebuilt from
     * ParameterRepository.allQualifications.
     */
    private fun openQualificationPopup(text: EditText, icon: ImageView) {
        if (qualifications.isEmpty()) {
            qualifications = ArrayList()
            for (item in ParameterRepository.allQualifications) {
                qualifications.add(LanguagePopup.LanguagePopupItem(item.name!!, item))
            }
        }
        val target = findViewById<View>(R.id.qualification_block)
        val listener = QualificationPickListener(text, icon)
        // Null until something is picked or bindFilter stores a qualification.
        val selected = text.getTag(R.id.tag_data) as ParameterBase?
        showPopupOneselect(target, listener, qualifications, selected)
    }

    /**
     * Used by the add button, so unlike the starting row it requires every existing row to be
     * complete first.
     */
    private fun addLanguageRowOnClick() {
        addLanguageRow(langContainer, false)
    }

    /**
     * Same flow as openQualificationPopup, for the experience field, rebuilding from
     * ParameterRepository.experiences when the list is empty.
     */
    private fun openExperiencePopup(text: EditText, icon: ImageView) {
        if (experiences.isEmpty()) {
            experiences = ArrayList()
            for (item in ParameterRepository.experiences) {
                experiences.add(LanguagePopup.LanguagePopupItem(item.name!!, item))
            }
        }
        val target = findViewById<View>(R.id.experience_block)
        val listener = ExperiencePickListener(text, icon)
        val selected = text.getTag(R.id.tag_data) as ParameterBase?
        showPopupOneselect(target, listener, experiences, selected)
    }

    /**
     * Anchors the info text to the wage demand info icon through ViewUtils.showInfo.
     */
    private fun showWageDemandInfo(context: Context) {
        ViewUtils.showInfo(findViewById<ImageView>(R.id.wage_demand_info), context.getString(R.string.detailed_search_wage_demand_info))
    }

    /**
     * Non-cancelable dialog explaining the company filter. OK only closes it; the neutral button
     * opens the advertisers page through openAdvertisersSite.
     */
    private fun showCompanyInfoDialog(context: Context) {
        val builder = AlertDialog.Builder(context)
        builder.setCancelable(false)
        builder.setMessage(R.string.detailed_search_company_info)
        builder.setPositiveButton(R.string.dialog_ok, null)

        builder.setNeutralButton(R.string.detailed_search_company_list) {
            dialog: DialogInterface, which: Int ->
            openAdvertisersSite(dialog, which)
        }
        builder.show()
    }

    private fun openAdvertisersSite(dialog: DialogInterface, which: Int) {
        // Uses the safe call, so nothing opens while Application.instance().mainActivity is null.
        Application.instance().mainActivity?.openScreen(Urls.create("https://www.jobportal.example/hirdetoink"))
    }

    /**
     * Works as a toggle: a tap while the shared popup is showing only closes it. Otherwise it
     * refills counties if empty, copies the current tag collection into a fresh list as the
     * preselection, and opens a multi-select popup anchored to county_block. The result comes back
     * through CountyPickListener.
     */
    @Suppress("unchecked_cast")
    private fun openCountyPopup(textView: EditText) {
        if (mPopup.isShowing) {
            mPopup.dismiss()
            return
        }
        if (counties.isEmpty()) {
            counties = ArrayList()
            for (item in ParameterRepository.counties) {
                counties.add(ParameterMultiPicker.ParameterMultiItem(item.name!!, item))
            }
        }
        // The picker receives this new list, not the collection stored as the tag. The tag changes
        // only when CountyPickListener writes a selection back.
        val list: MutableList<ParameterBase> = ArrayList()
        val data = textView.getTag(R.id.tag_data)
        if (data != null) {
            list.addAll(data as MutableCollection<ParameterBase>)
        }
        showPopupMultiselect(findViewById<View>(R.id.county_block), CountyPickListener(textView), counties, list)
    }

    /**
     * Wires a read-only multi-select field: fonts, arrow icon, a click that toggles the shared
     * popup, a lazy refill of options, and preselection from the field's tag.
     * SelectionPickListener writes the result back as the tag and as names joined with ", ".
     */
    private fun setupDropdown(label: TextView, icon: ImageView, text: TextView, block: View, options: MutableList<ParameterMultiPicker.ParameterMultiItem>) {
        label.typeface = AppFonts.regular()
        icon.setImageResource(R.drawable.ic_spinner_down)
        text.typeface = AppFonts.regular()
        text.keyListener = null
        text.setOnClickListener {
            if (mPopup.isShowing) {
                mPopup.dismiss()
                return@setOnClickListener
            }
            if (options.isEmpty()) {
                // Picks the refill source by reference identity. Any list that is neither
                // classificationTypes nor salaryBonuses falls through to workSchedules.
                val source = when {
                    options === classificationTypes -> ParameterRepository.classificationTypes
                    options === salaryBonuses -> ParameterRepository.salaryBonuses
                    else -> ParameterRepository.workSchedules
                }
                for (item in source) {
                    options.add(ParameterMultiPicker.ParameterMultiItem(item.name!!, item))
                }
            }
            // A fresh copy of the field's tag collection, or an empty list when nothing is chosen
            // yet.
            val selectedItems = readItemsFromView(text)
            showPopupMultiselect(block, SelectionPickListener(text), options, selectedItems)
        }
        icon.setOnClickListener {
            text.performClick()
        }
    }

    /**
     * Writes the chosen counties back into the county field through writeItemsToView.
     */
    private inner class CountyPickListener(private val textView: EditText) : ParameterMultiPicker.MultiPickerListener {
        override fun onItemsSelected(selection: MutableCollection<ParameterBase>) {
            writeItemsToView(selection, textView)
        }
    }

    /**
     * A nested class, not an inner one: it needs no outer instance, because writeItemsToView lives
     * in the companion object.
     */
    private class SelectionPickListener(private val textView: TextView) : ParameterMultiPicker.MultiPickerListener {
        override fun onItemsSelected(selection: MutableCollection<ParameterBase>) {
            writeItemsToView(selection, textView)
        }
    }

    /**
     * A null item clears the field, leaving empty text and a null tag, so fillFilter then sends
     * the empty qualification value. In every case the arrow is reset and the shared popup is
     * closed.
     */
    private inner class QualificationPickListener(private val qualificationText: EditText, private val qualificationIcon: ImageView) : LanguagePopup.PickerListener {
        override fun onItemSelected(item: ParameterBase?) {
            if (item != null) {
                qualificationText.setText(item.name)
            } else {
                qualificationText.setText("")
            }
            qualificationText.setTag(R.id.tag_data, item)
            qualificationIcon.setImageResource(R.drawable.ic_spinner_down)
            mPopup.dismiss()
        }
    }

    /**
     * Same as QualificationPickListener, for the experience field.
     */
    private inner class ExperiencePickListener(private val experienceText: EditText, private val experienceIcon: ImageView) : LanguagePopup.PickerListener {
        override fun onItemSelected(item: ParameterBase?) {
            if (item != null) {
                experienceText.setText(item.name)
            } else {
                experienceText.setText("")
            }
            experienceText.setTag(R.id.tag_data, item)
            experienceIcon.setImageResource(R.drawable.ic_spinner_down)
            mPopup.dismiss()
        }
    }

    //region companyname
    private inner class CompanyTextWatcher : TextWatcher {
        /**
         * Starts a company search once the trimmed company text is longer than two characters:
         * "ab" sends nothing, "abc" sends a request. Every keystroke that meets the limit sends a
         * new request. bindFilter attaches one of these on each call.
         */
        override fun afterTextChanged(s: Editable?) {
            val term = findViewById<EditText>(R.id.company_edit_text).text.toString().trim()
            if (term.length > 2) {
                ApiRequests.searchCompanies(term).listener(CompanySearchListener()).build().execute()

            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        /**
         * Shows the returned items in a popup under the company field. Picking one adds a
         * HobbyView chip to company_list unless getAdvertisers already holds an equal
         * ParameterBase, then closes the popup and clears the input.
         */
        private inner class CompanySearchListener : ResultCallback {
            @Suppress("unchecked_cast")
            override fun onResult(code: Int, data: Any?) {
                val list = data as MutableList<PopupAdapter.Item>
                // An empty result list opens no popup.
                if (!list.isEmpty()) {
                    showPopup(findViewById<EditText>(R.id.company_edit_text), { v ->
                        val item = v.getTag(R.id.tag_data) as PopupAdapter.Item
                        // check if already added
                        val all = getAdvertisers()
                        if (!all.contains(item.data as ParameterBase)) {
                            val hobby = HobbyView(context)
                            hobby.setHobby(item.text, { view ->
                                findViewById<FlowLayout>(R.id.company_list).removeView(view.getTag(R.id.tag_data) as View)
                            })
                            // The chip's tag holds the picked item's data; getAdvertisers and
                            // fillFilter read advertisers back from these tags.
                            hobby.tag = item.data
                            findViewById<FlowLayout>(R.id.company_list).addView(hobby)
                        }
                        mPopup.dismiss()
                        // clear input
                        findViewById<EditText>(R.id.company_edit_text).setText("")
                    }, list)
                }
            }
        }
    }

    /**
     * Collects the ParameterBase tagged on each company chip, in display order. Each chip's title
     * is first copied onto its object so that fillFilter can join the names. The returned objects
     * are the tags themselves, so the title change stays on them.
     */
    private fun getAdvertisers(): MutableList<ParameterBase> {
        val result: MutableList<ParameterBase> = ArrayList()
        for (i in 0 until findViewById<FlowLayout>(R.id.company_list).childCount) {
            val hobby = findViewById<FlowLayout>(R.id.company_list).getChildAt(i) as HobbyView
            val id = hobby.tag as ParameterBase
            id.title = hobby.title
            result.add(id)
        }
        return result
    }

    //endregion
    //region position

    private inner class PositionTextWatcher : TextWatcher {

        /**
         * Same length rule as the company search, applied to the position text. Picking a
         * suggestion replaces the text while this watcher is detached.
         */
        override fun afterTextChanged(s: Editable?) {
            val term = findViewById<EditText>(R.id.position).text.toString().trim()
            if (term.length > 2) {
                ApiRequests.searchPositions(term).listener(PositionSearchListener()).build().execute()

            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        private inner class PositionSearchListener : ResultCallback {
            @Suppress("unchecked_cast")
            override fun onResult(code: Int, data: Any?) {

                val list = data as MutableList<PopupAdapter.Item>
                if (!list.isEmpty()) {
                    showPopup(findViewById<LinearLayout>(R.id.position_block), { v ->
                        val item = v.getTag(R.id.tag_data) as PopupAdapter.Item
                        // Detach, set, reattach: without it, setText would run afterTextChanged
                        // and send a new search for the chosen text.
                        findViewById<EditText>(R.id.position).removeTextChangedListener(this@PositionTextWatcher)
                        findViewById<EditText>(R.id.position).setText(item.text)
                        findViewById<EditText>(R.id.position).addTextChangedListener(this@PositionTextWatcher)
                        mPopup.dismiss()

                    }, list)
                }
            }
        }
    }

    //endregion
    private fun updateCheckBoxStates() {
        // Keeps city-only and city-option mutually exclusive. A checked box disables the other box
        // and fades the other's box and label to half opacity; with both unchecked, both stay
        // enabled at full opacity.
        findViewById<CheckBox>(R.id.city_only_check).isEnabled = !findViewById<CheckBox>(R.id.city_option_check).isChecked
        findViewById<TextView>(R.id.city_only_text).alpha = if (findViewById<CheckBox>(R.id.city_option_check).isChecked) 0.5f else 1.0f
        findViewById<CheckBox>(R.id.city_only_check).alpha = if (findViewById<CheckBox>(R.id.city_option_check).isChecked) 0.5f else 1.0f

        findViewById<CheckBox>(R.id.city_option_check).isEnabled = !findViewById<CheckBox>(R.id.city_only_check).isChecked
        findViewById<TextView>(R.id.city_option_text).alpha = if (findViewById<CheckBox>(R.id.city_only_check).isChecked) 0.5f else 1.0f
        findViewById<CheckBox>(R.id.city_option_check).alpha = if (findViewById<CheckBox>(R.id.city_only_check).isChecked) 0.5f else 1.0f
    }

    /**
     * Copies the current field state into filter. Multi-value fields are written twice, as object
     * lists and as comma-joined id strings, with DateFormatter.emptyValue() or
     * ValueFormatter.joinIds used for the empty cases. The city and workplace branches exclude
     * each other: an empty city text clears the city values and keeps workplaces, and a non-empty
     * one does the reverse.
     */
    @Suppress("unchecked_cast")
    fun fillFilter(filter: SearchFilter) {
        // basic search
        filter.keyword = findViewById<EditText>(R.id.position).text.toString()
        // city
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.city).text.toString())) {
            // workplaces
            val workplaceItems = findViewById<EditText>(R.id.workplace).getTag(R.id.tag_data) as MutableCollection<ParameterBase>?
            filter.workplaceIds = ValueFormatter.joinIds(workplaceItems)
            // The list is cleared and refilled, not replaced, so filter keeps the same workplaces
            // collection object.
            filter.workplaces.clear()
            if (workplaceItems != null) {
                filter.workplaces.addAll(workplaceItems)
            }
            filter.distance = null
            filter.cityIds = DateFormatter.emptyValue()
            // no city selected
            filter.city = null
        } else {
            // If a city was typed but never picked, the tag is null. filter.city then becomes
            // null, while cityIds, workplaces, distance and the city flags keep whatever filter
            // already held.
            val city = findViewById<EditText>(R.id.city).getTag(R.id.tag_data) as CityItem?
            filter.city = city
            if (city != null) {
                // Every city whose normalized name matches the selected one contributes its id.
                // For example, two entries with ids 12 and 40 give cityIds "12,40".
                val counties = ParameterRepository.cities
                val countiesBuilder = StringBuilder()
                for (candidate in counties) {
                    if (candidate.normalizedName == city.normalizedName) {
                        if (countiesBuilder.length > 0) {
                            countiesBuilder.append(",")
                        }
                        countiesBuilder.append(candidate.id)
                    }
                }
                filter.cityIds = countiesBuilder.toString()
                filter.workplaceIds = DateFormatter.emptyValue()
                filter.workplaces.clear()
                // City-only forces distance 0. Otherwise the distance comes from the seek bar tag,
                // which is already a distance, not a progress value.
                if (findViewById<CheckBox>(R.id.city_only_check).isChecked) {
                    filter.isCityOnly = true
                    filter.distance = 0
                } else {
                    filter.isCityOnly = false
                    val distance = findViewById<SeekBar>(R.id.distance_seekbar).getTag(R.id.tag_data) as Int?
                    filter.distance = distance
                }
                filter.isCityExtended = findViewById<CheckBox>(R.id.city_option_check).isChecked
            }
        }
        // education level
        val qualification = findViewById<EditText>(R.id.qualification).getTag(R.id.tag_data) as ParameterBase?
        if (qualification == null) {
            filter.qualificationId = DateFormatter.emptyValue()
            filter.qualification = null
        } else {
            filter.qualificationId = qualification.id!!
            filter.qualification = qualification
        }
        // languages
        filter.languages.clear()
        filter.languageLevels.clear()
        val langBuilder = StringBuilder()
        val langLevelBuilder = StringBuilder()
        // The LinkedHashMap keeps row order and one entry per language key. If two rows hold equal
        // language objects, the later row's level replaces the earlier one, and the first row's
        // position is kept.
        val languages: MutableMap<ParameterBase, ParameterBase> = LinkedHashMap()
        val childCount = langContainer.childCount
        for (i in 0 until childCount) {
            val v = langContainer.getChildAt(i) as EditLanguageView
            val lang = v.langId
            val langLevel = v.langLevel
            // Rows missing a language or a level are skipped silently, so the empty starting row
            // adds nothing.
            if (!TextUtils.isEmpty(lang) && langLevel != null) {
                val id = v.lang!!
                languages.put(id, langLevel)
            }
        }
        // For example, rows with language ids 3 and 7 and levels with ids 5 and 6 give languageIds
        // "3,7" and languageLevelIds "5,6". The languages and languageLevels lists stay
        // index-aligned.
        for (id in languages.keys) {
            val lang = id.id
            val langLevel = languages.get(id)
            if (!TextUtils.isEmpty(lang) && langLevel != null) {
                filter.languages.add(id)
                if (langBuilder.length > 0) {
                    langBuilder.append(",")
                }
                langBuilder.append(lang)
                filter.languageLevels.add(langLevel)
                if (langLevelBuilder.length > 0) langLevelBuilder.append(",")
                langLevelBuilder.append(langLevel.id)
            }
        }
        // With no complete row, both id strings get the empty value and both lists are cleared.
        if (langBuilder.isEmpty()) {
            filter.languageIds = DateFormatter.emptyValue()
            filter.languages.clear()
        } else {
            filter.languageIds = langBuilder.toString()
        }
        if (langLevelBuilder.isEmpty()) {
            filter.languageLevelIds = DateFormatter.emptyValue()
            filter.languageLevels.clear()
        } else {
            filter.languageLevelIds = langLevelBuilder.toString()
        }
        // Stored independently of the rows; when the box is checked, the container is already
        // empty, so the language values above come out empty.
        filter.isNoLanguage = findViewById<CheckBox>(R.id.no_language_check).isChecked

        // experience
        val experience = findViewById<EditText>(R.id.experience).getTag(R.id.tag_data) as ParameterBase?
        if (experience == null) {
            filter.experienceId = DateFormatter.emptyValue()
            filter.experience = null
        } else {
            filter.experienceId = experience.id!!
            filter.experience = experience
        }
        // classification type
        val professions = findViewById<EditText>(R.id.classification_type).getTag(R.id.tag_data) as MutableCollection<ParameterBase>?
        filter.classificationTypes.clear()
        filter.classificationTypeIds = ValueFormatter.joinIds(professions)
        if (professions != null) {
            filter.classificationTypes.addAll(professions)
        }
        // salary bonus
        val salaryBonuses = findViewById<EditText>(R.id.salary_bonus).getTag(R.id.tag_data) as MutableCollection<ParameterBase>?
        filter.salaryBonuses.clear()
        filter.salaryBonusIds = ValueFormatter.joinIds(salaryBonuses)
        if (salaryBonuses != null) {
            filter.salaryBonuses.addAll(salaryBonuses)
        }
        // work schedules
        val workSchedules = findViewById<EditText>(R.id.work_schedule).getTag(R.id.tag_data) as MutableCollection<ParameterBase>?
        filter.workSchedules.clear()
        filter.workScheduleIds = ValueFormatter.joinIds(workSchedules)
        if (workSchedules != null) {
            filter.workSchedules.addAll(workSchedules)
        }
        // advertisers
        val companyIds = StringBuilder()
        val companyNames = StringBuilder()
        for (item in getAdvertisers()) {
            if (companyIds.length > 0) {
                companyIds.append(",")
            }
            if (companyNames.length > 0) {
                companyNames.append(",")
            }
            companyIds.append(item.id)
            companyNames.append(item.title)
        }
        filter.advertiserIds = companyIds.toString()
        filter.advertiserNames = companyNames.toString()
        // wage demand
        filter.isWageDemandChecked = findViewById<CheckBox>(R.id.wage_demand_check).isChecked
        // Only integer text counts: "1200" gives 1200, while empty text, or anything parseInt
        // rejects such as "12a" or a number beyond Int range, leaves 0.
        var searchRadius = 0
        try {
            val text = findViewById<EditText>(R.id.wage_demand).text.toString()
            if (text.length > 0) searchRadius = Integer.parseInt(text)
        } catch (e: Exception) {
        }
        filter.wageDemand = searchRadius
        filter.isCheckBox1 = isCheckBox1Checked()
        filter.isCheckBox2 = isCheckBox2Checked()
        filter.isCheckBox5 = isCheckBox5Checked()
    }

    /**
     * Pushes filter into the fields. It also attaches the position, city autocomplete and company
     * text watchers, so each further call adds another set of watchers. Setting the city text here
     * fires the visibility watcher from setupViews.
     */
    fun bindFilter(filter: SearchFilter) {
        // basic search
        findViewById<EditText>(R.id.position).setText(filter.keyword)
        findViewById<EditText>(R.id.position).addTextChangedListener(PositionTextWatcher())
        findViewById<TextView>(R.id.category).text = filter.categoryName
        // city
        if (filter.city != null) {
            findViewById<EditText>(R.id.city).setTag(R.id.tag_data, filter.city)
            findViewById<EditText>(R.id.city).setText(filter.city!!.name)
        } else {
            findViewById<EditText>(R.id.city).setTag(R.id.tag_data, null)
            findViewById<EditText>(R.id.city).setText("")
        }
        // city autocomplete from the local city list
        findViewById<EditText>(R.id.city).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val text: String = TextNormalizer.normalize(findViewById<EditText>(R.id.city).text.toString())
                if (text.length > 2) {
                    val options: MutableList<PopupAdapter.Item> = ArrayList()
                    val names: MutableList<String> = ArrayList()
                    for (item in ParameterRepository.cities) {
                        // Deduplicates by name: two cities with the same name but different ids
                        // give one suggestion, carrying the first match as its data.
                        if (!names.contains(item.name)) {
                            if (item.normalizedName!!.contains(text, true)) {
                                options.add(PopupAdapter.Item(item.name!!, item))
                                names.add(item.name!!)
                            }
                        }
                    }
                    if (!options.isEmpty()) {
                        val watcher = this
                        // Captures the watcher so the pick can detach it, set the text and tag,
                        // and reattach it; otherwise the chosen name would reopen the suggestions.
                        // The visibility watcher from setupViews still fires on the pick.
                        showPopup(findViewById<LinearLayout>(R.id.city_block), { v ->
                            val item = v.getTag(R.id.tag_data) as PopupAdapter.Item
                            findViewById<EditText>(R.id.city).removeTextChangedListener(watcher)
                            findViewById<EditText>(R.id.city).setText(item.text)
                            findViewById<EditText>(R.id.city).setTag(R.id.tag_data, item.data)
                            findViewById<EditText>(R.id.city).addTextChangedListener(watcher)
                            mPopup.dismiss()
                        }, options)
                    }
                } else {
                    mPopup.dismiss()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // distance
        if (filter.distance != null) {
            val distance: Int = filter.distance!!
            // A missing distance maps to the progress for 0 km. The seek bar listener then
            // refreshes the label and the tag, provided the progress actually changes.
            findViewById<SeekBar>(R.id.distance_seekbar).progress = DateFormatter.distanceToProgress(distance)
        } else {
            findViewById<SeekBar>(R.id.distance_seekbar).progress = DateFormatter.distanceToProgress(0)
        }
        // distance
        findViewById<CheckBox>(R.id.city_only_check).setChecked(filter.isCityOnly)
        findViewById<CheckBox>(R.id.city_option_check).setChecked(filter.isCityExtended)
        updateCheckBoxStates()
        // Hides the distance block while city-only is checked and refreshes the enabled states.
        // The city-option listener below only refreshes the states.
        findViewById<CheckBox>(R.id.city_only_check).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<LinearLayout>(R.id.distance_block).visibility = View.GONE
                findViewById<SeparatorView>(R.id.distance_separator).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.distance_block).visibility = View.VISIBLE
                findViewById<SeparatorView>(R.id.distance_separator).visibility = View.VISIBLE
            }
            updateCheckBoxStates()
        }
        findViewById<CheckBox>(R.id.city_option_check).setOnCheckedChangeListener { _, _ ->
            updateCheckBoxStates()
        }
        // workplaces
        if (!filter.workplaces.isEmpty()) {
            // The filter's own workplaces collection becomes the tag; the three dropdowns below
            // get copies instead.
            findViewById<EditText>(R.id.workplace).setTag(R.id.tag_data, filter.workplaces)
            val workplacesBuilder = StringBuilder()
            for (item in filter.workplaces) {
                if (workplacesBuilder.length > 0) {
                    workplacesBuilder.append(", ")
                }
                workplacesBuilder.append(item.name)
            }
            findViewById<EditText>(R.id.workplace).setText(workplacesBuilder.toString())
        } else {
            findViewById<EditText>(R.id.workplace).setTag(R.id.tag_data, null)
            findViewById<EditText>(R.id.workplace).setText("")
        }
        // education level
        if (filter.qualification != null) {
            findViewById<EditText>(R.id.qualification).setTag(R.id.tag_data, filter.qualification)
            findViewById<EditText>(R.id.qualification).setText(filter.qualification!!.name)
        } else {
            findViewById<EditText>(R.id.qualification).setTag(R.id.tag_data, null)
            findViewById<EditText>(R.id.qualification).setText("")
        }
        // languages
        val addLangBlock = findViewById<View>(R.id.add_lang_block)
        // Mirrors the no-language checkbox listener by hand, emptying the rows and hiding the add
        // block.
        if (filter.isNoLanguage) {
            findViewById<CheckBox>(R.id.no_language_check).isChecked = true
            langContainer.removeAllViews()
            addLangBlock.visibility = View.GONE
        } else {
            findViewById<CheckBox>(R.id.no_language_check).isChecked = false
            addLangBlock.visibility = View.VISIBLE
            // Reuses existing rows in order, and adds a row through addLanguageRow(false) when the
            // index reaches the row count. That call validates the existing rows, so if an earlier
            // row has no level, no row is added, getChildAt returns null, and that language is
            // skipped. Levels are matched by index into languageLevels; a missing index is caught
            // and only logged.
            if (!filter.languages.isEmpty()) {
                var langOrder = 0
                for (item in filter.languages) {
                    if (langOrder == langContainer.childCount) {
                        addLanguageRow(langContainer, false)
                    }
                    val v = langContainer.getChildAt(langOrder) as EditLanguageView?
                    if (v != null) {
                        v.lang = item
                        try {
                            val langLevel = filter.languageLevels.get(langOrder)
                            if (langLevel != null) {
                                v.langLevel = langLevel
                            }
                        } catch (e: Exception) {
                            Logger.debug("no lang level")
                        }
                    }
                    langOrder++
                }
            } else {
                // No saved languages: reset to a single empty starting row.
                langContainer.removeAllViews()
                addLanguageRow(langContainer, true)
            }
        }
        // experience
        if (filter.experience != null) {
            findViewById<EditText>(R.id.experience).setTag(R.id.tag_data, filter.experience)
            findViewById<EditText>(R.id.experience).setText(filter.experience!!.name)
        } else {
            findViewById<EditText>(R.id.experience).setTag(R.id.tag_data, null)
            findViewById<EditText>(R.id.experience).setText("")
        }

        // wage demand
        if (wageDemandEnabled && filter.wageDemand > 0) {
            findViewById<LinearLayout>(R.id.wage_demand_block).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.wage_demand_input_block).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.wage_demand_check_block).visibility = View.VISIBLE
            findViewById<CheckBox>(R.id.wage_demand_check).isChecked = filter.isWageDemandChecked
            findViewById<EditText>(R.id.wage_demand).setText(filter.wageDemand.toString())
        } else {
            findViewById<LinearLayout>(R.id.wage_demand_block).visibility = View.GONE
            findViewById<LinearLayout>(R.id.wage_demand_input_block).visibility = View.GONE
            findViewById<LinearLayout>(R.id.wage_demand_check_block).visibility = View.GONE
            findViewById<EditText>(R.id.wage_demand).setText("")
        }

        // classification type
        if (!filter.classificationTypes.isEmpty()) {
            val items: MutableList<ParameterBase> = ArrayList()
            items.addAll(filter.classificationTypes)
            findViewById<EditText>(R.id.classification_type).setTag(R.id.tag_data, items)
            val professionsBuilder = StringBuilder()
            for (item in filter.classificationTypes) {
                if (professionsBuilder.length > 0) {
                    professionsBuilder.append(", ")
                }
                professionsBuilder.append(item.name)
            }
            findViewById<EditText>(R.id.classification_type).setText(professionsBuilder.toString())
        } else {
            findViewById<EditText>(R.id.classification_type).setTag(R.id.tag_data, null)
            findViewById<EditText>(R.id.classification_type).setText("")
        }
        // salary bonus
        if (!filter.salaryBonuses.isEmpty()) {
            val items: MutableList<ParameterBase> = ArrayList()
            items.addAll(filter.salaryBonuses)
            findViewById<EditText>(R.id.salary_bonus).setTag(R.id.tag_data, items)
            val salaryBonusesBuilder = StringBuilder()
            for (item in filter.salaryBonuses) {
                if (salaryBonusesBuilder.length > 0) {
                    salaryBonusesBuilder.append(", ")
                }
                salaryBonusesBuilder.append(item.name)
            }
            findViewById<EditText>(R.id.salary_bonus).setText(salaryBonusesBuilder.toString())
        } else {
            findViewById<EditText>(R.id.salary_bonus).setTag(R.id.tag_data, null)
            findViewById<EditText>(R.id.salary_bonus).setText("")
        }
        // work schedules
        if (!filter.workSchedules.isEmpty()) {
            val items: MutableList<ParameterBase> = ArrayList()
            items.addAll(filter.workSchedules)
            findViewById<EditText>(R.id.work_schedule).setTag(R.id.tag_data, items)
            val workSchedulesBuilder = StringBuilder()
            for (item in filter.workSchedules) {
                if (workSchedulesBuilder.length > 0) {
                    workSchedulesBuilder.append(", ")
                }
                workSchedulesBuilder.append(item.name)
            }
            findViewById<EditText>(R.id.work_schedule).setText(workSchedulesBuilder.toString())
        } else {
            findViewById<EditText>(R.id.work_schedule).setTag(R.id.tag_data, null)
            findViewById<EditText>(R.id.work_schedule).setText("")
        }
        // advertisers
        findViewById<EditText>(R.id.company_edit_text).addTextChangedListener(CompanyTextWatcher())
        val ids = filter.advertiserIds
        // Saved advertiser ids are resolved asynchronously through CitySearch.byIds, and each
        // returned ParameterBase becomes a removable chip. Existing chips are not removed in this
        // branch; only the branch with no ids clears company_list.
        if (ids != null && ids.length > 0) {
            CitySearch.byIds(filter.advertiserIds!!).listener(object : ResultCallback {
                override fun onResult(code: Int, data: Any?) {
                    if (data is MutableList<*>) {
                        for (element in data) {
                            val item = element as ParameterBase
                            val hv = HobbyView(context)
                            hv.setHobby(item.name!!, { view ->
                                findViewById<FlowLayout>(R.id.company_list).removeView(view.getTag(R.id.tag_data) as View)
                            })
                            hv.tag = item
                            findViewById<FlowLayout>(R.id.company_list).addView(hv)
                        }

                    }
                }
            }).build().execute()
        } else {
            findViewById<FlowLayout>(R.id.company_list).removeAllViews()
        }

        setCheckBox1Checked(filter.isCheckBox1)
        setCheckBox2Checked(filter.isCheckBox2)
        setCheckBox5Checked(filter.isCheckBox5)
    }

    /**
     * Hides the extra checkbox section and lets the next bindFilter show the wage demand block.
     */
    fun hideExtras() {
        findViewById<TextView>(R.id.checkbox_title).visibility = View.GONE
        findViewById<LinearLayout>(R.id.checkbox_block).visibility = View.GONE
        wageDemandEnabled = true
    }

    /**
     * Sets the flag read by the city watcher, and hides the company block unless the session
     * allows company search.
     */
    fun enableFromNotification() {
        fromNotification = true
        if (!Session.instance().isCompanySearchEnabled) {
            findViewById<LinearLayout>(R.id.company_block).visibility = View.GONE
        }
    }

    fun isCheckBox1Checked() = findViewById<CheckBox>(R.id.checkbox_1).isChecked

    fun isCheckBox2Checked() = findViewById<CheckBox>(R.id.checkbox_2).isChecked

    fun isCheckBox5Checked() = findViewById<CheckBox>(R.id.checkbox_5).isChecked

    fun setCheckBox1Checked(value: Boolean) {
        findViewById<CheckBox>(R.id.checkbox_1).isChecked = value
    }

    fun setCheckBox2Checked(value: Boolean) {
        findViewById<CheckBox>(R.id.checkbox_2).isChecked = value
    }

    fun setCheckBox5Checked(value: Boolean) {
        findViewById<CheckBox>(R.id.checkbox_5).isChecked = value
    }

    fun getCategoryString(): String {
        return findViewById<TextView>(R.id.category).text.toString()
    }

    fun setCategoryString(value: String?) {
        findViewById<TextView>(R.id.category).text = value
    }

    /**
     * The listener goes on category_block; the category text itself is read-only, and
     * setCategoryString changes it.
     */
    fun setCategoryClickListener(listener: View.OnClickListener) {
        findViewById<LinearLayout>(R.id.category_block).setOnClickListener(listener)
    }

    /**
     * Gives each language row a chance to close its own popup first, and returns true if any did;
     * only otherwise does it fall back to OpenEditView's dismissal. The loop runs up to childCount
     * inclusive; at that index getChildAt returns null, and the null check skips it.
     */
    override fun dismissPopup(): Boolean {
        val childCount = langContainer.childCount
        var dismiss = false
        if (childCount >= 0) {
            for (i in 0..childCount) {
                val v = langContainer.getChildAt(i) as OpenEditView?
                if (v != null && v.dismissPopup()) dismiss = true
                if (i == childCount) break

            }
            if (dismiss) return true
        }
        return super.dismissPopup()
    }

    /**
     * Registration follows window attachment, so onLocationArrived runs only while the view is
     * attached. Unregistering before super stops events from reaching a detached view.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    /**
     * Takes the location only when this view asked for it. If ViewUtils.cityFromLocation returns
     * null, the field is left as it is. Setting the text fires the city watchers, including the
     * autocomplete one once bindFilter has added it.
     */
    @Subscribe
    fun onLocationArrived(ev: LocationEvent) {
        if (awaitingLocation) {
            awaitingLocation = false
            val city = ViewUtils.cityFromLocation(ev)
            if (city != null) {
                val cityText = findViewById<EditText>(R.id.city)
                cityText.setText(city.name)
                cityText.setTag(R.id.tag_data, city)
            }
        }
    }

    companion object {
        //region dropdown view management
        @Suppress("unchecked_cast")
        private fun readItemsFromView(view: View): MutableList<ParameterBase> {
            // Returns a fresh list copied from the view's tag collection, empty when no tag is
            // set, so callers can pass it on without sharing the tag.
            val items: MutableList<ParameterBase> = ArrayList()
            val data = view.getTag(R.id.tag_data)
            if (data != null) {
                items.addAll(data as MutableCollection<ParameterBase>)
            }
            return items
        }

        /**
         * Stores the selection collection itself as the tag and shows the names joined with ", ";
         * for example, items named A and B display "A, B". An empty selection leaves an empty tag
         * collection and empty text.
         */
        private fun writeItemsToView(selection: Collection<ParameterBase>, textView: TextView) {
            textView.setTag(R.id.tag_data, selection)
            val sb = StringBuilder()
            for (item in selection) {
                if (sb.length > 0) {
                    sb.append(", ")
                }
                sb.append(item.name)
            }
            textView.setText(sb.toString())
        }
        //endregion
    }

}
