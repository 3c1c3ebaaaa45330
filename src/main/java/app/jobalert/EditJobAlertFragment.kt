/*
 * Shows a popup form that creates or edits a job alert from a keyword, counties or one city with a
 * distance or strict-city option, a frequency, notification channels and a Premium box.
 * onViewCreated reads the arguments and styles the views, then setupViews fills the form from a
 * stored MailQuery, from a search filter, from an Article or from the user's CV expectations. The
 * shared secondary SearchFilter holds the working state: collectFormValues writes the location and
 * distance into it, the advanced search dialog edits it and returns it through onDataChanged, and
 * loadFromSearch copies it back into the views. Saving and deleting pick a SavedSearchApi call by
 * whether an alert exists and whether the session has a token. Selections live in view tags under
 * R.id.tag_data, and the one mPopup shows one list at a time.
 */
package app.jobalert

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import analytics.SearchEvents
import analytics.Analytics
import analytics.EventLogger
import analytics.ResultCallback
import app.cv.sync.CvApi
import app.candidate.JobPreferences
import app.notification.MailQuery
import app.ui.binding.NotificationFragmentBinding
import app.savedsearch.SavedSearchApi
import app.search.Article
import app.search.SearchFilter
import app.settings.UserSession
import hu.dalronor.app.event.LocationArrivedEvent
import hu.dalronor.app.event.LocationRequestEvent
import app.account.ParameterCache
import app.account.UserAccount
import app.account.Rating
import app.ui.photo.BaseBindingPopupFragment
import app.util.AppUtils
import app.util.IdLists
import app.util.ParameterUtil
import app.util.ErrorDialogs
import app.util.LocalizedText
import app.settings.SettingsUpdatedEvent
import app.util.ViewStyler
import advertisement.ui.DetailedSearchFragment
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.util.AdActions
import hu.dalronor.app.R
import hu.dalronor.app.network.impl.ParameterCall
import hu.dalronor.app.ui.widgets.ItemPopupAdapter as PopupAdapter
import hu.dalronor.app.ui.widgets.PopupMultiselectAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import androidx.appcompat.app.AlertDialog
import java.net.HttpURLConnection

/**
 * Fragment to edit job alert.
 */
class EditJobAlertFragment : BaseBindingPopupFragment<NotificationFragmentBinding>() {

    /**
     * County items of the popup.
     */
    private lateinit var counties: MutableList<PopupMultiselectAdapter.Item>

    /**
     * County selector field.
     */
    private lateinit var countyField: EditText

    /**
     * True, when the location is waiting to change the district and distance settings.
     */
    private var waitingForLocation = false

    /**
     * Suppresses distance.
     */
    private var suppressDistance = false

    /**
     * True, when the Premium box needs to be shown.
     */
    private var showPremiumBox = false

    /**
     * Remaining Premium search requests.
     */
    private var remainingPremiumSearches = 3


    /**
     * Inflates the view binding that the base class exposes as binding.
     */
    override fun createBinding(): NotificationFragmentBinding {
        return NotificationFragmentBinding.inflate(layoutInflater)
    }

