/*
 * A personal-data form for a profile. bindEntity fills its fields from a ProfileEntity, and the
 * entity getter reads them back as a new ProfileEntity. Each picked value lives in the
 * R.id.tag_data tag of its view: the bound entity on this view itself, a city or country on
 * location, a year Int on dob, and a collection of license parameters on drivingLicense. The text
 * shown in those fields is derived from the tags. The year comes from a YearPickerDialogFragment
 * and licenses from a multiselect popup. Location comes from a typed search in
 * LocationTextWatcher, or from a LocationRequestEvent answered by a LocationArrivedEvent over
 * EventBus while the view is attached. bindEntity must run before entity is read, since the getter
 * casts the tags it sets.
 */
package hu.dalronor.profile.ui.widgets

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import app.ui.binding.EditPersonalBinding
import app.candidate.ProfileEntity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import hu.dalronor.app.event.LocationArrivedEvent
import hu.dalronor.app.event.LocationRequestEvent
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.OpenEditView
import hu.dalronor.app.ui.widgets.ItemPopupAdapter as PopupAdapter
import hu.dalronor.app.ui.widgets.PopupMultiselectAdapter
import hu.dalronor.app.ui.widgets.YearPickerDialogFragment
import app.account.UserAccount as ParameterBase
import app.account.ParameterCache
import app.account.Rating
import app.util.LocalizedText
import app.util.ParameterUtil
import java.util.Calendar

class EditPersonalView: OpenEditView{
    private lateinit var binding: EditPersonalBinding
    /**
     * Selectable license options, built once from ParameterCache in initViews; left unset in edit
     * mode, where initViews returns before this point.
     */
    private lateinit var mDrivingLicenses: MutableList<PopupMultiselectAdapter.Item>
    /**
     * Set when this view asks for a location, so onLocationArrived only handles a
     * LocationArrivedEvent that follows its own request.
     */
    private var pendingLocation = false

    constructor(context: Context):super(context){
        initViews(context)
    }
    constructor(context: Context, attrs: AttributeSet):super(context, attrs){
        initViews(context)
    }
    constructor(context: Context, attrs: AttributeSet, defStyle: Int):super(context, attrs, defStyle){
        initViews(context)
    }

