/*
 * Shows the notification settings screen, loads the saved preferences from the server and writes
 * changes back. onViewCreated fills the texts, hides the two marketing checkboxes, fetches the
 * four category preferences and only then attaches their listeners; a confirmEmail call then
 * restores the email and push marketing checkboxes from UserSession, attaches their listeners and
 * shows them. Toggling a category logs an analytics event and resends all preferences through
 * saveSettings. Toggling a marketing checkbox updates UserSession, sends both marketing flags and
 * then calls confirmEmail.
 */
package app.jobalert

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import analytics.Analytics
import analytics.ResultCallback
import analytics.ScreenTracker
import app.cv.sync.CvApi
import app.notification.NotificationPreferences
import app.savedsearch.SavedSearchApi
import app.settings.Language
import app.settings.UserSession
import app.ui.binding.NotificationSettingsFragmentBinding
import app.ui.photo.BaseBindingPopupFragment
import app.ui.photo.LinkHelper
import app.util.LinkifyHelper
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.FontRegistry
import java.net.HttpURLConnection

class NotificationSettingsFragment : BaseBindingPopupFragment<NotificationSettingsFragmentBinding>() {

    /**
     * Tracks whether the explanation panel is shown; starts false to match the GONE state set in
     * setupPrivacyNotice.
     */
    private var descriptionVisible = false