    /**
     * Builds the whole form once. It reads the launch arguments, then hands them to setupViews and
     * to the save and delete handlers. Those handlers keep the values from this moment and do not
     * reread them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding
        // One PopupWindow serves the keyword, city, county and frequency lists. Opening one list
        // therefore replaces another, and back or close dismisses whichever is showing.
        mPopup = PopupWindow(view)
        // Fills the county picker once from the parameter cache. Each cached county must have a
        // nickname, because the !! throws otherwise. toggleCountyPopup rebuilds this list only if
        // it is still empty.
        counties = ArrayList()
        for (county in ParameterCache.getCounties()) {
            val item = PopupMultiselectAdapter.Item(county.nickname!!, county)
            counties.add(item)
        }

        val closeButton = view.findViewById<ImageView>(R.id.close)
        closeButton.setOnClickListener { onCloseClicked(it) }

        val header = view.findViewById<TextView>(R.id.title)
        header.typeface = FontRegistry.regularTypeface

        // Check if it was opened from an alert.
        var alert: MailQuery? = null
        var alertFromAd: Article? = null
        var fromFilter = false
        // Only the alert key is set by newInstance. When the other two keys are absent, the
        // Article reads as null and the filter flag reads as false.
        if (arguments != null) {
            // The key string must match newInstance and updatePremiumBox exactly, or the alert
            // reads as null and the form opens as a new alert.
            alert = requireArguments().getSerializable("EditEducationFrament://Extra/Data") as MailQuery?
            alertFromAd =
                    requireArguments().getSerializable("EditEducationFrament://Extra/Data/FromAdvertisement") as Article?
            fromFilter = requireArguments().getBoolean("EditEducationFrament://Extra/Data/FromFilter", false)
        }

        b.keywordTextField.typeface = FontRegistry.boldTypeface
        b.keywordTextField.hint = translate("notifications_keyword_prefilled_input")

        val mobile = view.findViewById<TextView>(R.id.mobile_notification)
        mobile.typeface = FontRegistry.boldTypeface
        mobile.text = translate("notifications_push_notifications_checkbox")

        val email = view.findViewById<TextView>(R.id.email_notification)
        email.typeface = FontRegistry.boldTypeface
        email.text = translate("notifications_email_checkbox")

        // Also hides the frequency picker for logged-in sessions, so those alerts are saved with
        // the default or stored frequency.
        setupFrequency()
        // With no session token the channel checkboxes are hidden, and saveAlert leaves the
        // channel flags untouched. With a token both blocks appear, but the email separator stays
        // hidden in both branches.
        if (TextUtils.isEmpty(UserSession.currentSession().token)) {
            b.blockMobile.visibility = View.GONE
            b.separatorMobile.visibility = View.GONE
            b.blockEmail.visibility = View.GONE
            b.separatorEmail.visibility = View.GONE
        } else {
            b.blockMobile.visibility = View.VISIBLE
            b.separatorMobile.visibility = View.VISIBLE
            b.blockEmail.visibility = View.VISIBLE
            b.separatorEmail.visibility = View.GONE
        }

        val detailedSearch = view.findViewById<TextView>(R.id.detailed_filter)
        ViewStyler.styleAsLink(detailedSearch)
        detailedSearch.typeface = FontRegistry.regularTypeface
        detailedSearch.text = translate("notifications_advanced_search_link")
        detailedSearch.setOnClickListener { openAdvancedSearch(it)}

        val deleteText = view.findViewById<TextView>(R.id.delete_text)
        deleteText.typeface = FontRegistry.boldTypeface

        val delete = view.findViewById<LinearLayout>(R.id.delete_notification_button)
        // The delete button only shows when an alert was passed, so the dialog always receives the
        // alert being edited.
        delete.setOnClickListener { onDeleteClicked(alert, it) }
        if (alert == null) {
            delete.visibility = View.GONE
        }

        val setNotification = view.findViewById<TextView>(R.id.set_notification_button)
        setNotification.typeface = FontRegistry.regularTypeface
        ViewStyler.stylePrimaryButton(setNotification)
        // The save handler gets the values that were read once above, so later argument changes
        // have no effect on saving.
        setNotification.setOnClickListener {
            onSaveClicked(alert, alertFromAd, fromFilter, it)
        }

        // This watcher is attached before setupViews. Because of that, prefilling the keyword
        // there already fires a suggestion request when the text is three or more characters long.
        b.keywordTextField.addTextChangedListener(KeywordWatcher(b, this))
        with(AdActions) { b.keywordTextField.setHidesOnDonePressed() }
        with(AdActions) { b.cityTextField.setHidesOnDonePressed() }

        setupViews(alert, fromFilter, alertFromAd)

        // These lines run after setupViews. They replace the county texts that
        // updateLocationVisibility set while the form was filled, until the next city edit sets
        // them again.
        b.county.hint = translate("advanced_search_county_prefilled_selector")
        b.countyTitle.text = translate("advanced_search_county_prefilled_selector_title")
        b.deleteText.text = translate("configured_job_alerts_link_delete_this_alert")

        b.premiumInfoButton.setOnClickListener { onPremiumInfoClicked(b, it) }
        b.premiumNoSuperlikesInfoButton.setOnClickListener { onPremiumSuperlikesInfoClicked(b, it) }

        b.premiumSuperlikesLeftLabel.typeface = FontRegistry.boldTypeface
        b.premiumNoSuperlikesLabel.typeface = FontRegistry.boldTypeface
        b.premiumNoSuperlikesLabel.text =
            translate("configured_job_alerts_premium_box_disclaim_you_have_used_all_th")
        b.premiumViewLabel.typeface = FontRegistry.boldTypeface
        b.premiumViewLabel.text = translate("configured_job_alerts_premium_box_copy1_premium_job_alert")

        // Reads showPremiumBox and remainingPremiumSearches, so the setters must be called before
        // the view is created.
        updatePremiumBox()
    }

    /**
     * Loads position suggestions for the typed keyword and shows them in a popup.
     */
    private fun loadPositionOffers(textWatcher: TextWatcher) {
        val b = binding
        val keyword = b.keywordTextField.text.toString().trim()
        // The trimmed keyword must be at least three characters long. For example, "ab " trims to
        // "ab" and sends no request.
        if (keyword.length > 2) {
            ParameterCall.newGetPositionOffersRequest(keyword).onComplete(
                    object : ResultCallback {
                        override fun onResult(code: Int, data: Any?) {
                            // The callback treats the result data as the list of suggestion items.
                            val items = data as MutableList<PopupAdapter.Item>
                            // An empty suggestion list shows no popup, leaving any open popup as
                            // it is; nor does an answer that comes after the form closed.
                            if (!items.isEmpty() && isAdded) {
                                // The suggestion list is anchored under the keyword block. Picking
                                // an item copies its title into the field and closes the popup.
                                val block: View = requireView().findViewById(R.id.keyword_block)
                                showPopupWithData(
                                    block,
                                    View.OnClickListener { view ->
                                        val item = view.getTag(R.id.tag_data) as PopupAdapter.Item
                                        // Sets the selection without triggering a new search.
                                        b.keywordTextField.removeTextChangedListener(textWatcher)
                                        b.keywordTextField.setText(item.title)
                                        b.keywordTextField.addTextChangedListener(textWatcher)
                                        with(AdActions) { this@EditJobAlertFragment.hideKeyboardFor() }
                                        b.keywordTextField.clearFocus()
                                        mPopup.dismiss()
                                    },
                                    items
                                )
                            }
                        }
                    }
            ).execute().get()
        }
    }

    /**
     * Does nothing when the fragment has no main activity. Otherwise it closes any tooltip first,
     * so none stays on screen after the page leaves.
     */
    private fun onCloseClicked(v: View) {
        val a = mainActivity
        if (a != null) {
            ViewStyler.dismissTooltip(a)
            a.onBackPressed()
        }
    }

    /**
     * Shows the Premium explanation next to its info button.
     */
    private fun onPremiumInfoClicked(b: NotificationFragmentBinding, v: View) {
        ViewStyler.showTooltip(
            b.premiumInfoButton,
            translate("configured_job_alerts_premium_box_tooltip_set_up_a_premium_job")
        )
    }

    /**
     * Shows the explanation for the case where no Premium alerts are left.
     */
    private fun onPremiumSuperlikesInfoClicked(b: NotificationFragmentBinding, v: View) {
        ViewStyler.showTooltip(
            b.premiumNoSuperlikesInfoButton,
            translate("configured_job_alerts_premium_box_disclaim_you_can_set_up_new_p")
        )
    }

    /**
     * Deletion always goes through the confirmation dialog.
     */
    private fun onDeleteClicked(alert: MailQuery?, view: View) {
        showDeleteDialog(alert)
    }

    private fun onSaveClicked(
        alert: MailQuery?, alertFromAd: Article?, fromFilter: Boolean, v: View
    ) {
        // The stored alert decides between creating a new alert and updating an existing one.
        saveAlert(alert, alertFromAd, fromFilter)
    }