    private fun initViews(context: Context) {
        // Inflated with attachToParent true, so the layout's views become children of this view
        // before any of them is configured.
        binding = EditPersonalBinding.inflate(LayoutInflater.from(context), this, true)

        // Design view renders only the layout, no touchable views
        if(isInEditMode) return
        mDrivingLicenses = mutableListOf<PopupMultiselectAdapter.Item>()
        for( r in ParameterCache.getDrivingLicenses()){
            // Each cached license becomes a popup item labelled by its nickname, with the
            // parameter itself as the value handed back on selection.
            val item = PopupMultiselectAdapter.Item(r.nickname!!, r as ParameterBase)
            mDrivingLicenses.add(item)
        }
        ParameterUtil.moveDefaultFirst(mDrivingLicenses)
        binding.lastName.typeface = FontRegistry.instance.mediumTypeface
        binding.firstName.typeface = FontRegistry.instance.mediumTypeface
        // Stays hidden until the phone field loses focus with text in it, or bindEntity finds a
        // mobile value.
        binding.phoneCorrect.visibility = View.INVISIBLE
        binding.phone.typeface = FontRegistry.instance.mediumTypeface
        binding.drivingLicense.hint = LocalizationManager.getInstance().translate("profile_personal_data_license_placeholder")
        binding.dob.hint = LocalizationManager.getInstance().translate("profile_personal_data_birth_year_placeholder")
        binding.location.hint = LocalizationManager.getInstance().translate("profile_personal_data_location_placeholder")
        binding.phone.hint = LocalizationManager.getInstance().translate("profile_personal_data_phone_placeholder")
        binding.lastName.hint = LocalizationManager.getInstance().translate("profile_personal_data_last_name_placeholder")
        binding.firstName.hint = LocalizationManager.getInstance().translate("profile_personal_data_first_name_placeholder")
        binding.phone.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> onPhoneFocusChanged(v, hasFocus) }
        binding.setLocationButton.setOnClickListener{v -> onLocationButtonClick(v)}
        binding.location.typeface = FontRegistry.instance.mediumTypeface
        binding.dob.typeface = FontRegistry.instance.mediumTypeface
        // With no key listener the field can't be typed into; a click opens the year picker, and
        // the chosen year is kept in the tag.
        binding.dob.keyListener = null
        binding.dob.setOnClickListener{v -> showYearPicker(v)}
        binding.dobCorrect.setOnClickListener {v -> onDobIconClick(v) }
        binding.drivingLicense.typeface = FontRegistry.instance.mediumTypeface
        // Not typeable either; clicks toggle the multiselect popup, and the selection is kept in
        // the tag.
        binding.drivingLicense.keyListener = null
        binding.drivingLicense.setOnClickListener{v -> toggleLicensePopup(v)}
        binding.drivingLicenseCorrect.setOnClickListener { v -> onLicenseIconClick(v) }
    }

    /**
     * Shows the check icon only when focus leaves the field with text in it; gaining focus changes
     * nothing.
     */
    private fun onPhoneFocusChanged(v: View, hasFocus: Boolean){
        if(!hasFocus) {
            if (TextUtils.isEmpty(binding.phone.text.toString()))
                binding.phoneCorrect.visibility = View.INVISIBLE
            else
                binding.phoneCorrect.visibility = View.VISIBLE
        }
    }

    private fun onLocationButtonClick(v: View){
        pendingLocation = true
        EventBus.getDefault().post(LocationRequestEvent())
    }

    @Subscribe
    fun onLocationArrived(event: LocationArrivedEvent){
        if(pendingLocation){
            // Cleared before the address checks, so an empty or unmatched answer still ends the
            // request.
            pendingLocation = false
            if(event.addresses.isNotEmpty()){
                val city = ParameterUtil.findByAddress(event)
                if(city != null) {
                    // Text is set before the tag: once bound, setText runs LocationTextWatcher,
                    // which resets the tag to an empty Rating, and the following setTag puts the
                    // found city back.
                    binding.location.setText(city.title)
                    binding.location.setTag(R.id.tag_data, city)
                }
            }
        }
    }

    private fun showYearPicker(v: View){
        val tagYear = binding.dob.getTag(R.id.tag_data)
        val cal = Calendar.getInstance()
        // A stored year above zero opens the picker on that year; no tag, or 0 after clearing,
        // falls back to 1990.
        if(tagYear!=null && tagYear as Int > 0)
            cal.set(Calendar.YEAR, tagYear)
        else
            cal.set(Calendar.YEAR, 1990)
        val selectedYear = cal.get(Calendar.YEAR)
        val dialogFragment = YearPickerDialogFragment()
        dialogFragment.selectedYear = selectedYear
        dialogFragment.listener = YearPickerListener(binding, this)
        // Shown through the main activity's fragment manager, so Application.instance.mainActivity
        // has to be a MainActivity here.
        dialogFragment.show((Application.instance.mainActivity as MainActivity).supportFragmentManager, "YearPickerDialog")
    }

    class YearPickerListener(private val binding: EditPersonalBinding,
                             private val personalView: EditPersonalView): YearPickerDialogFragment.OnYearSelectedListener{
        /**
         * Year 0 clears the field; any other year is stored in the dob tag and shown as text
         * through formatYearText.
         */
        override fun onYearSelected(year: Int, month: Int, day: Int) {
            if(year == 0) {
                binding.dob.setTag(R.id.tag_data, 0)
                personalView.formatYearText(binding.dob)
            }else{
                val cal = Calendar.getInstance()
                // Calendar is lenient by default, so the stored year is the normalized one:
                // set(2000, 12, 1) rolls over to January 2001 and stores 2001.
                cal.set(year, month, 1)
                binding.dob.setTag(R.id.tag_data, cal.get(Calendar.YEAR))
                personalView.formatYearText(binding.dob)
            }
        }
    }

    private fun onDobIconClick(v: View){
        // Forwards the icon tap to the field, so it opens the same picker as tapping dob.
        binding.dob.performClick()
    }

    private fun toggleLicensePopup(v: View){
        // A tap while the popup is open closes it instead of opening another.
        if(mPopup.isShowing){
            mPopup.dismiss()
        }else {
            val selectedList = mutableListOf<ParameterBase>()
            val dlData = binding.drivingLicense.getTag(R.id.tag_data)
            if(dlData != null)
                // Before bindEntity the tag is null and the popup opens with nothing checked;
                // otherwise it starts from a copy of the current selection.
                selectedList.addAll(dlData as MutableCollection<ParameterBase>)
            showMultiselectPopup(binding.drivingLicenseBlock, DrivingLicenseSelectListener(this), mDrivingLicenses, selectedList )
        }
    }


    class DrivingLicenseSelectListener(private val personalView: EditPersonalView): PopupMultiselectAdapter.SelectionListener{
        override fun onSelectionChanged(list: Collection<ParameterBase>) {
            // Each change replaces the whole selection and the field text.
            personalView.setDrivingLicences(list)
        }
    }

    private fun onLicenseIconClick(v: View){
        binding.drivingLicense.performClick()
    }


    /**
     * Stores the collection as the tag that toggleLicensePopup and the entity getter read, and
     * shows the nicknames joined by a comma and a space: nicknames A and B give "A, B", and an
     * empty collection gives an empty field.
     */
    private fun setDrivingLicences(collection: Collection<ParameterBase>){
        binding.drivingLicense.setTag(R.id.tag_data, collection)
        val sb = StringBuilder()
        for ( l in collection){
            if(sb.isNotEmpty())
                sb.append(", ")
            sb.append(l.nickname)
        }
        binding.drivingLicense.setText(sb.toString())
    }

    private fun formatYearText(v: EditText){
        // Expects an Int tag, which bindEntity and YearPickerListener always set; 0 means no year
        // and empties the text.
        val year = v.getTag(R.id.tag_data) as Int
        if(year==0){
            v.setText("")
        }else {
            v.setText(year.toString())
        }
    }

    class LocationTextWatcher(private val binding: EditPersonalBinding,
                              private val personalView: EditPersonalView): TextWatcher{
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // Typed text no longer matches a picked entry, so the location is empty until one is picked.
            binding.location.setTag(R.id.tag_data, Rating())
            val text = LocalizedText.stripAccents(binding.location.text.toString())
            // Suggestions start at three characters after accent stripping; shorter text closes
            // the popup.
            if(text.length > 2){
                val list = mutableListOf<PopupAdapter.Item>()
                var addedList = mutableListOf<String>()
                val cities = ParameterCache.getCitiesWithBP2()
                val countries = ParameterCache.getCountries()
                val countryList = mutableListOf<Rating>()
                // Countries are wrapped in Ratings so they share the city item type: score holds
                // the country name parsed as Int, and text holds the accent-stripped nickname used
                // for matching.
                for( country in countries){
                    val suggestion = Rating()
                    suggestion.score = country.name!!.toInt()
                    suggestion.title = country.nickname
                    suggestion.text = LocalizedText.stripAccents(country.nickname!!)
                    // rank -100 marks a country instead of a city
                    suggestion.rank = -100
                    countryList.add(suggestion)
                }
                // Cities come first and need a nonzero score; matching is case-insensitive on
                // accent-stripped text, and addedList drops repeated titles, so a country named
                // like a listed city is left out.
                for(city in cities){
                    if(!addedList.contains(city.title) && city.score != 0 && city.text!!.contains(text, true)){
                        list.add(PopupAdapter.Item(city.title!!, city))
                        addedList.add(city.title!!)
                    }
                }
                for( country in countryList){
                    if(!addedList.contains(country.title) && country.text!!.contains(text, true)){
                        list.add(PopupAdapter.Item(country.title!!, country))
                        addedList.add(country.title!!)
                    }
                }
                // With no match the popup gets no call, so a popup already shown stays as it was.
                if(list.isNotEmpty())
                    personalView.showClickableList(binding.locationBlock, View.OnClickListener {v -> onLocationItemClick(v)}, list)
            }else{
                personalView.mPopup.dismiss()
            }
        }

        private fun onLocationItemClick(v: View){
            val item = v.getTag(R.id.tag_data) as PopupAdapter.Item
            // The watcher is detached while the chosen title is written, otherwise that write
            // would reset the tag and run the search again; it is re-added afterwards for further
            // typing.
            binding.location.removeTextChangedListener(this)
            binding.location.setText(item.title)
            binding.location.setTag(R.id.tag_data, item.item)
            binding.location.addTextChangedListener(this)
            personalView.mPopup.dismiss()
        }
    }


    /**
     * Builds a fresh ProfileEntity from the bound one plus the current field values; reading it
     * before bindEntity fails on the tag casts.
     */
    val entity: ProfileEntity
        get() {
            val src = getTag(R.id.tag_data) as ProfileEntity
            val entity = ProfileEntity(src.email)
            entity.firstName = src.firstName
            entity.lastName = src.lastName
            entity.phone = src.phone
            entity.birthMonth = src.birthMonth
            entity.weight = src.weight
            entity.subscribed = src.subscribed
            // The text fields map to entity properties exactly as bindEntity fills them (lastName
            // view to phone, firstName view to lastName, phone view to mobile), so a round trip
            // keeps each value in place.
            entity.phone = binding.lastName.text.toString()
            entity.lastName = binding.firstName.text.toString()
            entity.mobile = binding.phone.text.toString()
            // The location tag holds either a city or a country Rating, and only one of the two
            // ids is kept: a country's score goes to birthMonth with birthYear zeroed, and a
            // city's score goes to birthYear with birthMonth zeroed. bindEntity checks birthYear
            // first, so it matches this layout. A country bound by bindEntity is no Rating and
            // keeps the bound ids.
            val city = binding.location.getTag(R.id.tag_data) as? Rating
            if(city != null){
                // rank -100 marks a country instead of a city
                if(city.rank == -100) {
                    entity.birthMonth = city.score
                    entity.birthYear = 0
                }else {
                    entity.birthMonth = 0
                    entity.birthYear = city.score
                }
            }else{
                entity.birthYear = src.birthYear
            }
            // Non-null once bindEntity has run setDrivingLicences; licenses are written back as
            // their name strings, the same strings bindEntity parses into ids.
            val licenses = binding.drivingLicense.getTag(R.id.tag_data) as MutableCollection<ParameterBase>
            entity.interests.clear()
            for( l in licenses){
                entity.interests.add(l.name!!)
            }
            // birthDay receives the year held in the dob tag, 0 when cleared.
            entity.birthDay = binding.dob.getTag(R.id.tag_data) as Int
            return entity
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered only while attached, so onLocationArrived is not called on a detached view.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    /**
     * Fills the form from profileEntity and keeps it as this view's tag, the base copy for the
     * entity getter.
     */
    fun bindEntity(profileEntity: ProfileEntity){
        setTag(R.id.tag_data, profileEntity)
        binding.lastName.setText(profileEntity.phone)
        binding.firstName.setText(profileEntity.lastName)
        binding.phone.setText(profileEntity.mobile)
        // An empty mobile hides the check icon with GONE, while the focus handler uses INVISIBLE.
        if( TextUtils.isEmpty( profileEntity.mobile))
            binding.phoneCorrect.visibility = View.GONE
        else
            binding.phoneCorrect.visibility = View.VISIBLE
        binding.location.typeface = FontRegistry.instance.mediumTypeface
        // birthYear holds a city id and is checked first; birthMonth is read as a country id only
        // when there is no city, matching the layout the entity getter writes.
        if(profileEntity.birthYear != null && profileEntity.birthYear!! > 0) {
            val city = ParameterCache.getCityWithBP2(profileEntity.birthYear!!)
            if(city != null) {
                binding.location.setText(city.title)
                binding.location.setTag(R.id.tag_data, city)
            }
        }else if(profileEntity.birthMonth != null && profileEntity.birthMonth!! > 0){
            val county = ParameterCache.getCountry(profileEntity.birthMonth!!)
            if(county != null){
                binding.location.setText(county.nickname)
                binding.location.setTag(R.id.tag_data, county)
            }
        }
        // Added after the bound location is written, so that write keeps its city or country tag
        // instead of being reset.
        binding.location.addTextChangedListener(LocationTextWatcher(binding, this))


        // A missing or non-positive birthDay stores 0, so the tag is always an Int for
        // formatYearText and the getter; the text is left as it was in that case.
        if(profileEntity.birthDay != null && (profileEntity.birthDay?:0) > 0) {
            binding.dob.setTag(R.id.tag_data, profileEntity.birthDay)
            binding.dob.setText(profileEntity.birthDay.toString())
        }else
            binding.dob.setTag(R.id.tag_data, 0)
        val interests = mutableListOf<ParameterBase>()
        // Interests that don't parse as an Int, or that name no cached license, are skipped.
        for( intStr in profileEntity.interests){
            try {
                val dl = ParameterCache.getDrivingLicense(Integer.parseInt(intStr))
                if(dl!=null)
                    interests.add(dl)
            }catch (e: Exception){
            }
        }
        // Called even with an empty list, so the license tag is never null after binding.
        setDrivingLicences(interests)
    }
}
