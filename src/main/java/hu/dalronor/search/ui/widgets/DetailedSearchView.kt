/*
 * Provides the detailed job-search form and copies its state to and from a SearchFilter. Each
 * selector field keeps its current choice as a view tag under R.id.tag_data. Single-choice fields
 * hold one UserAccount or null, and multi-choice fields hold a collection. The field's text shows
 * the chosen nicknames joined with ", ". bindFilter writes a filter into these tags, texts,
 * checkboxes and language rows, and applyFilter reads them back into a filter. Option lists come
 * from ParameterCache, and typing in the position, company and city fields shows suggestions in
 * the shared mPopup. The location button posts a LocationRequestEvent on EventBus, and the reply
 * is handled in onLocationArrived while the view is attached.
 */
package hu.dalronor.search.ui.widgets

import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import app.download.Logger
import app.search.SearchFilter
import app.ui.binding.WidgetDetailedSearchBinding
import app.util.AppUtils
import app.util.EmailValidator
import app.util.LocalizedText
import app.util.ParameterUtil
import app.util.ViewStyler
import advertisement.AdvertisementApi
import analytics.ResultCallback
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.network.impl.ParameterCall
import hu.dalronor.app.ui.widgets.ItemPopupAdapter
import hu.dalronor.app.ui.widgets.OpenEditView
import hu.dalronor.app.ui.widgets.PopupMultiselectAdapter
import hu.dalronor.app.ui.widgets.PopupOneselectAdapter
import hu.dalronor.profile.ui.widgets.EditLanguageView
import hu.dalronor.profile.ui.widgets.HobbyView
import app.settings.AuthManager
import app.settings.Language
import hu.dalronor.app.event.LocationArrivedEvent
import hu.dalronor.app.event.LocationRequestEvent
import app.account.ParameterCache
import app.account.Rating
import app.account.UserAccount
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.ui.photo.LinkHelper
import androidx.appcompat.app.AlertDialog

/**
 * Constructed by any of the three view constructors, each of which runs initViews. The position,
 * settlement and company suggestion watchers are attached only in bindFilter, so those fields show
 * no suggestions until bindFilter has run.
 */
class DetailedSearchView : OpenEditView {

    /**
     * Every child is treated as an EditLanguageView by addLanguageView, applyFilter and
     * bindFilter, and as an OpenEditView by dismissPopup. Only EditLanguageView rows may be added
     * here.
     */
    private lateinit var langContainer: LinearLayout
    /**
     * Built from ParameterCache.getQualificationSearches in initViews. onQualificationClick
     * rebuilds it from getQualifications only if it is empty at click time.
     */
    private lateinit var qualifications: MutableList<PopupOneselectAdapter.Item>
    private lateinit var experiences: MutableList<PopupOneselectAdapter.Item>
    /**
     * Never holds the two nicknames excluded in initViews. onDropdownClick compares list identity
     * against this field to choose the refill source, so the field must keep pointing at the list
     * passed to setupDropdown.
     */
    private lateinit var classificationTypes: MutableList<PopupMultiselectAdapter.Item>
    private lateinit var salaryBonuses: MutableList<PopupMultiselectAdapter.Item>
    private lateinit var workSchedules: MutableList<PopupMultiselectAdapter.Item>
    private lateinit var counties: MutableList<PopupMultiselectAdapter.Item>
    /**
     * Set by onLocationButtonClick and cleared by the first LocationArrivedEvent handled
     * afterwards. Location events this view did not ask for therefore leave the city field
     * unchanged.
     */
    private var awaitingLocation = false
    /**
     * Set only by hideDistanceViews. bindFilter shows the wage-demand block only while this is
     * true and the filter's sortType is above zero.
     */
    private var distanceEnabled = false
    /**
     * Read by SettlementVisibilityWatcher to hide the extended-locations block and its separator.
     * A change takes effect at the next city text change.
     */
    private var fromNotification = false
    private lateinit var binding: WidgetDetailedSearchBinding

    /**
     * Used by the three setupDropdown fields. On every selection change it stores the collection
     * in the field's tag and shows the joined nicknames, and applyFilter and readSelectedItems
     * later read that tag back.
     */
    private class ClickSelectionListener(private val textView: TextView) : PopupMultiselectAdapter.SelectionListener {

        // from interface PopupMultiselectAdapter.SelectionListener
        override fun onSelectionChanged(list: Collection<UserAccount>) {
            // The collection from the popup becomes the tag as given. readSelectedItems copies it
            // before it is handed to the next popup.
            writeSelectedItems(list, textView)
        }

    }

    /**
     * Offers advertiser suggestions for the company field. When the trimmed text has at least
     * three characters it requests matching advertisers. A picked advertiser becomes a HobbyView
     * chip in binding.advertisers, which the advertisers property reads back.
     */
    private class CompanySuggestionWatcher(private val binding: WidgetDetailedSearchBinding, private val view: DetailedSearchView) : TextWatcher {

        /**
         * Receives the suggestion result, shows it as a clickable list anchored to
         * companyEditText, and handles the pick.
         */
        private class CompanyResultCallback(private val view: DetailedSearchView, private val binding: WidgetDetailedSearchBinding) : ResultCallback {

            // from interface analytics.ResultCallback
            override fun onResult(code: Int, result: Any?) {
                // The result is treated as a list of ItemPopupAdapter.Item. An empty list shows no
                // popup and leaves any open popup as it is.
                val popupMultiselectItems = result as MutableList<ItemPopupAdapter.Item>
                if (popupMultiselectItems.isNotEmpty()) {
                    view.showClickableList(binding.companyEditText, View.OnClickListener { v ->
                        val item = v.getTag(R.id.tag_data) as ItemPopupAdapter.Item
                        // Rebuilt from the current chips on each click, so the duplicate check
                        // below reflects chips removed in the meantime.
                        val advertisers: List<UserAccount> = view.advertisers
                        val advertiser: UserAccount = item.item as UserAccount
                        // The check uses UserAccount equality against the chip tags, so picking an
                        // advertiser already shown adds no second chip. The popup is still
                        // dismissed and the text still cleared.
                        if (!advertisers.contains(advertiser)) {
                            val context = view.context
                            val hobbyView = HobbyView(context)
                            // The delete callback removes the view held in the delete control's
                            // R.id.tag_data tag, which is expected to be the chip itself.
                            hobbyView.bind(item.title) { deleteButton ->
                                binding.advertisers.removeView(deleteButton.getTag(R.id.tag_data) as View)
                            }
                            // The chip's tag holds the advertiser, which the advertisers property
                            // reads back when building employer ids in applyFilter.
                            hobbyView.tag = item.item
                            binding.advertisers.addView(hobbyView)
                        }
                        view.mPopup.dismiss()
                        // Clearing the text fires afterTextChanged again with an empty string. Its
                        // length 0 is below the threshold, so no new request is made.
                        binding.companyEditText.setText("")
                    }, popupMultiselectItems)
                }
            }

        }

        // from interface android.text.TextWatcher
        override fun afterTextChanged(editable: Editable) {
            // Trimmed before the length check. For example, "  ab " counts as 2 characters and
            // sends nothing, while "abc" sends one request.
            val searchString = binding.companyEditText.text.toString().trim()
            if (searchString.length > 2) {
                // Each qualifying text change creates a new request with its own callback. Typing
                // "abcd" after "abc" therefore issues two requests.
                ParameterCall.newGetAdvertiserOffersRequest(searchString).onComplete(CompanyResultCallback(view, binding)).execute().get()
            }
        }

        // from interface android.text.TextWatcher
        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

