/*
 * A form view for editing a person's profile: first and last name, address, location (a city or a
 * country), birth year and driving licences. Each picked value is kept in its field's
 * R.id.tag_data tag, and the shown text is derived from it: a CityItem or lookup for location, an
 * Int year for dob (0 means none), and a collection of ParameterBase for licences. bind must run
 * first, because it fills the fields and stores the original entity as this view's tag. The entity
 * getter then merges that original with the current tags and text. The locate button posts a
 * SearchRequestEvent over EventBus, and the view, registered while attached, fills the location
 * from the LocationEvent that answers it.
 */
package hu.dalronor.employee.ui.widget

import a8.CityItem
import hu.dalronor.app.network.entity.ParameterBase
import a8.ParameterRepository
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import e8.YearPickerDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import f8.ParameterMultiPicker
import f8.ParameterMultiPicker.ParameterMultiItem
import f8.PopupAdapter
import g8.LocationHelper
import g8.TextNormalizer
import hu.dalronor.app.Application
import hu.dalronor.app.R
import hu.dalronor.app.ui.activity.MainActivity
import app.candidate.ProfileEntity
import u7.AppFonts
import x7.LocationEvent
import x7.SearchRequestEvent
import java.util.Calendar

class EditPersonalView : OpenEditView {

    /**
     * Licence choices, built once in setUp from ParameterRepository.drivingLicenses and handed to
     * the multi-select popup as the available options.
     */
    private lateinit var mDrivingLicenses: MutableList<ParameterMultiItem>
    /**
     * Set only by the locate button and cleared by the next LocationEvent, so location events this
     * view did not request are ignored.
     */
    private var awaitingLocation: Boolean = false