    /**
     * Both branches run the same steps. They log the tap, put the keyword into the filter, copy
     * the form's location into it, validate, build a MailQuery, disable the save button and send.
     * They differ only in the calls used: create versus update, with or without the token.
     * AlertCallback enables the button again when the answer arrives.
     */
    private fun saveAlert(
        alert: MailQuery?, alertFromAd: Article?, fromFilter: Boolean
    ) {
        val b = binding
        val e: SearchFilter = SearchFilter.getSecondaryInstance()
        if (alert == null) {
            AnalyticsTracker().logBeallErtModTap()
            val frequencyView = requireView().findViewById<TextView>(R.id.frequency)
            val saveButton = requireView().findViewById<TextView>(R.id.set_notification_button)
            ViewStyler.dismissTooltip(mainActivity)
            // The keyword is set here because collectFormValues only rewrites the location and
            // distance fields of the filter.
            e.setKeyword(binding.keywordTextField.text.toString())
            // This must run before isFormValid, so hasActiveFilters sees the counties or city
            // currently on the form.
            collectFormValues()
            if (isFormValid(e)) {
                // The frequency tag always holds the item value, not the Item. setupFrequency,
                // fillFromAlert and onFrequencyItemSelected each store it that way, which the Int
                // cast relies on.
                val tag = frequencyView.getTag(R.id.tag_data) as Int
                val query = MailQuery.fromFilter(tag, e, binding.premiumCheckbox.isChecked)
                val email = UserSession.currentSession().token
                // The variable email holds the session token. An empty token creates the alert
                // without channel flags.
                if (TextUtils.isEmpty(email)) {
                    // The button is disabled to block repeated taps while the request runs.
                    saveButton.isClickable = false
                    SavedSearchApi.createSearchAlert(query).onComplete(
                        NewAlertCallback(
                            saveButton, this, fromFilter, alertFromAd
                        )
                    ).execute().post()
                } else {
                    saveButton.isClickable = false
                    // Only the logged-in path sets the notification channels. The email checkbox
                    // goes to featured and the mobile checkbox to archived, matching how
                    // fillFromAlert reads them.
                    query.featured = b.checkboxEmail.isChecked
                    query.archived = b.checkboxMobile.isChecked
                    // The token is known to be non-empty here, so the !! cannot fail.
                    SavedSearchApi.saveAlertByEmail(email!!, query).onComplete(
                        NewAlertSubscribeCallback(
                            saveButton, query, this, fromFilter, alertFromAd
                        )
                    ).execute().post()
                }
            }
        } else {
            AnalyticsTracker().logBeallErtModTap()
            val frequencyView = requireView().findViewById<TextView>(R.id.frequency)
            val saveButton = requireView().findViewById<TextView>(R.id.set_notification_button)
            ViewStyler.dismissTooltip(mainActivity)
            e.setKeyword(binding.keywordTextField.text.toString())
            collectFormValues()
            if (isFormValid(e)) {
                val tag = frequencyView.getTag(R.id.tag_data) as Int
                val query = MailQuery.fromFilter(tag, e, binding.premiumCheckbox.isChecked)
                // Keeps the stored alert's offset on the new query, so the update addresses the
                // same alert. Delete uses the same offset.
                query.offset = alert.offset
                val email = UserSession.currentSession().token
                if (TextUtils.isEmpty(email)) {
                    saveButton.isClickable = false
                    SavedSearchApi.updateSearchAlert(query).onComplete(
                        UpdateAlertCallback(
                            saveButton, this
                        )
                    ).execute().put()
                } else {
                    saveButton.isClickable = false
                    query.featured = b.checkboxEmail.isChecked
                    query.archived = b.checkboxMobile.isChecked
                    SavedSearchApi.updateAlert(email!!, query).onComplete(
                        UpdateAlertSubscribeCallback(
                            saveButton, alert, this
                        )
                    ).execute().put()
                }
            }
        }
    }

    /**
     * Request code 2 matches the setTargetFragment call in openPremiumDialog. The returned filter
     * is copied into the shared secondary instance, and the form is then refilled from it.
     */
    override fun onDataChanged(requestType: Int, data: Any?) {
        if (requestType == 2
            && data != null
        ) {
            val result = data as SearchFilter
            val e: SearchFilter = SearchFilter.getSecondaryInstance()
            e.copyFrom(result)
            loadFromSearch()
        }
    }

    /**
     * Updates the dialog to load from ad or alert
     */
    private fun bindAlertSource(fromAd: Boolean, alertFromAd: Article?) {
        // Handles three cases for a new alert. A true fromAd (the from-filter flag) copies the
        // main search filter. An Article puts its link in the keyword field. Otherwise a logged-in
        // user gets the CV positions as keywords. Both channel checkboxes start checked in every
        // case.
        val b = binding
        val e: SearchFilter = SearchFilter.getSecondaryInstance()
        val saveButton = requireView().findViewById<TextView>(R.id.set_notification_button)
        // Sets up the form for a new alert.
        b.title.text = translate("notifications_configure_job_alert_title")
        saveButton.text = translate("notifications_save_job_alert_button")
        val cbMobile: CheckBox = requireView().findViewById(R.id.checkbox_mobile)
        val cbEmail: CheckBox = requireView().findViewById(R.id.checkbox_email)
        cbMobile.isChecked = true
        cbEmail.isChecked = true
        if (fromAd) {
            // Copies the main filter so that edits on this form do not change the main search.
            e.copyFrom(SearchFilter.getInstance())
            loadFromSearch()
        } else {
            // Clears the secondary filter so that criteria from an earlier form do not carry over.
            SearchFilter.getSecondaryInstance().reset()
            if (alertFromAd != null) {
                val title = alertFromAd.link
                b.keywordTextField.setText(title)
                mPopup.dismiss()
            } else {
                // The keyword field also contains the stored positions.
                if (UserSession.currentSession().isLoggedIn()) {
                    // The answer is used only while the fragment is still added, the status is 200
                    // and the data is JobPreferences. For example, positions "Cook" and "Waiter"
                    // fill the keyword field with "Cook, Waiter".
                    CvApi.requests.getExpectation().onComplete(
                            object : ResultCallback {
                                override fun onResult(code: Int, data: Any?) {
                                    if (isAdded) {
                                        if (code == HttpURLConnection.HTTP_OK) {
                                            if (data is JobPreferences) {
                                                // Set in form.
                                                val keyword = data.positions as List<String?>
                                                val title: StringBuilder = StringBuilder()
                                                for (p in keyword) {
                                                    if (title.length > 0) {
                                                        title.append(", ")
                                                    }
                                                    title.append(p)
                                                }
                                                b.keywordTextField.setText(title.toString())
                                            }
                                        }
                                    }
                                }
                            }
                    ).execute().get()
                }
            }
        }
        // Runs after every branch, so it also replaces the distance that loadFromSearch set in the
        // fromAd case.
        b.distanceSeekbar.progress = AppUtils.nearestIndex(15)
    }