    /**
     * Listeners are kept as fields and attached only after the initial values are applied, so
     * loading state from the server does not trigger a save.
     */
    private val jobRecommendationListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        this.onJobRecommendationChecked(buttonView, isChecked)
    }

    private val jobAlertsListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        this@NotificationSettingsFragment.onJobAlertsChecked(buttonView, isChecked)
    }

    private val abandonedListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        this@NotificationSettingsFragment.onAbandonedChecked(buttonView, isChecked)
    }

    private fun onAbandonedChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        AnalyticsTracker().logFelbehagyottTap(isChecked)
        saveSettings()
    }

    private val applicationReminderListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        this@NotificationSettingsFragment.onApplicationReminderChecked(buttonView, isChecked)
    }

    private fun onApplicationReminderChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        AnalyticsTracker().logJelentEmlekTap(isChecked)
        saveSettings()
    }

    private val emailListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        onEmailChecked(buttonView, isChecked)
    }

    /**
     * The changed email flag is sent together with the current push checkbox state, so both
     * marketing flags go out as a pair. confirmEmail runs only in the completion of that update,
     * and the newsletter subscribe or unsubscribe event is logged only on an HTTP 200 reply.
     */
    private fun onEmailChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        AnalyticsTracker().logEdmEmailTap(isChecked)
        UserSession.getSession().emailNotifications = isChecked
        CvApi.updateMarketingConsent(isChecked, binding.checkBoxNotification.isChecked)
                .onComplete(object : ResultCallback {
                    override fun onResult(statusCode: Int, response: Any) {
                        val email = UserSession.getSession().email
                        val token = UserSession.getSession().token
                        CvApi.confirmEmail(token!!, email!!, false).onComplete(object : ResultCallback {
                            override fun onResult(statusCode: Int, response: Any) {
                                if (statusCode == HttpURLConnection.HTTP_OK) {
                                    if (isChecked)
                                        analytics.AnalyticsTracker.logSubscribeNewsletter(false)
                                    else
                                        analytics.AnalyticsTracker.logUnsubscribeNewsletter(false)
                                }
                            }
                        }).execute().get()
                    }
                }).execute().put()
    }

    private val edmListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        onEdmChecked(buttonView, isChecked)
    }

    /**
     * Mirrors onEmailChecked with the roles swapped: the email checkbox supplies the other flag,
     * and the confirmEmail result is ignored.
     */
    private fun onEdmChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        AnalyticsTracker().logEdmPushTap(isChecked)
        UserSession.getSession().edmNotifications = isChecked
        CvApi.updateMarketingConsent(binding!!.checkBoxMail.isChecked, isChecked)
                .onComplete(object : ResultCallback {
                    override fun onResult(statusCode: Int, response: Any) {
                        val email = UserSession.getSession().email
                        val token = UserSession.getSession().token
                        CvApi.confirmEmail(token!!, email!!, false).onComplete(object : ResultCallback {
                            override fun onResult(statusCode: Int, response: Any) {}
                        }).execute().get()
                    }
                }).execute().put()
    }

    private fun onJobAlertsChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        AnalyticsTracker().logMentettAllaseTap(isChecked)
        saveSettings()
    }

    private fun onJobRecommendationChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        AnalyticsTracker().logAllasajanlasAlertTap(isChecked)
        saveSettings()
    }

    /**
     * Builds the whole preference set from the current checkbox states, 1 for checked and 0
     * otherwise, so each toggle sends all five values, not only the changed one. The mapping goes
     * by field, not block name: jobBlock feeds newsletter, applyBlock savedAdvertisement,
     * applyCompleteBlock unfinishedApplication, savedJobsBlock browseAbandonment and the push
     * marketing checkbox edmLight.
     */
    private fun saveSettings() {
        val binding = binding

        val pref = NotificationPreferences().apply {
            newsletter = if (binding.jobBlock.isCheckboxChecked()) 1 else 0
            savedAdvertisement = if (binding.applyBlock.isCheckboxChecked()) 1 else 0
            unfinishedApplication = if (binding.applyCompleteBlock.isCheckboxChecked()) 1 else 0
            browseAbandonment = if (binding.savedJobsBlock.isCheckboxChecked()) 1 else 0
            edmLight = if (binding.checkBoxNotification.isChecked) 1 else 0
        }

        SavedSearchApi.saveNotificationPreferences(pref)
                .onComplete(object : ResultCallback {
                    // The reply is ignored; the checkboxes keep the states the user set, whatever
                    // the outcome.
                    override fun onResult(statusCode: Int, response: Any) {}
                }).execute().put()
    }

    /**
     * Sets the explanation text, hides its panel behind a toggle button, and turns a
     * language-dependent phrase inside that text into a link that opens the GDPR page.
     */
    private fun setupPrivacyNotice(){
        val binding = binding
        val views = binding.whatDoesItMeanTextView

        val fontRegistry = FontRegistry.instance

        views.typeface = fontRegistry.mediumTypeface
        views.text = translate("notifications_edm_tooltip_content")

        binding.whatDoesItMeanView.visibility = View.GONE
        binding.whatDoesItMeanButton.text = translate("notifications_edm_tooltip_link")
        binding.whatDoesItMeanButton.setOnClickListener { v -> toggleDescription(binding, v) }

        // English sessions get the English phrase; any other language gets the second one.
        val text = if (UserSession.getSession().language == Language.ENGLISH) "Privacy Notice" else "Adatkezelési Tájékoztató"
        LinkifyHelper.linkify(views, text, this::openGdprLink, Color.parseColor("#4B5AA0"), fontRegistry.mediumTypeface, Color.parseColor("#323C50"), fontRegistry.mediumTypeface)
    }

    /**
     * Flips the stored flag and derives visibility from it, so repeated taps alternate between
     * shown and hidden.
     */
    private fun toggleDescription(binding: NotificationSettingsFragmentBinding, view: View) {
        AnalyticsTracker().logMitJelentEzTap()
        descriptionVisible = !descriptionVisible
        binding.whatDoesItMeanView.visibility = if (descriptionVisible) View.VISIBLE else View.GONE
    }

    /**
     * Opens the page in an in-app fragment through mainActivity; nothing happens when mainActivity
     * is null.
     */
    private fun openGdprLink() {
        mainActivity?.pushFragment(LinkHelper.newInstance("https://www.jobportal.example/gdpr/#marketing-celu-megkereses"))
    }

    override fun onViewCreated(v: View, bundle: Bundle?) {
        super.onViewCreated(v, bundle)
        val binding = binding
        binding.apply {
            toolbar.toolbar.showBackButton()
            toolbar.actionBarTitle.text = translate("notifications_settings_title")

            jobBlock.apply{
                setTitle(translate("notifications_saved_job_alerts_category"))
                setSubTitle(translate("notifications_saved_ads_tooltip_text"))
                checkboxText.text = translate("notifications_push_notifications_checkbox")
            }
            applyBlock.apply {
                setTitle(translate("notifications_application_reminder_category"))
                setSubTitle(translate("notifications_saved_job_not_yet_applied_tooltip_text"))
                checkboxText.text = translate("notifications_push_notifications_checkbox")
            }
            applyCompleteBlock.apply {
                setTitle(translate("notifications_abandoned_application_category"))
                setSubTitle(translate("configured_job_alerts_noti_settings_we’ll_notify_you_if_"))
                checkboxText.text = translate("notifications_push_notifications_checkbox")

            }
            savedJobsBlock.apply {
                setTitle(translate("notifications_job_recommendation_category"))
                setSubTitle(translate("configured_job_alerts_noti_settings_we’ll_send_you_perso"))
                checkboxText.text = translate("notifications_push_notifications_checkbox")
            }

            title.text = translate("notifications_edm_notifications_category")
            subTitle.text = translate("configured_job_alerts_noti_settings_you’ll_receive_promo")

            // Hidden until confirmEmail completes below, so they cannot be toggled before their
            // saved values are applied; INVISIBLE keeps their layout space.
            checkBoxMail.visibility = View.INVISIBLE
            checkBoxNotification.visibility = View.INVISIBLE
        }

        // Typeface and text for the marketing checkbox labels are skipped in the layout editor
        // preview.
        if (!v.isInEditMode) {
            binding.apply {
                title.typeface = FontRegistry.Regular
                subTitle.typeface = FontRegistry.Regular
                checkboxMailText.typeface = FontRegistry.Regular
                checkboxMailText.text = translate("notifications_email_checkbox")
                checkboxTextNotification.typeface = FontRegistry.Regular
                checkboxTextNotification.text = translate("notifications_push_notifications_checkbox")
            }
        }

        SavedSearchApi.notificationPreferences.onComplete(object : ResultCallback {
            override fun onResult(statusCode: Int, response: Any) {
                // The result is dropped when mainActivity is null, and a reply that is not
                // NotificationPreferences leaves the four blocks at their defaults with no
                // listeners attached.
                if (mainActivity != null) {
                    if (response is NotificationPreferences) {
                        binding.apply {
                            // Each server flag counts as checked only when it equals 1.
                            jobBlock.setCheckBoxChecked(response.newsletter == 1)
                            applyBlock.setCheckBoxChecked(response.savedAdvertisement == 1)
                            applyCompleteBlock.setCheckBoxChecked(response.unfinishedApplication == 1)
                            savedJobsBlock.setCheckBoxChecked(response.browseAbandonment == 1)

                            savedJobsBlock.setCheckBoxListener(jobRecommendationListener)
                            applyCompleteBlock.setCheckBoxListener(abandonedListener)
                            applyBlock.setCheckBoxListener(applicationReminderListener)
                            jobBlock.setCheckBoxListener(jobAlertsListener)
                        }
                    }
                }
            }

        }).execute().get()

        val email = UserSession.getSession().email
        val token = UserSession.getSession().token
        // The completion of this call is where the session marketing flags are read; isChecked is
        // set before each listener is attached, so restoring the values sends no update.
        CvApi.confirmEmail(token!!, email!!, false).onComplete(object : ResultCallback {
            override fun onResult(statusCode: Int, response: Any) {
                binding.checkBoxMail.apply{
                    isChecked = UserSession.getSession().emailNotifications
                    setOnCheckedChangeListener(emailListener)
                }
                binding.checkBoxNotification.apply {
                    isChecked = UserSession.getSession().edmNotifications
                    setOnCheckedChangeListener(edmListener)
                }

                binding.checkBoxMail.visibility = View.VISIBLE
                binding.checkBoxNotification.visibility = View.VISIBLE
            }
        }).execute().get()

        // Runs after both requests are issued; onCleanup here also sends the screen-tracking
        // event.
        setupPrivacyNotice()
        onCleanup()
    }

    /**
     * Besides the base cleanup, reports a screen view to ScreenTracker each time it runs.
     */
    override fun onCleanup() {
        super.onCleanup()
        ScreenTracker.getInstance().trackEvent("E-dm beállítások módosítása | Jobportal.example")
    }

    /**
     * Inflates the view binding without a parent container.
     */
    override fun createBinding(): NotificationSettingsFragmentBinding {
        return NotificationSettingsFragmentBinding.inflate(layoutInflater)
    }
}