    constructor(context: Context) : super(context) {
        setUp(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)  {
        setUp(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setUp(context)
    }

    /**
     * Shared by all three constructors. In layout preview (isInEditMode) only the layout is
     * inflated, and no repository data, fonts or listeners are set up.
     */
    private fun setUp(context: Context) {
        inflate(context, R.layout.widget_edit_personal, this)
        if (isInEditMode) return

        mDrivingLicenses = ArrayList()
        for (lookup in ParameterRepository.drivingLicenses) {
            // Every licence lookup must have a name; a null name throws here.
            mDrivingLicenses.add(ParameterMultiItem(lookup.name!!, lookup))
        }
        LocationHelper.setDrivingLicenseOptions(mDrivingLicenses)

        //region first name
        findViewById<EditText>(R.id.first_name).typeface = AppFonts.typeface
        //endregion

        //region last name
        findViewById<EditText>(R.id.last_name).typeface = AppFonts.typeface
        //endregion

        //region address
        findViewById<ImageView>(R.id.address_icon).visibility = View.INVISIBLE
        findViewById<EditText>(R.id.address).typeface = AppFonts.typeface
        // On focus loss the icon is shown only when the address holds text. Here empty text makes
        // it INVISIBLE, which keeps its space, while bind uses GONE.
        findViewById<EditText>(R.id.address).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.address).text.toString())) {
                    findViewById<ImageView>(R.id.address_icon).visibility = View.INVISIBLE
                } else {
                    findViewById<ImageView>(R.id.address_icon).visibility = View.VISIBLE
                }
            }
        }
        findViewById<ImageView>(R.id.locate_button).setOnClickListener {
            // The flag is raised before posting so that the reply is accepted in
            // onLocationArrived.
            awaitingLocation = true
            EventBus.getDefault().post(SearchRequestEvent())
        }
        //endregion

        //region location
        findViewById<EditText>(R.id.location).typeface = AppFonts.typeface
        //endregion

        //region year
        findViewById<EditText>(R.id.dob).typeface = AppFonts.typeface
        // With no key listener the keyboard cannot edit the year; it changes only through the
        // dialog.
        findViewById<EditText>(R.id.dob).keyListener = null
        findViewById<EditText>(R.id.dob).setOnClickListener {
            val tag = findViewById<EditText>(R.id.dob).getTag(R.id.tag_data)
            val calendar = Calendar.getInstance()
            // Chooses the dialog's starting year. A null or non-positive tag (bind stores 0 for no
            // year) opens at 1990, and a tag of 1985 opens at 1985.
            if (tag == null) {
                calendar.set(Calendar.YEAR, 1990)
            } else if ((tag as Int) > 0) {
                calendar.set(Calendar.YEAR, tag)
            } else {
                calendar.set(Calendar.YEAR, 1990)
            }
            val year = calendar.get(Calendar.YEAR)
            val dialog = YearPickerDialog()
            dialog.year = year
            dialog.onYearSetListener = object : YearPickerDialog.OnYearSetListener {
                override fun onYearSelected(year: Int, month: Int, day: Int) {
                    // A year of 0 from the dialog clears the field. Any other value goes through a
                    // Calendar set to that year and month, and only the year is stored in the tag.
                    if (year == 0) {
                        findViewById<EditText>(R.id.dob).setTag(R.id.tag_data, 0)
                        setYearText(findViewById(R.id.dob))
                    } else {
                        val calendar = Calendar.getInstance()
                        calendar.set(year, month, 1)
                        findViewById<EditText>(R.id.dob).setTag(R.id.tag_data, calendar.get(Calendar.YEAR))
                        setYearText(findViewById(R.id.dob))
                    }
                }
            }
            // The current activity must be a MainActivity; otherwise the cast throws.
            dialog.show((Application.instance.currentActivity as MainActivity).supportFragmentManager, "YearPickerDialog")
        }
        // The icon just forwards to the field's click, so both open the same dialog.
        findViewById<ImageView>(R.id.dob_icon).setOnClickListener {
            findViewById<EditText>(R.id.dob).performClick()
        }
        //endregion

        //region license
        findViewById<EditText>(R.id.driving_license).typeface = AppFonts.typeface
        findViewById<EditText>(R.id.driving_license).keyListener = null
        findViewById<EditText>(R.id.driving_license).setOnClickListener {
            // Tapping the field toggles the inherited popup instead of opening a second one.
            if (mPopup.isShowing) {
                mPopup.dismiss()
            } else {
                val list = mutableListOf<ParameterBase>()
                // The current selection is copied into a new list and passed as the preselected
                // items. The tag stays null until bind has run.
                val tag = findViewById<EditText>(R.id.driving_license).getTag(R.id.tag_data)
                if (tag != null) {
                    list.addAll(tag as MutableCollection<ParameterBase>)
                }
                val picker = object : ParameterMultiPicker.MultiPickerListener {
                    override fun onSelectionChanged(list: Collection<Any>) {
                        // Each change in the picker rewrites the tag and the text at once, so no
                        // confirm step is needed.
                        setDrivingLicences(list as Collection<ParameterBase>)
                    }
                }
                showPopupMultiselect(findViewById<LinearLayout>(R.id.driving_license_block), picker, mDrivingLicenses, list)
            }
        }
        findViewById<ImageView>(R.id.driving_license_icon).setOnClickListener {
            findViewById<EditText>(R.id.driving_license).performClick()
        }
        //endregion
    }

    /**
     * Stores the collection as the tag and shows the names joined by commas; for example, items
     * named A and B show "A, B", and an empty collection shows empty text.
     */
    private fun setDrivingLicences(collection: Collection<ParameterBase>) {
        findViewById<EditText>(R.id.driving_license).setTag(R.id.tag_data, collection)
        val builder = StringBuilder()
        for (item in collection) {
            if (builder.isNotEmpty()) builder.append(", ")
            builder.append(item.name)
        }
        findViewById<EditText>(R.id.driving_license).setText(builder.toString())
    }

    private fun setYearText(text: EditText) {
        // The tag must already hold an Int, which bind or the dialog sets; a tag of 0 shows empty
        // text.
        val tag = text.getTag(R.id.tag_data) as Int
        if (tag == 0) {
            text.setText("")
        } else {
            text.setText(tag.toString())
        }
    }

    val entity: ProfileEntity
        get() {
            // Rebuilt on every read from the entity stored by bind, so reading it before bind
            // throws. The id, email, postal code and phone are carried over unchanged, and the
            // rest comes from the form.
            val old = getTag(R.id.tag_data) as ProfileEntity
            val profileEntity = ProfileEntity(old.id)
            profileEntity.email = old.email
            profileEntity.lastName = old.lastName
            profileEntity.firstName = old.firstName
            profileEntity.lookupId = old.lookupId
            profileEntity.postalCode = old.postalCode
            profileEntity.phone = old.phone

            profileEntity.firstName = findViewById<EditText>(R.id.first_name).text.toString()
            profileEntity.lastName = findViewById<EditText>(R.id.last_name).text.toString()
            profileEntity.address = findViewById<EditText>(R.id.address).text.toString()
            // the tag may still hold the bound lookup entry; then the previous ids are kept
            val cityItem: CityItem? = findViewById<EditText>(R.id.location).getTag(R.id.tag_data) as? CityItem
            if (cityItem != null) {
                // Type -100 marks the country entries built in the location search. Their id goes
                // to lookupId with cityId 0, and a city does the reverse; for example, a country
                // with id 36 gives lookupId 36 and cityId 0. A cleared item, with id 0, writes 0
                // into whichever id its type selects.
                if (cityItem.type == -100) {
                    profileEntity.lookupId = cityItem.id
                    profileEntity.cityId = 0
                } else {
                    profileEntity.lookupId = 0
                    profileEntity.cityId = cityItem.id
                }
            } else {
                profileEntity.cityId = old.cityId
            }

            val tag = findViewById<EditText>(R.id.driving_license).getTag(R.id.tag_data)
            // Requires the licence tag to be set, which bind always does through
            // setDrivingLicences.
            val list = tag as MutableCollection<ParameterBase>

            profileEntity.licenseIds.clear()
            for (item in list) {
                // Every selected licence must have a non-null id.
                profileEntity.licenseIds.add(item.id!!)
            }

            // 0 when no year is chosen, because bind always stores an Int here.
            profileEntity.birthYear = findViewById<EditText>(R.id.dob).getTag(R.id.tag_data) as Int

            return profileEntity
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Receives events only while attached; unregistering comes before super in
        // onDetachedFromWindow.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    @Subscribe
    fun onLocationArrived(event: LocationEvent) {
        // The flag is cleared even when no item or city comes back, so another press of the locate
        // button is needed to accept a later event.
        if (awaitingLocation) {
            awaitingLocation = false
            if (event.items.isEmpty()) return
            val city: CityItem? = LocationHelper.findCity(event)
            city?.let {
                // setText fires the watcher added in bind, which resets the tag to a cleared item.
                // The setTag after it must therefore come second, or the found city would be lost.
                findViewById<EditText>(R.id.location).setText(city.label)
                findViewById<EditText>(R.id.location).setTag(R.id.tag_data, city)
            }
        }
    }

    fun bind(profileEntity: ProfileEntity) {
        // This stored original is what the entity getter copies unchanged fields from.
        setTag(R.id.tag_data, profileEntity)

        findViewById<EditText>(R.id.first_name).setText(profileEntity.firstName)
        findViewById<EditText>(R.id.last_name).setText(profileEntity.lastName)

        findViewById<EditText>(R.id.address).setText(profileEntity.address)
        if (TextUtils.isEmpty(profileEntity.address)) {
            findViewById<ImageView>(R.id.address_icon).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.address_icon).visibility = View.VISIBLE
        }
        findViewById<EditText>(R.id.location).typeface = AppFonts.typeface
        val cityId = profileEntity.cityId
        val lookupId = profileEntity.lookupId
        // A positive cityId wins over lookupId. If neither is positive or neither is found, the
        // location field is left untouched.
        if (cityId != null && cityId > 0) {
            val city = ParameterRepository.findCity(cityId)
            if (city != null) {
                findViewById<EditText>(R.id.location).setText(city.label)
                findViewById<EditText>(R.id.location).setTag(R.id.tag_data, city)
            }
        } else if (lookupId != null && lookupId > 0) {
            val lookup = ParameterRepository.findCountry(lookupId)
            if (lookup != null) {
                findViewById<EditText>(R.id.location).setText(lookup.name)
                findViewById<EditText>(R.id.location).setTag(R.id.tag_data, lookup)
            }
        }
        // The watcher is added after the initial text is set, so filling the field here does not
        // reset its tag or open the popup.
        findViewById<EditText>(R.id.location).addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // Typed text no longer matches a picked entry, so the location is empty until one is picked.
                val cleared = CityItem()
                cleared.id = 0
                findViewById<EditText>(R.id.location).setTag(R.id.tag_data, cleared)
                // Searching starts at three normalized characters; for example, two letters close
                // the popup and a third one searches.
                val text = TextNormalizer.normalize(findViewById<EditText>(R.id.location).text.toString())
                if (text.length > 2) {
                    val list: MutableList<PopupAdapter.Item> = mutableListOf()
                    val names: MutableList<String> = mutableListOf()
                    val cities: MutableList<CityItem> = ParameterRepository.getCities()
                    val countries: MutableList<ParameterBase> = ParameterRepository.getCountries()
                    val result = mutableListOf<CityItem>()
                    // Countries are wrapped as CityItems with type -100 so that the entity getter
                    // can tell them from cities.
                    for (lookup in countries) {
                        val item = CityItem()
                        item.id = lookup.id!!.toInt()
                        item.label = lookup.name
                        item.searchKey = TextNormalizer.normalize(lookup.name!!)
                        item.type = -100
                        result.add(item)
                    }
                    for (item in cities) {
                        // Cities are listed before countries, and labels are deduplicated, so a
                        // country whose label matches a listed city is left out. Cities with id 0
                        // are skipped, and matching is a case-insensitive contains on searchKey.
                        if (!names.contains(item.label) && item.id != 0 && item.searchKey!!.contains(text, true)) {
                            list.add(PopupAdapter.Item(item.label!!, item))
                            names.add(item.label!!)
                        }
                    }
                    for (item in result) {
                        if (!names.contains(item.label) && item.searchKey!!.contains(text, true)) {
                            list.add(PopupAdapter.Item(item.label!!, item))
                            names.add(item.label!!)
                        }
                    }
                    if (list.isNotEmpty()) {
                        this@EditPersonalView.showPopup(findViewById<LinearLayout>(R.id.location_block), View.OnClickListener { view ->
                            val popupItem = view.getTag(R.id.tag_data) as PopupAdapter.Item
                            // The watcher is detached while the picked label is written, so the
                            // tag is not reset to a cleared item and the popup does not reopen.
                            // The picked item is then stored as the tag.
                            findViewById<EditText>(R.id.location).removeTextChangedListener(this)
                            findViewById<EditText>(R.id.location).setText(popupItem.label)
                            findViewById<EditText>(R.id.location).setTag(R.id.tag_data, popupItem.item)
                            findViewById<EditText>(R.id.location).addTextChangedListener(this)
                            mPopup.dismiss()
                        }, list)
                    }
                } else {
                    // Text of two normalized characters or fewer closes any open suggestion popup.
                    this@EditPersonalView.mPopup.dismiss()
                }
            }
        })

        val birthYear = profileEntity.birthYear
        // For a null or non-positive year the tag becomes 0 and the text is left as it was.
        if (birthYear != null && birthYear > 0) {
            findViewById<EditText>(R.id.dob).setTag(R.id.tag_data, birthYear)
            findViewById<EditText>(R.id.dob).setText(birthYear.toString())
        } else {
            findViewById<EditText>(R.id.dob).setTag(R.id.tag_data, 0)
        }

        val list = mutableListOf<ParameterBase>()
        for (id in profileEntity.licenseIds) {
            // An id whose lookup throws or returns null is skipped, so the rest still load.
            try {
                val lookup = ParameterRepository.findDrivingLicense(id.toInt())
                if (lookup != null) {
                    list.add(lookup)
                }
            } catch (e: Exception) {
            }
        }
        // Always called, even with an empty list, so the entity getter's cast finds a collection.
        setDrivingLicences(list)
    }
}