    /**
     * An empty city shows the county picker and hides the city options, and it unchecks strict
     * city so a later city starts without it. A filled city hides the counties and shows the
     * strict-city block. It also shows the distance unless strict city is checked. When
     * suppressDistance is true, only the separator is hidden, and the strict and distance blocks
     * keep their state.
     */
    private fun updateLocationVisibility() {
        val g = binding

        val cityText = g.cityTextField.text.toString()
        // Set visible first, and then the branches hide it. The empty-city branch leaves it
        // visible.
        g.locationSeparator.visibility = View.VISIBLE
        g.county.hint = translate("notifications_county_prefilled_input")
        g.countyTitle.text = translate("notifications_county_prefilled_input_title")
        if (cityText.isEmpty()) {
            g.countyTitle.visibility = View.VISIBLE
            g.countyBlock.visibility = View.VISIBLE
            g.strictCityBlock.visibility = View.GONE
            g.strictCityCheckbox.isChecked = false
            g.location0Separator.visibility = View.GONE
            g.distanceBlock.visibility = View.GONE
        } else {
            g.countyTitle.visibility = View.GONE
            g.countyBlock.visibility = View.GONE
            if (suppressDistance) {
                g.locationSeparator.visibility = View.GONE
            } else {
                if (g.strictCityCheckbox.isChecked) {
                    g.distanceBlock.visibility = View.GONE
                    g.locationSeparator.visibility = View.GONE
                } else {
                    g.distanceBlock.visibility = View.VISIBLE
                    g.locationSeparator.visibility = View.VISIBLE
                }
                g.strictCityBlock.visibility = View.VISIBLE
                g.location0Separator.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Sets the Frequency field to Daily.
     */
    private fun setupFrequency() {
        // Defaults the frequency to the daily item. fillFromAlert may replace it for a stored
        // alert.
        val frequencyView: TextView = requireView().findViewById(R.id.frequency)
        frequencyView.typeface = FontRegistry.boldTypeface

        val items: MutableList<PopupAdapter.Item?> =
                ArrayList<PopupAdapter.Item?>()
        val dailyItem = PopupAdapter.Item(
            getString(R.string.notification_frequency_0), MailQuery.minMonth
        )
        val weeklyItem: PopupAdapter.Item = PopupAdapter.Item(
            getString(R.string.notification_frequency_1), MailQuery.maxMonth
        )
        val instantItem: PopupAdapter.Item = PopupAdapter.Item(
            getString(R.string.notification_frequency_2), MailQuery.maxHour
        )
        // The tag holds dailyItem.item, the raw value, which saveAlert reads back as an Int.
        frequencyView.setTag(R.id.tag_data, dailyItem.item)
        frequencyView.text = dailyItem.title
        val button = requireView().findViewById<LinearLayout>(R.id.frequency_block)
        button.setOnClickListener(
            View.OnClickListener { view: View? ->
                onFrequencyBlockClicked(
                    items,
                    dailyItem,
                    weeklyItem,
                    instantItem,
                    this@EditJobAlertFragment,
                    frequencyView,
                    view
                )
            })
        val token = UserSession.currentSession().token
        // The picker is visible only without a session token.
        if (TextUtils.isEmpty(token)) {
            button.visibility = View.VISIBLE
        } else {
            button.visibility = View.GONE
        }
    }

    private fun onFrequencyBlockClicked(
        items: MutableList<PopupAdapter.Item?>,
        dailyItem: PopupAdapter.Item?,
        weeklyItem: PopupAdapter.Item?,
        instantItem: PopupAdapter.Item?,
        thisFragment: EditJobAlertFragment,
        frequencyView: TextView?,
        v: View?
    ) {
        // Adds the three frequency items to the list that setupFrequency created and shows them as
        // a popup over the location block.
        items.add(dailyItem)
        items.add(weeklyItem)
        items.add(instantItem)
        val block: View = requireView().findViewById(R.id.location_block)
        showPopupList(
            block,
            View.OnClickListener { view: View? ->
                onFrequencyItemSelected(frequencyView, thisFragment, view)
            },
            items,
            135
        )
    }

    private fun onFrequencyItemSelected(
        frequencyView: TextView?, thisFragment: EditJobAlertFragment, view: View?
    ) {
        // Copies the chosen title to the view and stores the item's value in its tag, which is the
        // value saveAlert will send.
        val item = view!!.getTag(R.id.tag_data) as PopupAdapter.Item
        // Copy this selection to the button.
        frequencyView!!.text = item.title
        frequencyView.setTag(R.id.tag_data, item.item)
        mPopup.dismiss()
    }

    /**
     * Wires the county picker, strict city, distance bar and city field, and then fills the form.
     * The listeners are attached before filling, so the setText calls in fillFromAlert or
     * bindAlertSource already trigger them.
     */
    private fun setupViews(alert: MailQuery?, fromFilter: Boolean, alertFromAd: Article?) {
        val g = binding

        // County
        val arrow: ImageView = requireView().findViewById(R.id.county_arrow)
        arrow.setImageResource(R.drawable.ic_spinner_down)
        countyField = requireView().findViewById(R.id.county)
        countyField.typeface = FontRegistry.boldTypeface
        // Removing the key listener stops typing into the county field. Counties can only be
        // chosen through the popup.
        countyField.keyListener = null
        countyField.setOnClickListener { view: View? -> onCountyClicked(view) }
        arrow.setOnClickListener { view: View? -> onCountyArrowClicked(view) }

        // Strict city
        g.strictCity.typeface = FontRegistry.boldTypeface
        g.strictCity.text = translate("advanced_search_show_only_the_jobs_l")
        // Checking strict city hides the distance bar, because collectFormValues then sends an age
        // limit of 0.
        g.strictCityCheckbox.setOnCheckedChangeListener { button: CompoundButton?, isChecked: Boolean ->
            onDistanceToggled(g, button, isChecked)
        }

        // Distance
        val distanceSeekBar: SeekBar = requireView().findViewById(R.id.distance_seekbar)
        // The tag starts at 0 km. DistanceSeekBarListener stores each later value here in km.
        distanceSeekBar.setTag(
            R.id.tag_data, 0
        )
        // 0km initial value.
        g.selectedDistance.text = 0.toString() + " KM"
        distanceSeekBar.setOnSeekBarChangeListener(DistanceSeekBarListener(g, distanceSeekBar, this))
        distanceSeekBar.progress = 0 // Smallest value.

        addCityWatcher()
        g.location0Separator.visibility = View.GONE
        g.strictCityBlock.visibility = View.GONE

        // A stored alert is edited in place. Otherwise the form is set up as a new alert.
        if (alert != null) {
            // editing already saved alerting
            fillFromAlert(alert)
        } else {
            // adding a new alert
            bindAlertSource(fromFilter, alertFromAd)
        }

        g.cityTextField.setTypeface(FontRegistry.boldTypeface)
        g.cityTextField.hint = translate("notifications_settlement_prefilled_input")
        // The location button asks for the device location. onLocationArrived then fills the city.
        g.setLocation.setOnClickListener { view: View? -> requestLocation(view) }

        g.countyTitle.typeface = FontRegistry.boldTypeface
        g.selectedDistanceTitle.typeface = FontRegistry.boldTypeface
        g.selectedDistanceTitle.text = "${translate("profile_maximum_distance_text")}:"
        g.selectedDistance.typeface = FontRegistry.regularTypeface
        g.distanceMin.typeface = FontRegistry.boldTypeface
        g.distanceMax.typeface = FontRegistry.boldTypeface
    }

    /**
     * Forwards to the county field's click handler, so the arrow and the field behave the same
     * way.
     */
    private fun onCountyArrowClicked(v: View?) {
        countyField.performClick()
    }

    /**
     * Applies the same distance visibility rule as updateLocationVisibility does for a filled
     * city.
     */
    private fun onDistanceToggled(g: NotificationFragmentBinding, button: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            g.distanceBlock.visibility = View.GONE
            g.locationSeparator.visibility = View.GONE
        } else {
            g.distanceBlock.visibility = View.VISIBLE
            g.locationSeparator.visibility = View.VISIBLE
        }
    }

    /**
     * The flag makes onLocationArrived accept only the first location event after this request.
     * Events arrive only between onStart and onStop.
     */
    private fun requestLocation(view: View?) {
        waitingForLocation = true
        EventBus.getDefault().post(LocationRequestEvent())
    }

    private fun onCountyClicked(v: View?) {
        // Opens the county popup, or closes it if it is open.
        toggleCountyPopup()
    }

    /**
     * With arguments present, the stored alert decides the checkbox (deleted) and the remaining
     * count (pageSize). The count falls back to 3 if no alert was passed. Without arguments,
     * remainingPremiumSearches is used. When nothing is left, the checkbox stays visible only if
     * it is already checked, so an existing Premium alert keeps its box.
     */
    private fun updatePremiumBox() {
        if (showPremiumBox) {
            binding.premiumView.visibility = View.VISIBLE
            var alertRecyclesLeft = remainingPremiumSearches
            // If we have passed an alert object, use the count stored in it instead.
            if (arguments != null) {
                val alert: MailQuery? =
                        requireArguments().getSerializable("EditEducationFrament://Extra/Data") as MailQuery?
                binding.premiumCheckbox.isChecked = alert?.deleted ?: false
                alertRecyclesLeft = alert?.pageSize ?: 3
            }
            if (alertRecyclesLeft > 0) {
                binding.premiumSuperlikesLeftLabel.text =
                        translate("configured_job_alerts_premium_box_copy2_you_have_x_more_prem")
                                .replace("X", "${alertRecyclesLeft}")
                binding.premiumSuperlikesLeftLabel.visibility = View.VISIBLE
                binding.premiumNoSuperlikesView.visibility = View.GONE
                binding.premiumCheckbox.visibility = View.VISIBLE
            } else {
                binding.premiumNoSuperlikesView.visibility = View.VISIBLE
                binding.premiumSuperlikesLeftLabel.visibility = View.GONE
                binding.premiumNoSuperlikesLabel.text =
                        translate("configured_job_alerts_premium_box_disclaim_you_have_used_all_th")
                binding.premiumCheckbox.visibility =
                        if (binding.premiumCheckbox.isChecked) View.VISIBLE else View.GONE

            }
        } else {
            binding.premiumView.visibility = View.GONE
        }
    }

    /**
     * Fills the fields.
     */
    private fun fillFromAlert(alert: MailQuery) {
        // Copies a stored alert into the form and then into the secondary filter, so that saving
        // or the advanced search starts from the stored criteria.
        val g = binding
        val saveButton = requireView().findViewById<TextView>(R.id.set_notification_button)
        // Load data from the alert attribute.
        g.title.text = translate("configured_job_alerts_modify_job_alert")
        saveButton.text = translate("configured_job_alerts_cta_save_the_alert")
        g.keywordTextField.setText(alert.keyword)
        if (alert.categories != null && !alert.categories!!.isEmpty()) {
            // County field fill.
            val counties = ArrayList<UserAccount>()
            val text = StringBuilder()
            for (code in alert.categories!!) {
                // Only the part before '@' is the county id.
                val cityId = code.toString().substringBefore("@")
                val county =
                    cityId.trim().toIntOrNull()?.let { ParameterCache.getCounty(it) }
                if (county != null) {
                    counties.add(county)
                    if (text.length > 0) {
                        text.append(", ")
                    }
                    text.append(county.nickname)
                }
            }
            countyField.setTag(R.id.tag_data, counties)
            countyField.setText(text.toString())
        }
        val dailyItem = PopupAdapter.Item(
            getString(R.string.notification_frequency_0), MailQuery.minMonth
        )
        val weeklyItem: PopupAdapter.Item = PopupAdapter.Item(
            getString(R.string.notification_frequency_1), MailQuery.maxMonth
        )
        val instantItem: PopupAdapter.Item = PopupAdapter.Item(
            getString(R.string.notification_frequency_2), MailQuery.maxHour
        )
        val frequencyView: TextView = requireView().findViewById(R.id.frequency)
        // A type that matches none of the three keeps the daily default that setupFrequency set.
        if (alert.type == MailQuery.minMonth) {
            frequencyView.setTag(R.id.tag_data, dailyItem.item)
            frequencyView.text = dailyItem.title
        } else if (alert.type == MailQuery.maxHour) {
            frequencyView.setTag(R.id.tag_data, instantItem.item)
            frequencyView.text = instantItem.title
        } else if (alert.type == MailQuery.maxMonth) {
            frequencyView.setTag(R.id.tag_data, weeklyItem.item)
            frequencyView.text = weeklyItem.title
        }
        // The email checkbox is stored in featured and the mobile checkbox in archived.
        // saveAlert writes the same pairing back, so both places must change together.
        g.checkboxEmail.isChecked = alert.featured
        g.checkboxMobile.isChecked = alert.archived

        // Locations field fill.
        if (alert.options != null && !alert.options.isNullOrEmpty()) {
            // Comma separated list of city ids, only the first one is used.
            var rawZips = IdLists.joinIds(alert.options)!!
            if (rawZips.contains(",")) {
                rawZips = rawZips.substring(0, rawZips.indexOf(","))
            }
            val rawZip = rawZips.toInt()
            val item = ParameterCache.findCityById(rawZip)
            g.cityTextField.setTag(R.id.tag_data, item)
            // A city id that is missing from the cache leaves the field empty with a null tag, so
            // the form falls back to counties.
            g.cityTextField.setText(item?.title ?: "")
        } else {
            g.cityTextField.setTag(R.id.tag_data, null)
            g.cityTextField.setText("")
        }

        addCityWatcher()
        // The slider position is derived from alert.total, and strict city from onSale.
        g.distanceSeekbar.progress = AppUtils.nearestIndex(alert.total)
        g.strictCityCheckbox.isChecked = alert.onSale
        // Runs after both the city and strict city are set, because the visibility depends on
        // both.
        updateLocationVisibility()
        SearchFilter.getSecondaryInstance().populateFromNotification(alert)
    }

    /**
     * Rewrites only the filter's location and distance fields. It first clears them, then fills
     * either the counties (when the city is empty) or the chosen city. A typed city that was not
     * picked from the list has a null tag, which leaves the filter with no location at all.
     */
    private fun collectFormValues() {
        val g = binding
        val f = SearchFilter.getSecondaryInstance()
        f.setAgeLimit(null)
        f.setPostalCodes(AppUtils.emptyString)
        f.selectedPostalArea = null
        f.selectedLocations.clear()
        f.setLocationIds(AppUtils.emptyString)
        if (TextUtils.isEmpty(g.cityTextField.text.toString())) {
            // Collect location IDs.
            @Suppress("UNCHECKED_CAST")
            val selectedCounties = g.county.getTag(R.id.tag_data) as MutableCollection<UserAccount>?
            f.setLocationIds(IdLists.joinCollection(selectedCounties))
            if (selectedCounties != null) {
                f.selectedLocations.addAll(selectedCounties)
            }
        } else {
            // City is on duty.
            val selectedCity = g.cityTextField.getTag(
                R.id.tag_data
            ) as Rating?
            f.selectedPostalArea = selectedCity
            if (selectedCity != null) {
                val types = ParameterCache.getCities()
                val postalCodes = StringBuilder()
                // Collects the rank of every city entry with the same text.
                // For example, matching ranks 3 and 7 give "3,7".
                for (postalAreaRating in types) {
                    // Compares the text of each cached city with the selected city's text, so
                    // every entry sharing that text contributes its rank.
                    if (postalAreaRating.text == selectedCity.text) {
                        if (postalCodes.length > 0) {
                            postalCodes.append(",")
                        }
                        postalCodes.append(postalAreaRating.rank)
                    }
                }
                f.setPostalCodes(postalCodes.toString())
                // Strict city sends recentOnly with an age limit of 0. Otherwise the slider index
                // is scaled to km and sent as the age limit, which loadFromSearch later reads back
                // into the slider.
                if (g.strictCityCheckbox.isChecked) {
                    f.setRecentOnly(true)
                    f.setAgeLimit(0)
                } else {
                    f.setRecentOnly(false)
                    f.setAgeLimit(AppUtils.scaleIndexToValue(g.distanceSeekbar.progress))
                }
            }
        }
    }

    /**
     * Each call attaches another CityWatcher to the city field.
     */
    private fun addCityWatcher() {
        val g = binding
        g.cityTextField.addTextChangedListener(
            CityWatcher(
                g,
                this
            )
        )
    }

    private fun isFormValid(e: SearchFilter): Boolean {
        // Relies on collectFormValues and the keyword having been written into the filter first.
        val consultant = e.hasActiveFilters()
        // The form is accepted only when the filter has some criterion; otherwise a warning
        // dialog is shown and nothing is sent.
        if (!consultant) {
            showDialogByTitleRes(
                LocalizationManager.getInstance().translate(
                    "alert_general_error_title"
                ), R.string.notification_empty_warning
            )
        }
        return consultant
    }

    /**
     * Tapping while any popup is open only closes it, so a second tap is needed to open the county
     * list.
     */
    private fun toggleCountyPopup() {
        if (mPopup.isShowing) {
            mPopup.dismiss()
        } else {
            if (counties.isEmpty()) {
                counties = ArrayList<PopupMultiselectAdapter.Item>()
                for (county in ParameterCache.getCounties()) {
                    val item = PopupMultiselectAdapter.Item(
                        county.nickname!!, county
                    )
                    counties.add(item)
                }
            }

            // Add locations to the highlighted county selections.
            val selected = ArrayList<UserAccount>()
            // The counties already chosen come from the field's tag, and the popup shows them as
            // selected.
            val currentSelection: Any? = countyField.getTag(R.id.tag_data)
            if (currentSelection != null) {
                @Suppress("UNCHECKED_CAST")
                selected.addAll(currentSelection as MutableCollection<UserAccount>)
            }

            val block: View = requireView().findViewById(R.id.location_block)
            val listener =
                object : PopupMultiselectAdapter.SelectionListener { override fun onSelectionChanged(items: Collection<UserAccount>) {
                    // Save the selected counties to the field.
                    val saved: MutableList<UserAccount> = ArrayList<UserAccount>()
                    saved.addAll(items)
                    countyField.setTag(R.id.tag_data, saved)

                    // Save to the textbox the names of the counties mentioned.
                    val selectedNames = StringBuilder()
                    for (county in items) {
                        if (selectedNames.length > 0) {
                            selectedNames.append(", ")
                        }
                        selectedNames.append(county.nickname)
                    }
                    countyField.setText(selectedNames.toString())
                    collectFormValues()
                } }
            showPopupMultiselect(
                block,
                listener,
                counties,
                selected
            )
        }
    }

    /**
     * Deletes the selected alert.
     */
    private fun showDeleteDialog(
        alert: MailQuery?
    ) {
        // Only the positive button deletes. The negative button has no listener and just closes
        // the dialog.
        AnalyticsTracker().logBeallErtModTorlesTap()
        val deleteButton = requireView().findViewById<LinearLayout>(R.id.delete_notification_button)
        val thisFragment: EditJobAlertFragment = this
        AlertDialog.Builder(mainActivity!!).setTitle(
            translate("configured_job_alerts_nativ_modal_delete")
        ).setMessage(translate("configured_job_alerts_nativ_modal_are_you_sure_you_wan"))
            .setPositiveButton(
                translate("configured_job_alerts_nativ_modal_yes")
            ) { dialog: DialogInterface?, which: Int ->
                confirmDelete(deleteButton, thisFragment, alert, dialog, which)
            }
            .setNegativeButton(translate("configured_job_alerts_nativ_modal_no"), null).show()
    }

    private fun confirmDelete(
        deleteButton: LinearLayout,
        thisFragment: EditJobAlertFragment,
        alert: MailQuery?,
        dialog: DialogInterface?,
        which: Int
    ) {
        // The button stays disabled until AlertCallback runs.
        deleteButton.isClickable = false
        ViewStyler.dismissTooltip(thisFragment.mainActivity)
        if (alert != null) {
            val token = UserSession.currentSession().token
            // Without a token the alert is deleted by its offset. With a token the alert is
            // unsubscribed by its offset and the token.
            if (TextUtils.isEmpty(token)) {
                SavedSearchApi.deleteSearchAlert(alert.offset).onComplete(
                    DeleteCallback(
                        deleteButton, thisFragment
                    )
                ).execute().delete()
            } else {
                SavedSearchApi.unsubscribeNewsletter(alert.offset, token!!).onComplete(
                    DeleteAlertCallback(deleteButton, thisFragment)
                ).execute().delete()
            }
        }
    }

    /**
     * The advanced search link opens the detailed search dialog.
     */
    private fun openAdvancedSearch(v: View) {
        openPremiumDialog()
    }

    /**
     * Copies the keyword and location into the secondary filter, then opens the detailed search on
     * that same filter. Target request code 2 sends its result back to onDataChanged.
     */
    private fun openPremiumDialog() {
        val g = binding
        if (mainActivity != null) {
            val a = mainActivity!!
            val token = UserSession.currentSession().token
            ViewStyler.dismissTooltip(a)
            // Logs the tap on the advanced search.
            Analytics.instance.logEvent(SearchEvents.advancedSearchOnListPage)
            SearchFilter.getSecondaryInstance().setKeyword(g.keywordTextField.text.toString())
            collectFormValues()
            val dialog: DetailedSearchFragment = DetailedSearchFragment.createWithOptions(
                SearchFilter.getSecondaryInstance(), !TextUtils.isEmpty(token), true
            )
            dialog.setTargetFragment(this, 2)
            a.pushFragment(dialog)
        }
    }

    /**
     * Mirrors the filter into the views. The location ids become the county tag and text, the
     * postal area becomes the city, and the age limit becomes the slider position, with 0 when it
     * is null. The visibility is updated at the end, once the city and strict city are set.
     */
    private fun loadFromSearch() {
        val g = binding

        val keywordField = g.keywordTextField
        val f = SearchFilter.getSecondaryInstance()
        // Download form from data received.
        keywordField.setText(f.keyword)
        val locationIds = f.locationIds
        if (locationIds == null) {
            countyField.setText("")
            countyField.setTag(R.id.tag_data, null)
        } else {
            // Ids unknown in the cache are dropped from both the tag and the text.
            val intIds = IdLists.splitIds(locationIds)
            val counties = ArrayList<UserAccount>()
            val selectedName = StringBuilder()
            for (intId in intIds) {
                val county = ParameterCache.getCounty(intId)
                if (county != null) {
                    counties.add(county)
                    if (selectedName.length > 0) {
                        selectedName.append(", ")
                    }
                    selectedName.append(county.nickname)
                }
            }
            countyField.setTag(R.id.tag_data, counties)
            countyField.setText(selectedName.toString())
        }
        if (f.selectedPostalArea != null) {
            g.cityTextField.setTag(R.id.tag_data, f.selectedPostalArea)
            g.cityTextField.setText(f.selectedPostalArea!!.title)
        } else {
            g.cityTextField.setTag(R.id.tag_data, null)
            g.cityTextField.setText("")
        }
        addCityWatcher()
        if (f.ageLimit != null) {
            g.distanceSeekbar.progress = AppUtils.nearestIndex(
                f.ageLimit!!
            )
        } else {
            g.distanceSeekbar.progress = AppUtils.nearestIndex(0)
        }
        g.strictCityCheckbox.isChecked = f.recentOnly
        updateLocationVisibility()
    }

    /**
     * Sets the number of Premium searches left.
     */
    fun setRemainingPremiumSearches(remaining: Int) {
        // Read only by updatePremiumBox during onViewCreated, so this must be set before the view
        // is created.
        remainingPremiumSearches = remaining
    }

    /**
     * Sets whether the Premium box should be shown or not.
     */
    fun setShowPremiumBox(isPremiumJobAlert: Boolean) {
        // Read only in onViewCreated, so changing it later has no visible effect.
        showPremiumBox = isPremiumJobAlert
    }

    override fun onStart() {
        super.onStart()
        // Registers for location events only while the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        // Unregisters before the base onStop, matching the registration in onStart.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Updates the city field based on the event.
     */
    @Subscribe
    fun onLocationArrived(e: LocationArrivedEvent) {
        // Ignores location events this form did not request. An address with no matching city
        // leaves the field unchanged.
        if (waitingForLocation) {
            waitingForLocation = false
            val post: Rating? = ParameterUtil.findByAddress(e)
            if (post != null) {
                val cityField = requireView().findViewById<EditText>(R.id.cityTextField)
                // setText fires CityWatcher before the tag below is set.
                cityField.setText(post.title)
                cityField.setTag(R.id.tag_data, post)
            }
        }
    }

    override fun handleBackPress(): Boolean {
        // A back press first closes an open popup. Only the next back press leaves the page.
        if (mPopup.isShowing) {
            // Closes the open popup.
            mPopup.dismiss()
            return true
        }
        analytics.AnalyticsTracker.logCvgenAction()
        return super.handleBackPress()
    }

    /**
     * Loads position suggestions as the keyword is typed.
     */
    private class KeywordWatcher(
        private val binding: NotificationFragmentBinding,
        private val fragment: EditJobAlertFragment
    ) : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // Passes itself so loadPositionOffers can detach it while it writes a chosen
            // suggestion.
            fragment.loadPositionOffers(this)
        }

        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /**
     * Offers the cities matching the typed text (three characters or more, accents ignored) and
     * switches between the city and the county fields.
     */
    private class CityWatcher(
        private val binding: NotificationFragmentBinding,
        private val fragment: EditJobAlertFragment
    ) : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // Runs on every edit, so the county and city blocks switch as soon as the field
            // becomes empty or non-empty.
            fragment.updateLocationVisibility()
            val searchString = LocalizedText.stripAccents(binding.cityTextField.text.toString())
            if (searchString.length > 2) {
                val matchingCities: MutableList<PopupAdapter.Item> = mutableListOf()
                val addedCityNames: MutableList<String> = mutableListOf()
                for (city in ParameterCache.getCities()) {
                    // Matches case-insensitively on the city's text against the accent-stripped
                    // input. Titles are deduplicated, so only the first cached city with a given
                    // title is offered.
                    if (!addedCityNames.contains(city.title) && city.text!!.contains(searchString, true)) {
                        matchingCities.add(PopupAdapter.Item(city.title!!, city))
                        addedCityNames.add(city.title!!)
                    }
                }
                if (matchingCities.isNotEmpty()) {
                    fragment.showPopupWithData(binding.cityBlock, View.OnClickListener {
                        val item = it.getTag(R.id.tag_data) as PopupAdapter.Item
                        // Detaching itself keeps the chosen title from reopening the list. The tag
                        // then holds the chosen city for collectFormValues.
                        binding.cityTextField.removeTextChangedListener(this)
                        binding.cityTextField.setText(item.title)
                        binding.cityTextField.setTag(R.id.tag_data, item.item)
                        binding.cityTextField.addTextChangedListener(this)
                        fragment.mPopup.dismiss()
                    }, matchingCities)
                }
            }
        }

        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /**
     * Shows the distance of the seek bar's position and keeps it in the bar's tag.
     */
    private class DistanceSeekBarListener(
        private val binding: NotificationFragmentBinding,
        private val bar: SeekBar,
        private val fragment: EditJobAlertFragment
    ) : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Converts the bar index into km with the same scaling that collectFormValues uses.
            val value = AppUtils.scaleIndexToValue(progress)
            binding.selectedDistance.text = "$value KM"
            bar.setTag(R.id.tag_data, value)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}

        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    }

    /**
     * Ends a request on an alert: the button works again; on success the settings are reloaded,
     * this page closes and the alerts it was opened from reload (a new alert as an edited one);
     * an error text from the server is shown.
     */
    private open class AlertCallback(
        private val button: View,
        private val fragment: EditJobAlertFragment
    ) : ResultCallback {
        override fun onResult(code: Int, data: Any?) {
            // Enables the button again for every outcome, so a failed request can be retried.
            button.isClickable = true
            if (code == HttpURLConnection.HTTP_OK) {
                EventBus.getDefault().post(SettingsUpdatedEvent())
                // After posting the settings event, the callback stops here when the fragment has
                // no activity.
                fragment.mainActivity ?: return
                fragment.parentFragmentManager.popBackStack()
                // the alerts (the target) reload: NotificationsFragment.onDataChanged(1, 1)
                (fragment.targetFragment as? app.ui.photo.PhotoPickerFragment)?.onDataChanged(fragment.targetRequestCode, 1)
            } else if (data is String) {
                // Only a String result is shown as an error. Other failures end silently.
                ErrorDialogs.showErrorMessage(data)
            }
        }
    }

    /**
     * These subclasses pass only the button and the fragment to AlertCallback, so every save and
     * delete request ends the same way.
     */
    private class NewAlertCallback(
        button: View, fragment: EditJobAlertFragment, fromFilter: Boolean, alertFromAd: Article?
    ) : AlertCallback(button, fragment)

    private class NewAlertSubscribeCallback(
        button: View, query: MailQuery, fragment: EditJobAlertFragment, fromFilter: Boolean, alertFromAd: Article?
    ) : AlertCallback(button, fragment)

    private class UpdateAlertCallback(button: View, fragment: EditJobAlertFragment) :
        AlertCallback(button, fragment)

    private class UpdateAlertSubscribeCallback(button: View, alert: MailQuery, fragment: EditJobAlertFragment) :
        AlertCallback(button, fragment)

    private class DeleteCallback(button: View, fragment: EditJobAlertFragment) :
        AlertCallback(button, fragment)

    private class DeleteAlertCallback(button: View, fragment: EditJobAlertFragment) :
        AlertCallback(button, fragment)

    companion object {
        /**
         * Creates a new instance.
         *
         * @param notificationItem The notification item
         * @return The newly created instance.
         */
        fun newInstance(
            notificationItem: MailQuery
        ): EditJobAlertFragment {
            // Only the alert is stored here. The form opens in edit mode, and the Article and
            // filter flag read as absent.
            val args = Bundle()
            args.putSerializable("EditEducationFrament://Extra/Data", notificationItem)
            val editJobAlertFragment = EditJobAlertFragment()
            editJobAlertFragment.arguments = args
            return editJobAlertFragment
        }
    }
}