        // from interface android.text.TextWatcher
        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}

    }

    /**
     * Stores the chosen counties in the county field's tag and shows their nicknames, the same way
     * writeSelectedItems does. onCountyClick reads the tag as the preselection, and applyFilter
     * reads it as the location ids.
     */
    private class CountySelectionListener(private val text: EditText) : PopupMultiselectAdapter.SelectionListener {

        // from interface PopupMultiselectAdapter.SelectionListener
        override fun onSelectionChanged(list: Collection<UserAccount>) {
            // The tag is set before the text, so the collection is already stored when the text
            // changes.
            text.setTag(R.id.tag_data, list)
            val sb = StringBuilder()
            for (popupMultiselectItem in list) {
                if (sb.isNotEmpty()) {
                    sb.append(", ")
                }
                sb.append(popupMultiselectItem.nickname)
            }
            text.setText(sb.toString())
        }

    }

    /**
     * Shows and stores the distance for the current seekbar position. The bar's tag holds the
     * converted distance value rather than the progress index.
     */
    private class DistanceSeekBarListener(private val binding: WidgetDetailedSearchBinding, private val bar: SeekBar) : SeekBar.OnSeekBarChangeListener {

        // from interface android.widget.SeekBar.OnSeekBarChangeListener
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // AppUtils.scaleIndexToValue maps the index to a distance. updateDistanceSeekBar goes
            // the other way with AppUtils.nearestIndex.
            val value = AppUtils.scaleIndexToValue(progress)
            binding.selectedDistance.text = "$value KM"
            // applyFilter reads this tag as the age limit when strict-city is off.
            // SettlementSuggestionWatcher compares it with 5 and 15 to decide whether to recompute
            // the default.
            bar.setTag(R.id.tag_data, value)
        }

        // from interface android.widget.SeekBar.OnSeekBarChangeListener
        override fun onStartTrackingTouch(seekBar: SeekBar?) {}

        // from interface android.widget.SeekBar.OnSeekBarChangeListener
        override fun onStopTrackingTouch(seekBar: SeekBar?) {}

    }

    /**
     * Handles a pick in the experience popup. A null pick clears both the text and the tag, and
     * the arrow icon is reset and the popup dismissed in either case.
     */
    private class ExperienceSelectionListener(private val text: EditText, private val icon: ImageView, private val searchView: DetailedSearchView) : PopupOneselectAdapter.OneselectListener {

        // from interface PopupOneselectAdapter.OneselectListener
        override fun onSelected(popupOneselectItem: UserAccount?) {
            if (popupOneselectItem != null) {
                text.setText(popupOneselectItem.nickname)
            }else{
                text.setText("")
            }
            // applyFilter treats a null tag as no experience chosen and sends an empty experience
            // id.
            text.setTag(R.id.tag_data, popupOneselectItem)
            icon.setImageResource(R.drawable.ic_spinner_down)
            searchView.mPopup.dismiss()
        }

    }

    /**
     * Offers position suggestions. Once the trimmed text has at least three characters it requests
     * matching positions and shows them anchored to positionBlock.
     */
    private class PositionSuggestionWatcher(private val binding: WidgetDetailedSearchBinding, private val view: DetailedSearchView) : TextWatcher {

        /**
         * Holds the owning watcher so it can detach it while writing the picked title.
         */
        private class PositionResultCallback(private val view: DetailedSearchView, private val binding: WidgetDetailedSearchBinding, private val textWatcher: PositionSuggestionWatcher) : ResultCallback {

            // from interface analytics.ResultCallback
            override fun onResult(code: Int, result: Any?) {
                val popupMultiselectItems = result as MutableList<ItemPopupAdapter.Item>
                if (popupMultiselectItems.isNotEmpty()) {
                    view.showClickableList(binding.positionBlock, View.OnClickListener { v ->
                        val item = v.getTag(R.id.tag_data) as ItemPopupAdapter.Item
                        // Detaching around setText keeps the programmatic text from starting
                        // another suggestion request. Without it, picking a title of three or more
                        // characters would reopen the list at once.
                        binding.position.removeTextChangedListener(textWatcher)
                        binding.position.setText(item.title)
                        binding.position.addTextChangedListener(textWatcher)
                        view.mPopup.dismiss()
                    }, popupMultiselectItems)
                }
            }

        }

        // from interface android.text.TextWatcher
        override fun afterTextChanged(editable: Editable) {
            val searchString = binding.position.text.toString().trim()
            if (searchString.length > 2) {
                // Passes this watcher so the callback can remove and re-add it around its own
                // setText.
                ParameterCall.newGetPositionOffersRequest(searchString).onComplete(PositionResultCallback(view, binding, this)).execute().get()
            }
        }

        // from interface android.text.TextWatcher
        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

        // from interface android.text.TextWatcher
        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}

    }

    /**
     * Handles a pick in the qualification popup, the same way as the experience listener. The tag
     * holds the chosen UserAccount or null, and applyFilter sends its name as the qualification
     * id.
     */
    private class QualificationSelectionListener(private val text: EditText, private val icon: ImageView, private val searchView: DetailedSearchView) : PopupOneselectAdapter.OneselectListener {

        // from interface PopupOneselectAdapter.OneselectListener
        override fun onSelected(popupOneselectItem: UserAccount?) {
            if (popupOneselectItem != null) {
                text.setText(popupOneselectItem.nickname)
            }else{
                text.setText("")
            }
            text.setTag(R.id.tag_data, popupOneselectItem)
            icon.setImageResource(R.drawable.ic_spinner_down)
            searchView.mPopup.dismiss()
        }

    }

    /**
     * Offers city suggestions from ParameterCache.getCities without a network call. A pick stores
     * the Rating in the city tag and may move the distance back to a default. Fewer than three
     * characters closes the popup.
     */
    private class SettlementSuggestionWatcher(private val binding: WidgetDetailedSearchBinding,
                                              private val view: DetailedSearchView
    ) : TextWatcher {
        // from interface android.text.TextWatcher
        override fun afterTextChanged(editable: Editable?) {
            // Only the input is accent-stripped and it is not trimmed. The match against city.text
            // ignores case, so "pec" can match a city whose text contains "PEC".
            val searchString = LocalizedText.stripAccents(binding.city.text.toString())
            if (searchString.length > 2) {
                val matchingCities: MutableList<ItemPopupAdapter.Item> = mutableListOf()
                val addedCityNames: MutableList<String> = mutableListOf()
                for (city in ParameterCache.getCities()) {
                    // addedCityNames removes repeated titles. If two cache entries share a title,
                    // only the first in cache order is offered and the second is never selectable
                    // here.
                    if (!addedCityNames.contains(city.title) && city.text!!.contains(searchString, true)) {
                        matchingCities.add(ItemPopupAdapter.Item(city.title!!, city))
                        addedCityNames.add(city.title!!)
                    }
                }
                if (matchingCities.isNotEmpty()) {
                    // On a pick the Rating goes into the city tag. applyFilter later gathers every
                    // cached city with the same text to build the postal code list.
                    view.showClickableList(binding.cityBlock, OnClickListener {
                        val item = (it.getTag(R.id.tag_data) as ItemPopupAdapter.Item)
                        // Detaching stops the new text from reopening the suggestion list.
                        // SettlementVisibilityWatcher stays attached, so the county and distance
                        // blocks still switch.
                        binding.city.removeTextChangedListener(this)
                        binding.city.setText(item.title)
                        binding.city.setTag(R.id.tag_data, item.item)
                        binding.city.addTextChangedListener(this)
                        val city = item.item as Rating
                        // The distance tag holds a value and not an index. Only values of 5 or 15
                        // are replaced, and any other distance the user chose is kept.
                        val selectedDistanceVal = binding.distanceSeekbar.getTag(R.id.tag_data) as Int?
                        if (selectedDistanceVal == 5 || selectedDistanceVal == 15) {
                            // Passes the shared filter's ageLimit and the picked city's rank as
                            // the postal code. When ageLimit is null and the rank is 1500,
                            // updateDistanceSeekBar moves to the index nearest 5, and a rank of
                            // 2500 gives the index nearest 15. A non-null ageLimit takes priority
                            // over both.
                            view.updateDistanceSeekBar(SearchFilter.getInstance().ageLimit, null, city.rank)
                        }
                        view.mPopup.dismiss()
                    }, matchingCities)
                }
            } else {
                // Typing or deleting down to two characters closes any suggestion list that is
                // showing.
                view.mPopup.dismiss()
            }
        }

        // from interface android.text.TextWatcher
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        // from interface android.text.TextWatcher
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    }

    /**
     * Each constructor runs initViews, so the binding and the option lists exist once construction
     * finishes.
     */
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        initViews(context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initViews(context)
    }

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    /**
     * With isFirstRow, adds the first row without a delete button and without checks. Without it,
     * adds a row only when every existing row has both a language and a level. Otherwise it shows
     * a dialog and adds nothing.
     */
    private fun addLanguageView(linearLayout: LinearLayout, isFirstRow: Boolean) {
        // The first row is added without checks. Further rows are added only after every existing
        // row has both a language and a level.
        if (!isFirstRow) {
            val childCount = langContainer.childCount
            var i = 0
            while (true) {
                if (i >= childCount) {
                    break
                }
                // Rows are assumed to be EditLanguageView, and any other child type would fail
                // this cast.
                val editLanguageView = langContainer.getChildAt(i) as EditLanguageView
                val langId = editLanguageView.getLangId()
                val langLevel = editLanguageView.getLangLevel()

                // The check stops at the first incomplete row, shows a single dialog and returns
                // without adding a row.
                if (TextUtils.isEmpty(langId) || langLevel == null) {
                    val builder = AlertDialog.Builder(context)
                    builder.setTitle("")
                    builder.setMessage(translate("advanced_search_error_message_previous"))
                    builder.setPositiveButton(R.string.dialog_ok, null as DialogInterface.OnClickListener?)
                    builder.show()
                    return
                } else {
                    i++
                }
            }
        }
        // Built with the container's context so the new row matches the container's theme.
        val row = EditLanguageView(linearLayout.context)
        row.mCorrectIcon = R.drawable.ic_spinner_down
        linearLayout.addView(row)
        // The LinearLayout.LayoutParams are read after addView because the container supplies
        // default params when the row is added without any.
        val layoutParams = row.layoutParams as LinearLayout.LayoutParams
        // Every row gets a 20 dp bottom margin, converted to pixels for the current density.
        layoutParams.bottomMargin = AppUtils.dpToPxInt(linearLayout.context, 20)
        row.layoutParams = layoutParams
        // The first row has no delete button, so at least one row stays while language skills are
        // allowed.
        if (isFirstRow) {
            row.hideDeleteButton()
        }
    }

    private fun initViews(context: Context) {
        // Inflates the layout and attaches it to this view, so findViewById below searches the
        // inflated children.
        binding = WidgetDetailedSearchBinding.inflate(LayoutInflater.from(context), this, true)

        // In the layout editor the method returns right after inflating and skips ParameterCache,
        // fonts and translations. The lateinit lists and langContainer then stay unset.
        if (isInEditMode) {
            return
        }

        var upperCase: String
        // Each option list wraps the cache entries in adapter items titled with their nickname. A
        // null nickname would throw on the !! here.
        qualifications = ArrayList()
        for (qualification in ParameterCache.getQualificationSearches()) {
            upperCase = qualification.nickname!!
            qualifications.add(PopupOneselectAdapter.Item(upperCase, qualification))
        }
        experiences = ArrayList()
        for (experience in ParameterCache.getExperiences()) {
            upperCase = experience.nickname!!
            experiences.add(PopupOneselectAdapter.Item(upperCase, experience))
        }
        val allClassificationTypes = ParameterCache.getClassificationTypes()
        classificationTypes = ArrayList()
        for (experience in allClassificationTypes) {
            // These two nicknames never appear in the classification options. onDropdownClick
            // applies the same filter when it refills an empty list.
            if (experience.nickname != "Távmunka" && experience.nickname != "Home office") {
                upperCase = experience.nickname!!
                classificationTypes.add(PopupMultiselectAdapter.Item(upperCase, experience))
            }
        }
        salaryBonuses = ArrayList()
        for (experience in ParameterCache.getSalaryBonusSearches()) {
            upperCase = experience.nickname!!
            salaryBonuses.add(PopupMultiselectAdapter.Item(upperCase, experience))
        }
        workSchedules = ArrayList()
        for (experience in ParameterCache.getWorkScheduleSearches()) {
            upperCase = experience.nickname!!
            workSchedules.add(PopupMultiselectAdapter.Item(upperCase, experience))
        }
        counties = ArrayList()
        for (experience in ParameterCache.getCounties()) {
            upperCase = experience.nickname!!
            counties.add(PopupMultiselectAdapter.Item(upperCase, experience))
        }



        // Set fonts and texts programmatically
        with(binding) {
            // Fonts and translated texts are set in code for every field, using keys from
            // LocalizationManager through translate.
            positionTitle.typeface = FontRegistry.boldTypeface
            positionTitle.text = translate("advanced_search_job_position_category")
            position.setTypeface(FontRegistry.boldTypeface)
            position.setHint(translate("advanced_search_job_position_prefilled_input"))
    
            categoryTitle.setTypeface(FontRegistry.boldTypeface)
            categoryTitle.setText(translate("advanced_search_job_category_category"))
            category.setTypeface(FontRegistry.boldTypeface)
            category.setHint(translate("advanced_search_job_category_prefilled_input"))
            // With no key listener the field takes no typing but still receives clicks. The
            // category is chosen through the listener given to setCategoryClickListener.
            category.keyListener = null
    
            locationTitle.typeface = FontRegistry.boldTypeface
            locationTitle.setText(translate("advanced_search_job_location_category"))
            city.typeface = FontRegistry.boldTypeface
            // The location button only asks for a location, and the city is filled in later by
            // onLocationArrived.
            setLocation.setOnClickListener { onLocationButtonClick(it) }
            
            countyTitle.typeface = FontRegistry.boldTypeface
            
            selectedDistanceTitle.typeface = FontRegistry.boldTypeface
            selectedDistanceTitle.setText(translate("profile_maximum_distance_text")+":")
            selectedDistance.typeface = FontRegistry.mediumTypeface
            distanceMin.typeface = FontRegistry.boldTypeface
            distanceMax.typeface = FontRegistry.boldTypeface
            // Attached at init, before bindFilter writes the city text, so that write already
            // switches between the county and city blocks.
            city.addTextChangedListener(SettlementVisibilityWatcher(binding, this@DetailedSearchView))
    
            val countyArrow = findViewById<ImageView>(R.id.county_arrow)
            countyArrow.setImageResource(R.drawable.ic_spinner_down)
            val county = findViewById<EditText>(R.id.county)
            county.typeface = FontRegistry.boldTypeface
            county.hint = translate("advanced_search_county_prefilled_selector")
            countyTitle.text = translate("advanced_search_county_prefilled_selector_title")
            // The county field is read-only, and a click opens or closes the county multi-select
            // popup.
            county.keyListener = null
            county.setOnClickListener { onCountyClick(county) }
            countyArrow.setOnClickListener { onCountyArrowClick(county) }
    
            strictCity.typeface = FontRegistry.boldTypeface
            strictCity.text = translate("advanced_search_show_only_the_jobs_l")
    
            extendedLocationsTitle.typeface = FontRegistry.boldTypeface
            extendedLocationsTitle.text = translate("advanced_search_include_flexiblenat")
    
            // Set up distance seekbar
            val distanceSeekbar = findViewById<SeekBar>(R.id.distance_seekbar)
            // The tag and label are set directly so they hold 0 and "0 KM" even if setting
            // progress to 0 triggers no callback. After this, every progress change goes through
            // DistanceSeekBarListener.
            distanceSeekbar.setTag(R.id.tag_data, 0)
            selectedDistance.setText(0.toString() + " KM")
            distanceSeekbar.setOnSeekBarChangeListener(DistanceSeekBarListener(binding, distanceSeekbar))
            distanceSeekbar.progress = 0
    
            // Set up English-only checkbox
            if (AuthManager.getSettings().language == Language.ENGLISH) {
                // The English-only checkbox row is shown only when the app language is English.
                // For any other language, applyFilter reads the hidden checkbox, which stays
                // unchecked unless bindFilter checks it.
                onlyEnglishBlock.visibility = View.VISIBLE
                onlyEnglishTitle.visibility = View.VISIBLE
                onlyEnglishTitle.typeface = FontRegistry.boldTypeface
                    onlyEnglishTitle.visibility = View.GONE
                onlyEnglishCheckboxTitle.typeface = FontRegistry.boldTypeface
                onlyEnglishCheckboxTitle.setText(translate("advanced_search_english_job_only_checkbox"))
            } else {
                onlyEnglishTitle.visibility = View.GONE
                onlyEnglishBlock.visibility = View.GONE
            }
    
            // Set up qualification dropdown
            val qualificationTitle = findViewById<TextView>(R.id.qualification_title)
            // The qualification, experience and county fields follow one pattern. The field is
            // read-only, a click opens a one- or multi-select popup, and the arrow simply clicks
            // the field.
            qualificationTitle.typeface = FontRegistry.boldTypeface
            qualificationTitle.setText(translate("advanced_search_job_education_category"))
    
            val qualificationArrow = findViewById<ImageView>(R.id.qualification_arrow)
            qualificationArrow.setImageResource(R.drawable.ic_spinner_down)
            val qualification = findViewById<EditText>(R.id.qualification)
            qualification.typeface = FontRegistry.boldTypeface
            qualification.hint = translate("advanced_search_education_prefilled_selector")
            qualification.keyListener = null
            qualification.setOnClickListener { onQualificationClick(qualification, qualificationArrow) }
            qualificationArrow.setOnClickListener { onQualificationArrowClick(qualification) }
    
            // Set up language skills section
            val languageTitle = findViewById<TextView>(R.id.language_title)
            languageTitle.typeface = FontRegistry.boldTypeface
            languageTitle.setText(translate("advanced_search_job_language_category"))
    
            // Assigned inside with(binding) through the outer receiver so that the class field is
            // set. addLanguageView and the other members depend on it.
            this@DetailedSearchView.langContainer = findViewById(R.id.lang_container)
            val addLangBlock = findViewById<View>(R.id.add_lang_block)
            // The add block is styled as a primary button, and each tap tries to add one validated
            // language row.
            ViewStyler.stylePrimaryButton(addLangBlock as ViewGroup)
            addLangBlock.setOnClickListener { onAddLanguageClick(it) }
    
            val addLangText = findViewById<TextView>(R.id.add_lang_text)
            addLangText.typeface = FontRegistry.mediumTypeface
            addLangText.text = translate("advanced_search_add_language_skill_button")
    
            // Starts the form with one language row that has no delete button.
            addLanguageView(langContainer, true)
    
            noLangKnowledgeTitle.typeface = FontRegistry.boldTypeface
            noLangKnowledgeTitle.setText(translate("advanced_search_no_language_skills_checkbox"))
            // Toggling this checkbox always clears the language rows. See onNoLanguageToggled.
            noLangKnowledgeCheckbox.setOnCheckedChangeListener { buttonView, isChecked ->
                onNoLanguageToggled(addLangBlock, buttonView, isChecked)
            }
    
            // Set up experience dropdown
            val experienceTitle = findViewById<TextView>(R.id.experience_title)
            experienceTitle.typeface = FontRegistry.boldTypeface
            experienceTitle.setText(translate("advanced_search_experience_category"))
    
            val experienceArrow = findViewById<ImageView>(R.id.experience_arrow)
            experienceArrow.setImageResource(R.drawable.ic_spinner_down)
            // The experience field uses the same read-only and popup pattern as qualification,
            // with its choice stored in the field's tag.
            val experience = findViewById<EditText>(R.id.experience)
            experience.typeface = FontRegistry.boldTypeface
            experience.hint = translate("advanced_search_experience_prefilled_selector")
            experience.keyListener = null
            experience.setOnClickListener { onExperienceClick(experience, experienceArrow) }
            experienceArrow.setOnClickListener { onExperienceArrowClick(experience) }
    
            // Set up other filter options
            wageDemandTitle.typeface = FontRegistry.boldTypeface
            // wageDemand is the number that applyFilter parses into the filter's sort type, and
            // its checkbox sets sort descending.
            wageDemand.typeface = FontRegistry.boldTypeface
            wageDemandCheckboxTitle.typeface = FontRegistry.boldTypeface
            // Shows a tooltip anchored to the info icon, using the text from the string resources.
            wageDemandInfo.setOnClickListener { onWageDemandInfoClick(context, it) }
    
            // Set up classification type filter
            classificationTypeTitle.text = translate("advanced_search_employment_type_category")
            classificationType.hint = translate("advanced_search_classification_prefilled_selector")
            // These three multi-select fields share setupDropdown, ClickSelectionListener and
            // onDropdownClick, and the list passed in identifies the field.
            setupDropdown(classificationTypeTitle, classificationTypeArrow, classificationType,
                classificationTypeBlock, classificationTypes)
    
            // Set up salary bonus filter
            salaryBonusTitle.text = translate("advanced_search_benefits_category")
            salaryBonus.hint = translate("advanced_search_benefits_prefilled_selector")
            setupDropdown(salaryBonusTitle, salaryBonusArrow, salaryBonus, salaryBonusBlock, salaryBonuses)
    
            // Set up work schedule filter
            workScheduleTitle.text = translate("advanced_search_working_type_category")
            workSchedule.hint = translate("advanced_search_working_type_prefilled_selector")
            setupDropdown(workScheduleTitle, workScheduleArrow, workSchedule, workScheduleBlock, workSchedules)
    
            // Set up company filter
            companyTitle.typeface = FontRegistry.boldTypeface
            companyTitle.text = translate("advanced_search_specific_companies_category")
    
            // Suggestions for this field start only after bindFilter attaches
            // CompanySuggestionWatcher.
            companyEditText.typeface = FontRegistry.boldTypeface
            companyEditText.hint = translate("advanced_search_specific_companies_prefilled_input")
            // Opens an explanation dialog whose second button leads to the advertiser page.
            companyInfo.setOnClickListener { onSpecificCompaniesInfoClick(context, it) }
    
            // Shown by default. markFromNotification hides it when the company filter setting is
            // off.
            companyBlock.visibility = View.VISIBLE
    
            // Set up additional settings section
            additionalTitle.typeface = FontRegistry.boldTypeface
            // These three checkboxes map to consultant, hasSalary and provideResidence in
            // applyFilter and bindFilter.
            additionalTitle.text = LocalizationManager.getInstance()
                .translateWithArguments("advanced_search_settings_more_filters_category")
    
            checkbox1Title.typeface = FontRegistry.boldTypeface
            checkbox1Title.text = LocalizationManager.getInstance()
                .translateWithArguments("advanced_search_only_company_offers_checkbox")
    
            checkbox2Title.typeface = FontRegistry.boldTypeface
            checkbox2Title.text = LocalizationManager.getInstance()
                .translateWithArguments("advanced_search_with_salary_checkbox")
    
            checkbox5Title.typeface = FontRegistry.boldTypeface
            checkbox5Title.text = LocalizationManager.getInstance()
                .translateWithArguments("advanced_search_with_accurate_adresses_checkbox")
        }
    }

    /**
     * If the list is empty, it is refilled from getQualifications and not from the search variant
     * used in initViews. The current tag is passed in as the preselected item.
     */
    private fun onQualificationClick(textView: EditText, imageView: ImageView) {
        if (qualifications.isEmpty()) {
            qualifications = ArrayList()
            for (qualification in ParameterCache.getQualifications()) {
                qualifications.add(PopupOneselectAdapter.Item(qualification.nickname!!, qualification))
            }
        }
        // The popup is anchored to the qualification block. Its listener writes the pick back into
        // textView's tag and text.
        showOneselectPopup(
                findViewById<View>(R.id.qualification_block),
                QualificationSelectionListener(textView, imageView, this),
                qualifications,
                textView.getTag(R.id.tag_data) as UserAccount?)
    }

    /**
     * Forwards to the field's click handler, so the arrow and the field share one code path.
     */
    private fun onQualificationArrowClick(edit: EditText) {
        edit.performClick()
    }

    private fun onAddLanguageClick(view: View) {
        addLanguageView(langContainer, false)
    }

    /**
     * Either way, existing rows are discarded. Checking removes them all and hides the add button.
     * Unchecking leaves a single fresh first row, so languages entered before checking are not
     * restored.
     */
    private fun onNoLanguageToggled(addLangBlock: View, compoundButton: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            langContainer.removeAllViews()
            addLangBlock.visibility = View.GONE
            return
        }
        addLangBlock.visibility = View.VISIBLE
        langContainer.removeAllViews()
        addLanguageView(langContainer, true)
    }

    /**
     * Same lazy refill and preselection as onQualificationClick, using
     * ParameterCache.getExperiences.
     */
    private fun onExperienceClick(editText: EditText, imageView: ImageView) {
        if (experiences.isEmpty()) {
            experiences = ArrayList()
            for (experience in ParameterCache.getExperiences()) {
                experiences.add(PopupOneselectAdapter.Item(experience.nickname!!, experience))
            }
        }
        showOneselectPopup(findViewById<View>(R.id.experience_block), ExperienceSelectionListener(editText, imageView, this), experiences, editText.getTag(R.id.tag_data) as UserAccount?)
    }

    private fun onExperienceArrowClick(edit: EditText) {
        edit.performClick()
    }

    private fun onWageDemandInfoClick(context: Context, view: View) {
        ViewStyler.showTooltip(binding.wageDemandInfo, context.getString(R.string.detailed_search_wage_demand_info))
    }

    /**
     * The dialog cannot be cancelled by tapping outside it or pressing back. OK only closes it,
     * and the second button opens the advertiser page.
     */
    private fun onSpecificCompaniesInfoClick(context: Context, view: View) {
        val builder = AlertDialog.Builder(context)
        builder.setCancelable(false)
        builder.setMessage(LocalizationManager.getInstance().translateWithArguments("advanced_search_specific_comapanies_tooltip"))
        builder.setPositiveButton(R.string.dialog_ok, null as DialogInterface.OnClickListener?)
        builder.setNegativeButton(LocalizationManager.getInstance().translateWithArguments("advanced_search_specific_companies_modal_button")) {
            dialogInterface: DialogInterface?, which: Int -> openAdvertiserPage(dialogInterface, which) }
        builder.show()
    }
    
    /**
     * Pushes a link fragment onto the main activity. If the application has no main activity at
     * that moment, nothing happens.
     */
    private fun openAdvertiserPage(dialogInterface: DialogInterface?, which: Int) {
        val activity = Application.instance.mainActivity
        if (activity != null) {
            activity.pushFragment(LinkHelper.newInstance("https://www.jobportal.example/hirdetoink"))
        }
    }

    /**
     * The flag is set before posting, so that a LocationArrivedEvent delivered during the post is
     * still accepted.
     */
    private fun onLocationButtonClick(view: View) {
        awaitingLocation = true
        EventBus.getDefault().post(LocationRequestEvent())
    }

    /**
     * Acts as a toggle. If the shared popup is showing, a tap closes it instead of reopening it,
     * and this applies to any popup this view shows there.
     */
    private fun onCountyClick(textView: EditText) {
        if (mPopup.isShowing) {
            mPopup.dismiss()
            return
        }
        if (counties.isEmpty()) {
            counties = ArrayList()
            for (county in ParameterCache.getCounties()) {
                counties.add(PopupMultiselectAdapter.Item(county.nickname!!, county!!))
            }
        }
        // A new list with the current tag's counties is passed as the preselection, so the popup
        // does not receive the tag collection itself.
        val selectedCounties = ArrayList<UserAccount>()
        val tagCounties = textView.getTag(R.id.tag_data)
        if (tagCounties != null) {
            selectedCounties.addAll(tagCounties as MutableCollection<UserAccount>)
        }
        showMultiselectPopup(findViewById<View>(R.id.county_block), CountySelectionListener(textView), counties, selectedCounties)
    }

    private fun onCountyArrowClick(edit: EditText) {
        edit.performClick()
    }

    /**
     * Gives a multi-select field bold fonts, the dropdown arrow and read-only input. Clicks on the
     * field or the arrow open the popup for itemsList.
     */
    private fun setupDropdown(title: TextView, arrow: ImageView, textView: TextView, dropdownBlock: View, itemsList: MutableList<PopupMultiselectAdapter.Item>) {
        title.setTypeface(FontRegistry.boldTypeface)
        arrow.setImageResource(R.drawable.ic_spinner_down)
        textView.setTypeface(FontRegistry.boldTypeface)
        textView.keyListener = null
        textView.setOnClickListener { onDropdownClick(itemsList, textView, dropdownBlock) }
        arrow.setOnClickListener { onDropdownArrowClick(textView) }
    }

    /**
     * Same toggle behaviour as onCountyClick. An empty list is refilled, and the source is chosen
     * by comparing list identity with the class fields.
     */
    private fun onDropdownClick(itemsList: MutableList<PopupMultiselectAdapter.Item>, textView: TextView, popupBaseView: View) {
        if (mPopup.isShowing) {
            mPopup.dismiss()
            return
        }
        if (itemsList.isEmpty()) {
            val source = when {
                // Uses identity and not equality. Any list that is neither classificationTypes nor
                // salaryBonuses is filled with work schedules.
                itemsList === classificationTypes -> ParameterCache.getClassificationTypes()
                    .filter { it.nickname != "Távmunka" && it.nickname != "Home office" }
                itemsList === salaryBonuses -> ParameterCache.getSalaryBonusSearches()
                else -> ParameterCache.getWorkScheduleSearches()
            }
            for (experience in source) {
                itemsList.add(PopupMultiselectAdapter.Item(experience.nickname!!, experience))
            }
        }
        // readSelectedItems hands the popup a copy of the tag, and ClickSelectionListener writes
        // the new selection back as the tag.
        showMultiselectPopup(popupBaseView, ClickSelectionListener(textView), itemsList, readSelectedItems(textView))
    }

    private fun onDropdownArrowClick(tv: TextView) {
        tv.performClick()
    }

    // The selected advertisers, read back from the chips shown under the company field
    private val advertisers: List<UserAccount>
        get() {
            // Copies each chip's title into the tagged account's nickname before returning, so the
            // account objects in the chip tags are changed by each read.
            val list = ArrayList<UserAccount>()
            for (i in 0 until binding.advertisers.childCount) {
                val hobbyView = binding.advertisers.getChildAt(i) as HobbyView
                val advertiser = hobbyView.tag as UserAccount
                advertiser.nickname = hobbyView.title
                list.add(advertiser)
            }
            return list
        }

    /**
     * Copies the form into filter. Location comes from either the counties or the city, depending
     * on whether the city text is empty. Qualification, languages, experience and the three
     * multi-selects come from tags and language rows, advertiser ids from the chips, and the wage
     * demand number becomes the sort type.
     */
    fun applyFilter(filter: SearchFilter) {
        var i : Int

        // The position text is used as typed, with no trim.
        filter.setKeyword(binding.position.text.toString())
        // An empty city field means county mode. Location ids come from the county tag, and the
        // postal codes, age limit and postal area are cleared.
        if (TextUtils.isEmpty(binding.city.text.toString())) {
            val selectedCounties = binding.county.getTag(R.id.tag_data) as MutableCollection<UserAccount>?
            filter.setLocationIds(EmailValidator.joinIds(selectedCounties))
            // The counties are copied before the clear below. bindFilter can store
            // filter.selectedLocations itself as the county tag, and clearing first would then
            // empty the collection that was about to be re-added.
            val tmpLocationList = mutableListOf<UserAccount>()
            if (selectedCounties != null) {
                tmpLocationList.addAll(selectedCounties)
            }
            // Clear the list before adding new locations
            filter.selectedLocations.clear()
            if (selectedCounties != null) {
                filter.selectedLocations.addAll(tmpLocationList)
            }
            filter.setAgeLimit(null)
            filter.setPostalCodes(AppUtils.emptyString)
            filter.selectedPostalArea = null
        } else {
            // City mode. If the text was typed without picking a suggestion or using the location
            // button, the tag is null and only selectedPostalArea is changed.
            val selectedCity = binding.city.getTag(R.id.tag_data) as Rating?
            filter.selectedPostalArea = selectedCity
            if (selectedCity != null) {
                val allCities = ParameterCache.getCities()
                var postalCodes = ""
                // Every cached city with the same text as the chosen one contributes its rank. For
                // example, two entries with ranks 1011 and 1012 give "1011,1012".
                for (city in allCities) {
                    if (city.text == selectedCity.text) {
                        with(postalCodes) {
                            if (this.isNotEmpty()) {
                                // A comma is added only when postalCodes already has content, so
                                // the list never starts with a comma.
                                postalCodes += ","
                            }
                        }
                        postalCodes += city.rank
                    }
                }
                filter.setPostalCodes(postalCodes)
                filter.setLocationIds(AppUtils.emptyString)
                filter.selectedLocations.clear()
                // Strict-city sets recentOnly and an age limit of 0. Otherwise the seekbar's
                // stored distance value becomes the age limit.
                if (binding.strictCityCheckbox.isChecked) {
                    filter.setRecentOnly(true)
                    filter.setAgeLimit(0)
                } else {
                    filter.setRecentOnly(false)
                    filter.setAgeLimit(findViewById<View>(R.id.distance_seekbar).getTag(R.id.tag_data) as Int?)
                }
                // Read only when a city is chosen. In county mode the filter's excludeViewed is
                // left as it was.
                filter.setExcludeViewed(binding.extendedLocationsCheckbox.isChecked)
            }
        }
        // The filter tag is "en" when the English-only box is checked and null otherwise, and
        // bindFilter reverses this.
        filter.tag = if (binding.onlyEnglishCheckbox.isChecked) "en" else null
        val selectedQualification = binding.qualification.getTag(R.id.tag_data) as UserAccount?
        if (selectedQualification == null) {
            filter.setQualificationId(AppUtils.emptyString)
            filter.selectedQualification = null
        } else {
            // The qualification id is the chosen item's name, and a null name would throw here.
            filter.setQualificationId(selectedQualification.name!!)
            filter.selectedQualification = selectedQualification
        }
        // Both lists are cleared first, so the filter holds only rows that are complete now.
        filter.selectedLanguages.clear()
        filter.selectedLanguageLevels.clear()
        val langIds = StringBuilder()
        val langLevelIds = StringBuilder()
        // Only rows with both a language and a level are kept, keyed by getLang(). If two rows
        // pick the same language, the later row's level replaces the earlier one. The map keeps
        // the position where the language first appeared.
        val langs = mutableMapOf<UserAccount, UserAccount>()
        for (i in 0 until langContainer.childCount) {
            val languageView : EditLanguageView = langContainer.getChildAt(i) as EditLanguageView
            val langId = languageView.getLangId()
            val langLevel = languageView.getLangLevel()
            if (!TextUtils.isEmpty(langId) && langLevel != null) {
                langs[languageView.getLang()!!] = langLevel
            }
        }
        // Both lists and both comma strings grow in the same order, so index i of
        // selectedLanguages matches index i of selectedLanguageLevels. bindFilter relies on this
        // when restoring rows.
        for (lang in langs.keys) {
            // This checks lang.name, not the row's getLangId, so a language with an empty name is
            // left out here even though its row passed the first check.
            var langId: String? = lang.name
            val langLevel = langs[lang]
            if (!TextUtils.isEmpty(langId) && langLevel != null) {
                filter.selectedLanguages.add(lang)
                if (langIds.isNotEmpty()) {
                    langIds.append(",")
                }
                langIds.append(langId)
                filter.selectedLanguageLevels.add(langLevel)
                if (langLevelIds.isNotEmpty()) {
                    langLevelIds.append(",")
                }
                langLevelIds.append(langLevel.name)
            }
        }

        // No usable language gives empty id strings and empty lists.
        if (langIds.isEmpty()) {
            filter.setLanguageIds(AppUtils.emptyString)
            filter.selectedLanguages.clear()
        } else {
            filter.setLanguageIds(langIds.toString())
        }
        if (langLevelIds.isEmpty()) {
            filter.setLanguageLevelIds(AppUtils.emptyString)
            filter.selectedLanguageLevels.clear()
        } else {
            filter.setLanguageLevelIds(langLevelIds.toString())
        }
        // The checkbox is stored as shown, independent of any remaining language rows.
        filter.noLanguageKnowledge = binding.noLangKnowledgeCheckbox.isChecked
        val selectedExperience = binding.experience.getTag(R.id.tag_data) as UserAccount?
        if (selectedExperience == null) {
            filter.setExperienceId(AppUtils.emptyString)
            filter.selectedExperience = null
        } else {
            filter.setExperienceId(selectedExperience.name!!)
            filter.selectedExperience = selectedExperience
        }
        // Each multi-select tag is read as a collection, joined into ids with
        // EmailValidator.joinIds and copied into the filter's matching list after that list is
        // cleared.
        val selectedClassificationTypes = binding.classificationType.getTag(R.id.tag_data) as MutableCollection<UserAccount>?
        filter.selectedClassifications.clear()
        filter.setClassificationTypeIds(EmailValidator.joinIds(selectedClassificationTypes))
        if (selectedClassificationTypes != null) {
            filter.selectedClassifications.addAll(selectedClassificationTypes)
        }
        val selectedSalaryBonuses = binding.salaryBonus.getTag(R.id.tag_data) as MutableCollection<UserAccount>?
        filter.selectedSalaryBonuses.clear()
        filter.setSalaryBonusIds(EmailValidator.joinIds(selectedSalaryBonuses))
        if (selectedSalaryBonuses != null) {
            filter.selectedSalaryBonuses.addAll(selectedSalaryBonuses)
        }

        val selectedWorkSchedules = binding.workSchedule.getTag(R.id.tag_data) as MutableCollection<UserAccount>?
        filter.selectedWorkSchedules.clear()
        filter.setWorkScheduleIds(EmailValidator.joinIds(selectedWorkSchedules))
        if (selectedWorkSchedules != null) {
            filter.selectedWorkSchedules.addAll(selectedWorkSchedules)
        }

        // Each chip's advertiser contributes its name to the employer ids and its email to the
        // string passed to setSortOrder, in chip order.
        var advertiserIds = StringBuilder()
        var advertiserIdHashes = StringBuilder()

        for (advertiser in advertisers){
            if (advertiserIds.isNotEmpty()) advertiserIds.append(",")
            if (advertiserIdHashes.isNotEmpty()) advertiserIdHashes.append(",")
            advertiserIds.append(advertiser.name)
            advertiserIdHashes.append(advertiser.email)
        }
        filter.setEmployerIds(advertiserIds.toString())
        filter.setSortOrder(advertiserIdHashes.toString())
        filter.setSortDescending(binding.wageDemandCheckbox.isChecked)
        // The wage demand text becomes the sort type, with 0 when the text is empty. Text that
        // Integer.parseInt rejects, such as "abc" or a number above Int range like "99999999999",
        // also leaves 0. "350000" gives 350000.
        i = 0
        try {
            val text = binding.wageDemand.text.toString()
            if (text.isNotEmpty()) {
                i = Integer.parseInt(text)
            }
        } catch (e: Exception) {
        }
        filter.setSortType(i)
        // These read binding.checkbox1, checkbox2 and checkbox5 through the public getters.
        filter.setConsultant(isCheckBox1Checked)
        filter.setHasSalary(isCheckBox2Checked)
        filter.setProvideResidence(isCheckBox5Checked)
    }

    /**
     * Loads filter into the form and attaches the position, settlement and company watchers. Each
     * text is written before its suggestion watcher is attached, so restoring the form starts no
     * suggestion requests.
     */
    fun bindFilter(filter: SearchFilter) {
        with(binding) {
            position.setText(filter.keyword)
            // Attached after the keyword is written, so the restored keyword triggers no request.
            position.addTextChangedListener(PositionSuggestionWatcher(binding, this@DetailedSearchView))
            category.setText(filter.sectorNames)
            city.hint = translate("advanced_search_settlement_prefilled_input")
            // The postal area goes into the city tag so applyFilter can rebuild the postal codes.
            // The text write still passes through SettlementVisibilityWatcher, which switches the
            // location blocks.
            if (filter.selectedPostalArea != null) {
                city.setTag(R.id.tag_data, filter.selectedPostalArea)
                city.setText(filter.selectedPostalArea!!.title)
            } else {
                city.setTag(R.id.tag_data, null)
                city.setText("")
            }
            city.addTextChangedListener(SettlementSuggestionWatcher(binding, this@DetailedSearchView))
            val ageLimit = filter.ageLimit
            val locationIds = filter.locationIds
            // Only a single code parses. A stored list such as "1011,1012" gives null, and the
            // distance default then depends on ageLimit and locationIds alone.
            val postalCodes = filter.postalCodes?.toIntOrNull()
            updateDistanceSeekBar(ageLimit, locationIds, postalCodes)

            // The checkboxes are set before their listeners are attached, so onStrictCityToggled
            // does not run here. updateToggleStates is therefore called directly to apply the
            // enabled state and alpha.
            strictCityCheckbox.isChecked = filter.recentOnly
            extendedLocationsCheckbox.isChecked = filter.isExcludeViewed
            updateToggleStates()
            strictCityCheckbox.setOnCheckedChangeListener{ buttonView, isChecked ->
                onStrictCityToggled(isChecked)}
            extendedLocationsCheckbox.setOnCheckedChangeListener { buttonView, isChecked->
                onCheckboxToggled(isChecked)}
            if (filter.selectedLocations.isNotEmpty()) {
                // The filter's own list becomes the tag, which is why applyFilter copies it before
                // clearing selectedLocations.
                county.setTag(R.id.tag_data, filter.selectedLocations)
                val sb = StringBuilder()
                for (popupMultiselectItem in filter.selectedLocations) { // maps the existing selected counties to text to display
                    if (sb.isNotEmpty()) {
                        sb.append(", ")
                    }
                    sb.append(popupMultiselectItem.nickname)
                }
                county.setText(sb.toString())
            } else {
                county.setTag(R.id.tag_data, null)
                county.setText("")
            }
            // Only the exact tag "en" checks the English-only box, and any other value or null
            // leaves it unchecked.
            if (filter.tag != null) {
                onlyEnglishCheckbox.isChecked=filter.tag == "en"
            }else{
                onlyEnglishCheckbox.isChecked=false
            }
            if (filter.selectedQualification != null) {
                qualification.setTag(R.id.tag_data, filter.selectedQualification)
                qualification.setText(filter.selectedQualification!!.nickname)
            } else {
                qualification.setTag(R.id.tag_data, null)
                qualification.setText("")
            }
            val addLangBlock = findViewById<View>(R.id.add_lang_block)
            // With no-language set, the checkbox listener runs and clears the rows and hides the
            // add block. The same is repeated here directly.
            if (filter.noLanguageKnowledge) {
                noLangKnowledgeCheckbox.isChecked=true
                langContainer.removeAllViews()
                addLangBlock.visibility = View.GONE
            } else {
                noLangKnowledgeCheckbox.isChecked=false
                addLangBlock.visibility = View.VISIBLE
                if (filter.selectedLanguages.isNotEmpty()) {
                    // Filters each row in order, starting with the first row created in initViews.
                    // A row is added when i reaches childCount, and addLanguageView validates the
                    // existing rows first. If that check fails, no row appears and getChildAt
                    // returns null, so that language is skipped.
                    var i = 0
                    for (lang in filter.selectedLanguages) {
                        if (i == langContainer.childCount) {
                            addLanguageView(langContainer, false)
                        }
                        val langView = langContainer.getChildAt(i)
                        if (langView != null) {
                            val editLanguageView = langView as EditLanguageView
                            editLanguageView.setLang(lang)
                            try {
                                // The level is taken by the same index as the language. A missing
                                // index throws, which is caught and logged, and the row keeps no
                                // level.
                                val level = filter.selectedLanguageLevels.get(i)
                                if (level != null) {
                                    editLanguageView.setLangLevel(level)
                                }
                            } catch (e: Exception) {
                                Logger.error("no lang level")
                            }
                        }
                        i++
                    }
                } else {
                    langContainer.removeAllViews()
                    addLanguageView(langContainer, true)
                }
            }
            if (filter.selectedExperience != null) {
                binding.experience.setTag(R.id.tag_data, filter.selectedExperience)
                binding.experience.setText(filter.selectedExperience!!.nickname)
            } else {
                binding.experience.setTag(R.id.tag_data, null)
                binding.experience.setText("")
            }
            // The wage demand block appears only after hideDistanceViews has set distanceEnabled
            // and when the sort type is above 0. Otherwise the text is cleared, so the next
            // applyFilter sends a sort type of 0.
            if (distanceEnabled && filter.sortType > 0) {
                binding.additionalBlock.visibility=View.VISIBLE
                binding.wageDemandBlock.visibility=View.VISIBLE
                binding.wageDemandBlockCheckbox.visibility=View.VISIBLE
                binding.wageDemandCheckbox.isChecked=filter.isSortDescending
                binding.wageDemand.setText(filter.sortType.toString())
            }else{
                binding.additionalBlock.visibility=View.GONE
                binding.wageDemandBlock.visibility=View.GONE
                binding.wageDemandBlockCheckbox.visibility=View.GONE
                binding.wageDemand.setText("")
            }
            if (filter.selectedClassifications.isNotEmpty()) {
                // Copied into a new list, so the field's tag is separate from
                // filter.selectedClassifications. The same is done for salary bonuses and work
                // schedules below.
                val classificationTypes = mutableListOf<UserAccount>()
                classificationTypes.addAll(filter.selectedClassifications)
                binding.classificationType.setTag(R.id.tag_data, classificationTypes)
                val sb = StringBuilder()
                for (popupMultiselectItem in filter.selectedClassifications) {
                    if (sb.isNotEmpty()) {
                        sb.append(", ")
                    }
                    sb.append(popupMultiselectItem.nickname)
                }
                binding.classificationType.setText(sb.toString())
            } else {
                binding.classificationType.setTag(R.id.tag_data, null)
                binding.classificationType.setText("")
            }
            if (filter.selectedSalaryBonuses.isNotEmpty()) {
                val salaryBonuses = mutableListOf<UserAccount>()
                salaryBonuses.addAll(filter.selectedSalaryBonuses)
                binding.salaryBonus.setTag(R.id.tag_data, salaryBonuses)
                val sb = StringBuilder()
                for (popupMultiselectItem in filter.selectedSalaryBonuses) {
                    if (sb.isNotEmpty()) {
                        sb.append(", ")
                    }
                    sb.append(popupMultiselectItem.nickname)
                }
                binding.salaryBonus.setText(sb.toString())
            } else {
                binding.salaryBonus.setTag(R.id.tag_data, null)
                binding.salaryBonus.setText("")
            }
            if (filter.selectedWorkSchedules.isNotEmpty()) {
                val workSchedules = mutableListOf<UserAccount>()
                workSchedules.addAll(filter.selectedWorkSchedules)
                binding.workSchedule.setTag(R.id.tag_data, workSchedules)
                val sb = StringBuilder()
                for (popupMultiselectItem in filter.selectedWorkSchedules) {
                    if (sb.isNotEmpty()) {
                        sb.append(", ")
                    }
                    sb.append(popupMultiselectItem.nickname)
                }
                binding.workSchedule.setText(sb.toString())
            } else {
                binding.workSchedule.setTag(R.id.tag_data, null)
                binding.workSchedule.setText("")
            }
            // Attached here and not in initViews, so company suggestions work only after
            // bindFilter.
            binding.companyEditText.addTextChangedListener(CompanySuggestionWatcher(binding, this@DetailedSearchView))
            val employerIds = filter.employerIds
            if (employerIds != null && employerIds.isNotEmpty()) {
                // The stored employer ids are sent in one request. Each advertiser in a list
                // result becomes a chip with the same delete behaviour as a picked suggestion, and
                // a result that is not a list adds nothing.
                val ids = filter.employerIds!!
                AdvertisementApi.requestAdvertisementsByIds(ids).onComplete(object : ResultCallback {

                    override fun onResult(code: Int, result: Any?) {
                        if (result is MutableList<*>) {
                            val list = result
                            val handler = this@DetailedSearchView
                            for (advertiser in list as Iterable<*>) {
                                advertiser as UserAccount
                                val context = handler.context
                                val hobbyView = HobbyView(context)
                                val nickname = advertiser.nickname!!
                                hobbyView.bind(nickname) { view -> binding.advertisers.removeView(view.getTag(R.id.tag_data) as View) }
                                hobbyView.tag = advertiser
                                binding.advertisers.addView(hobbyView)
                            }
                        }
                    }

                }).execute().get()
            } else {
                // With no employer ids, all advertiser chips are removed.
                binding.advertisers.removeAllViews()
            }
            checkbox1.isChecked = filter.consultant
            checkbox2.isChecked= filter.isHasSalary
            checkbox5.isChecked = filter.isProvideResidence
        }
    }

    /**
     * Chooses the seekbar position. A non-null ageLimit wins, and otherwise location id "23" or a
     * postal code from 1000 to 2000 gives 5 and anything else 15. For example, null, null, 1500
     * leads to the index nearest 5, and null, "7", 2500 leads to the index nearest 15. A progress
     * change then stores scaleIndexToValue of that index in the bar's tag.
     */
    private fun updateDistanceSeekBar(ageLimit: Int?, locationIds: String?, postalCodes: Int?) {
        if (ageLimit != null) {
            binding.distanceSeekbar.setProgress(AppUtils.nearestIndex(ageLimit))
        }
        else if (locationIds == "23" || (postalCodes != null && postalCodes in 1000..2000)) {
            binding.distanceSeekbar.setProgress(AppUtils.nearestIndex(5))
        } else {
            binding.distanceSeekbar.setProgress(AppUtils.nearestIndex(15))
        }
    }

    /**
     * Hides the additional-settings title and separator. It also sets distanceEnabled, which
     * bindFilter needs before it shows the wage demand block, so call it before bindFilter.
     */
    fun hideDistanceViews() {
        binding.additionalTitle.visibility = View.GONE
        binding.additionalSeparator.visibility = View.GONE
        distanceEnabled = true
    }

    /**
     * These getters and the matching setters read and write the checkboxes directly. applyFilter
     * copies them into consultant, hasSalary and provideResidence.
     */
    val isCheckBox1Checked: Boolean
        get() = binding.checkbox1.isChecked

    val isCheckBox2Checked: Boolean
        get() = binding.checkbox2.isChecked

    val isCheckBox5Checked: Boolean
        get() = binding.checkbox5.isChecked

    /**
     * Returns the category text as displayed, which setCategoryString or bindFilter sets from
     * filter.sectorNames.
     */
    val categoryString: String
        get() = binding.category.text.toString()

    fun getFromNotification() : Boolean {
        return fromNotification
    }

    /**
     * Each language row is asked to close its own popup, and the loop does not stop early. If any
     * row closed one, this returns true and leaves this view's popup alone. Only when none did
     * does it defer to the base class.
     */
    override fun dismissPopup(): Boolean {
        var triggerDismiss = false
        for (i in 0 until langContainer.childCount) {
            val openView = langContainer.getChildAt(i) as OpenEditView?
            if (openView == null || !openView.dismissPopup()) {
                continue
            }
            triggerDismiss = true
        }
        return if (triggerDismiss) true else super.dismissPopup()
    }

    /**
     * Sets the flag and hides the company block when the settings disable the company filter. The
     * block is not shown again if the flag is later cleared.
     */
    fun markFromNotification() {
        fromNotification = true
        if (!AuthManager.getSettings().isCompanyFilterEnabled) {
            binding.companyBlock.visibility = View.GONE
        }
    }

    /**
     * Looks up s through LocalizationManager.translateWithArguments. Every label in initViews and
     * bindFilter goes through this.
     */
    fun translate(s: String): String {
        return LocalizationManager.getInstance().translateWithArguments(s)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    /**
     * Acts only on the first event after onLocationButtonClick. An address that
     * ParameterUtil.findByAddress cannot match clears the flag and leaves the city field
     * unchanged.
     */
    @Subscribe
    fun onLocationArrived(event: LocationArrivedEvent) {
        if (awaitingLocation) {
            awaitingLocation = false
            val city = ParameterUtil.findByAddress(event)
            if (city != null) {
                // The text is written before the tag, so the city tag ends up holding the located
                // Rating that applyFilter uses for postal codes.
                findViewById<EditText>(R.id.city).setText(city.title)
                findViewById<EditText>(R.id.city).setTag(R.id.tag_data, city)
            }
        }
    }

    /**
     * Clicks on the whole category block go to the caller's listener, since the category field
     * itself takes no typing.
     */
    fun setCategoryClickListener(listener: OnClickListener) {
        binding.categoryBlock.setOnClickListener(listener)
    }

    fun setCategoryString(category: String?) {
        binding.category.setText(category)
    }

    fun setCheckBox1Checked(value: Boolean) {
        binding.checkbox1.isChecked = value
    }

    fun setCheckBox2Checked(value: Boolean) {
        binding.checkbox2.isChecked = value
    }

    fun setCheckBox5Checked(value: Boolean) {
        binding.checkbox5.isChecked = value
    }

    fun setFromNotification(value: Boolean) {
        fromNotification = value
    }

    /**
     * Keeps strict-city and extended-locations from being both chosen. A checked box disables the
     * other and dims both its title and box to 0.5 alpha. For example, with strict-city checked,
     * extended locations is disabled at alpha 0.5 while strict-city stays enabled at 1.0.
     */
    private fun updateToggleStates() {
        // Update strict city checkbox state based on extended locations
        binding.strictCityCheckbox.isEnabled = !binding.extendedLocationsCheckbox.isChecked
        binding.strictCity.alpha = if (binding.extendedLocationsCheckbox.isChecked) 0.5f else 1.0f
        binding.strictCityCheckbox.alpha = if (binding.extendedLocationsCheckbox.isChecked) 0.5f else 1.0f

        // Update extended locations checkbox state based on strict city
        binding.extendedLocationsCheckbox.isEnabled = !binding.strictCityCheckbox.isChecked
        binding.extendedLocationsTitle.alpha = if (binding.strictCityCheckbox.isChecked) 0.5f else 1.0f
        binding.extendedLocationsCheckbox.alpha = if (binding.strictCityCheckbox.isChecked) 0.5f else 1.0f
    }

    /**
     * When strict-city is checked, the distance block and location separator are hidden because a
     * strict search uses an age limit of 0. The toggle states are then recomputed.
     */
    private fun onStrictCityToggled(isChecked: Boolean) {

        if (isChecked) {
            binding.distanceBlock.visibility = View.GONE
            binding.locationSeparator.visibility = View.GONE
        } else {
            binding.distanceBlock.visibility = View.VISIBLE
            binding.locationSeparator.visibility = View.VISIBLE
        }
        updateToggleStates()
    }

    /**
     * Only refreshes the mutual enabled state, and no blocks are shown or hidden.
     */
    private fun onCheckboxToggled(isChecked: Boolean) {
        updateToggleStates()
    }

    /**
     * Switches the location section on every city text change. Empty text shows the county
     * selector, and any text shows the distance, strict-city and extended-location controls.
     */
    private class SettlementVisibilityWatcher(
        private val binding: WidgetDetailedSearchBinding,
        private val view: DetailedSearchView
    ) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val hasCityText = binding.city.text.toString().isNotEmpty()

            // Made visible first, and the branches below may hide it again.
            binding.locationSeparator.visibility = View.VISIBLE
            if (!hasCityText){
                binding.countyTitle.visibility = View.VISIBLE
                binding.countyBlock.visibility = View.VISIBLE
                binding.strictCityBlock.visibility = View.GONE
                binding.extendedLocationsBlock.visibility = View.GONE
                binding.extendedLocationsSeparator.visibility = View.GONE
                // Unchecking can run onStrictCityToggled, which shows the distance block. The line
                // after hides it again, so the distance block ends up hidden in county mode.
                binding.strictCityCheckbox.isChecked = false
                binding.location0Separator.visibility = View.GONE
                binding.distanceBlock.visibility = View.GONE
            } else {
                binding.countyTitle.visibility = View.GONE
                binding.countyBlock.visibility = View.GONE
                // Follows the strict-city state the same way onStrictCityToggled does, so the
                // layout stays consistent whichever one runs last.
                if (binding.strictCityCheckbox.isChecked) {
                    binding.distanceBlock.visibility = View.GONE
                    binding.locationSeparator.visibility = View.GONE
                } else {
                    binding.distanceBlock.visibility = View.VISIBLE
                    binding.locationSeparator.visibility = View.VISIBLE
                }
                binding.strictCityBlock.visibility = View.VISIBLE
                // Both views depend on getFromNotification, so coming from a notification hides
                // the extended-locations block and its separator together.
                binding.extendedLocationsBlock.visibility = if (view.getFromNotification() == true) View.GONE else View.VISIBLE
                binding.extendedLocationsSeparator.visibility = if (view.getFromNotification() == false) View.VISIBLE else View.GONE
                binding.location0Separator.visibility = View.VISIBLE
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    companion object {

        /**
         * Returns a new list with the tag's items, or an empty list when the tag is null. Changes
         * to it never reach the stored tag.
         */
        private fun readSelectedItems(view: View): MutableList<UserAccount> {
            val list = ArrayList<UserAccount>()
            val tag = view.getTag(R.id.tag_data)
            if (tag != null) {
                list.addAll(tag as MutableCollection<UserAccount>)
            }
            return list
        }

        /**
         * The collection passed in becomes the tag as given. The text lists nicknames joined with
         * ", ", for example two items "A" and "B" give "A, B".
         */
        private fun writeSelectedItems(collection: Collection<UserAccount>, view: TextView) {
            view.setTag(R.id.tag_data, collection)
            val sb = StringBuilder()
            for (item in collection) {
                if (sb.isNotEmpty()) {
                    sb.append(", ")
                }
                sb.append(item.nickname)
            }
            view.setText(sb.toString())
        }

    }

}
