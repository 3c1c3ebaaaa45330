/*
 * Builds the settings screen from a view binding. onViewCreated sets typefaces, click listeners
 * and visibility from the feature flag and login state, then applies translated labels through
 * onLanguageChanged and reports the screen through onCleanup. Between onStart and onStop the
 * fragment is on the EventBus, so events for hidden ads, login and logout refresh the hidden-jobs
 * button and the account blocks. Disconnecting social accounts makes three separate attempts: a
 * Google revoke and sign-out, a Facebook permission delete followed by logout, and a CvApi request
 * that confirms in a dialog. Most rows log a tap and then push a fragment onto the main activity
 * or open a URL.
 */
package app.accessibility

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import analytics.Analytics
import analytics.ApiEndpoints
import analytics.ResultCallback
import androidx.appcompat.app.AlertDialog
import app.cv.sync.CvApi
import app.download.Logger
import app.login.ChangePasswordFragment
import app.login.DeleteProfileFragment
import app.settings.HiddenAdsChanged
import app.settings.Language
import app.settings.LoginEvent
import app.settings.LogoutEvent
import app.settings.UserSession
import app.ui.binding.SettingsBinding
import app.ui.photo.BaseBindingPopupFragment
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.Application
import hu.dalronor.app.FeatureFlags
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.MainActivity
import hu.dalronor.app.util.AdActions
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.greenrobot.eventbus.ThreadMode

class SettingsFragment : BaseBindingPopupFragment<SettingsBinding>() {

    override fun createBinding(): SettingsBinding {
        return SettingsBinding.inflate(layoutInflater)
    }

    /**
     * Reads every label again through translate, so calling it after a language switch relabels
     * the screen in place. onViewCreated also calls it, so the first display uses the current
     * language.
     */
    override fun onLanguageChanged() {
        super.onLanguageChanged()
        val settings = binding
        settings.toolbar.actionBarTitle.text = translate("settings_title")
        // The category heading is shown in upper case, whatever casing the translation has.
        settings.titleGeneral.text = translate("settings_general_category").uppercase()
        settings.profileDeleteText.text = translate("settings_delete_my_account_menu")
        settings.socialDeleteText.text = translate("settings_disconnect_social_menu")
        settings.titleProfileDelete.text = translate("settings_profile_management_category")
        // Only Language.ENGLISH shows "English". Every other session language shows "Magyar".
        settings.languageChangeValue.text = if (UserSession.getInstance().currentLanguage() == Language.ENGLISH) "English" else "Magyar"
        settings.passwordChange.text = translate("settings_modify_password_menu")
        settings.titleHelp.text = translate("settings_help_and_feedback_category")
        settings.rate.text = translate("settings_rate_the_app_menu")
        settings.how.text = translate("settings_how_does_it_work_menu")
        settings.cookieText.text = translate("settings_cookie_settings_menu")
        settings.usageText.text = translate("settings_terms_of_use_menu")
        settings.titlePolicy.text = translate("settings_terms_of_use_category")
        settings.dataText.text = translate("settings_privacy_policy_menu")
        settings.accessibilityText.text = translate("settings_accessibility_menu")
        settings.languageChangeTitle.text = translate("settings_language_menu")
    }

    /**
     * Delivered on the main thread because the handler writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHiddenChangedEvent(event: HiddenAdsChanged) {
        updateHiddenNotice()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        // getMainActivity can return null, for example when the fragment is detached. The event is
        // then dropped and the visibility is not refreshed.
        val activity = getMainActivity()
        if (activity != null) {
            activity.runOnUiThread { updateSocialVisibility() }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: LogoutEvent) {
        val activity = getMainActivity()
        if (activity != null) {
            activity.runOnUiThread { updateSocialVisibility() }
        }
    }

    override fun onStart() {
        super.onStart()
        // Subscriptions exist only between onStart and onStop. Events posted while the fragment is
        // stopped do not reach it, and nothing here refreshes the view on restart.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        // Unregisters before super.onStop so that no handler runs against a stopping fragment.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val settings = binding
        settings.toolbar.toolbar.showBackButton()
        settings.titleGeneral.typeface = FontRegistry.instance.getMediumTypeface()
        settings.languageChangeTitle.typeface = FontRegistry.instance.getMediumTypeface()
        settings.languageChangeValue.typeface = FontRegistry.instance.getMediumTypeface()
        // The language row and the general category title appear only while
        // FeatureFlags.isAlphaEnabled is true.
        settings.languageBlock.visibility = if (FeatureFlags.isAlphaEnabled) View.VISIBLE else View.GONE
        settings.titleGeneral.visibility = if (FeatureFlags.isAlphaEnabled) View.VISIBLE else View.GONE
        settings.languageChangeValue.text = if (UserSession.getInstance().currentLanguage() == Language.ENGLISH) "English" else "Magyar"
        // The language row opens LanguageFragment through onDeleteAccountClick.
        settings.languageBlock.setOnClickListener { onDeleteAccountClick(this, it) }
        settings.passwordChangeBlock.setOnClickListener { onChangePasswordClick(this, it) }
        settings.passwordChange.typeface = FontRegistry.instance.getMediumTypeface()
        settings.titleHelp.typeface = FontRegistry.instance.getMediumTypeface()
        settings.feedbackBlock.setOnClickListener { onSupportClick(it) }
        settings.feedback.typeface = FontRegistry.instance.getMediumTypeface()
        settings.rateBlock.setOnClickListener { onRateAppClick(this, it) }
        settings.rate.typeface = FontRegistry.instance.getMediumTypeface()
        settings.howBlock.setOnClickListener { onHowItWorksClick(this, it) }
        settings.how.typeface = FontRegistry.instance.getMediumTypeface()
        settings.usageText.typeface = FontRegistry.instance.getMediumTypeface()
        settings.titlePolicy.typeface = FontRegistry.instance.getMediumTypeface()
        settings.dataText.typeface = FontRegistry.instance.getMediumTypeface()
        settings.accessibilityText.typeface = FontRegistry.instance.getMediumTypeface()
        settings.cookieText.typeface = FontRegistry.instance.getMediumTypeface()
        settings.usageBlock.setOnClickListener { onTermsClick(it) }
        settings.accessibilityBlock.setOnClickListener { onAccessibilityClick(it) }
        settings.dataBlock.setOnClickListener { onPrivacyClick(it) }
        settings.cookieBlock.setOnClickListener { onCookieSettingsClick(it) }
        // Login state is read once here. When logged out, the profile blocks are hidden and get no
        // listeners. A later login through updateSocialVisibility shows profileDeleteBlockRoot and
        // titleProfileDelete again, but profileDeleteBlock and socialDeleteBlock stay GONE.
        if (UserSession.getInstance().isLoggedIn()) {
            settings.titleProfileDelete.typeface = FontRegistry.instance.getMediumTypeface()
            settings.profileDeleteText.typeface = FontRegistry.instance.getMediumTypeface()
            // profileDeleteBlock pushes DeleteProfileFragment through onDisconnectSocialClick.
            // socialDeleteBlock first asks for confirmation and then runs revokeSocialAccess.
            settings.profileDeleteBlock.setOnClickListener { onDisconnectSocialClick(this, it) }
            settings.socialDeleteText.typeface = FontRegistry.instance.getMediumTypeface()
            settings.socialDeleteBlock.setOnClickListener { showDisconnectDialog(settings, this, it) }
        } else {
            settings.profileDeleteBlockRoot.visibility = View.GONE
            settings.titleProfileDelete.visibility = View.GONE
            settings.profileDeleteBlock.visibility = View.GONE
            settings.socialDeleteBlock.visibility = View.GONE
        }
        settings.clearHiddens.typeface = FontRegistry.instance.getBoldTypeface()
        // Sets the visibility and count label of the clear-hidden button before its click handler
        // is attached.
        updateHiddenNotice()
        settings.clearHiddens.setOnClickListener { onHiddenNoticeClick(settings, it) }
        // Visibility comes first, then labels, then screen tracking. onLanguageChanged sets
        // languageChangeValue again with the same text as above.
        updateSocialVisibility()
        onLanguageChanged()
        onCleanup()
    }

    /**
     * Sends the fixed screen name to Analytics every time this runs, including once at the end of
     * onViewCreated.
     */
    override fun onCleanup() {
        super.onCleanup()
        Analytics.getInstance().trackScreen("Beállítások | Allasportal.example")
    }

    /**
     * The OK label comes from a string resource, while the title, message and cancel label come
     * from translate. Only the positive button starts the revoke; cancel only dismisses the
     * dialog.
     */
    private fun showDisconnectDialog(binding: SettingsBinding, fragment: SettingsFragment, view: View) {
        // Logs the tap as soon as the row is pressed, before the user confirms or cancels.
        AnalyticsTracker().logSettingsTap("felhasznaloi_fiok_torlese")
        val builder = AlertDialog.Builder(binding.socialDeleteBlock.context)
        builder.setTitle(fragment.translate("disconnect_social_account_title"))
        builder.setMessage(fragment.translate("disconnect_social_account_description"))
        builder.setPositiveButton(hu.dalronor.app.R.string.dialog_ok) { dialog, id ->
            dialog.dismiss()
            fragment.revokeSocialAccess()
        }
        builder.setNegativeButton(fragment.translate("registration_cancel")) { dialog, id ->
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * Makes three attempts, each in its own try block, so a failure in one does not stop the
     * others. Google and Facebook failures are swallowed without a trace; only the CvApi failure
     * is logged. Returns without doing anything when there is no main activity.
     */
    private fun revokeSocialAccess() {
        val activity: Activity? = getMainActivity()
        if (activity == null) {
            return
        }
        try {
            // Asks for email, id, the "profile" scope, and both a server auth code and an ID token
            // for the same web client id string.
            val opt = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestServerAuthCode(Application.instance.getAppString(hu.dalronor.app.R.string.googleplus_web_id))
                .requestIdToken(Application.instance.getAppString(hu.dalronor.app.R.string.googleplus_web_id))
                .requestScopes(Scope("profile"))
                .build()
            val mGoogleSignInClient = GoogleSignIn.getClient(activity, opt)
            // A silent sign-in gets a client session first. The revoke then runs on completion,
            // whether the sign-in succeeded or failed.
            mGoogleSignInClient.silentSignIn()
                .addOnCompleteListener { task ->
                    revokeGoogleAccess(mGoogleSignInClient, task)
                }
        } catch (e2: Exception) {
        }
        try {
            val token = AccessToken.getCurrentAccessToken()
            // Facebook is touched only when a current access token exists. DELETE on
            // /me/permissions removes the app's granted permissions, and the response is handled
            // asynchronously.
            if (token != null) {
                GraphRequest(
                    token,
                    "/me/permissions",
                    null,
                    HttpMethod.DELETE,
                    GraphRequest.Callback { response ->
                        onFacebookPermissionsResponse(response)
                    }
                ).executeAsync()
            }
        } catch (e22: Exception) {
        }
        try {
            // The forced non-null email and auth token throw when the session lacks either. That
            // is caught below and logged under the tag "RE", and no request is sent.
            CvApi.verifyEmailToken(
                UserSession.getInstance().getEmail()!!,
                UserSession.getInstance().authToken()!!
            ).setCallback(object : ResultCallback {
                // The result code is ignored. result is cast to Boolean: true shows the success
                // dialog with two translated texts, and false shows nothing.
                override fun onResult(code: Int, result: Any?) {
                    if (result as Boolean) {
                        this@SettingsFragment.showDialog(
                            LocalizationManager.sharedInstance.translate("settings_modal_successful_disconnec"),
                            LocalizationManager.sharedInstance.translate("settings_modal_the_social_accounts_")
                        )
                    }
                }
            }).build().post()
        } catch (e23: Exception) {
            Logger.errorWithTag("RE", "REVOKE ACCESS", e23)
        }
    }

    /**
     * Revokes Google access and then calls signOut once the revoke completes. The outcome of the
     * revoke is not checked before signing out.
     */
    private fun revokeGoogleAccess(mGoogleSignInClient: GoogleSignInClient, task: Task<*>) {
        mGoogleSignInClient.revokeAccess()
            .addOnCompleteListener { t ->
                signOutGoogle(mGoogleSignInClient, t)
            }
    }

    /**
     * Any exception from signOut is swallowed, so the revoke chain ends silently either way.
     */
    private fun signOutGoogle(mGoogleSignInClient: GoogleSignInClient, task: Task<*>) {
        try {
            mGoogleSignInClient.signOut()
        } catch (e: Exception) {
        }
    }

    /**
     * Logs out of Facebook only when the body says "success": true and the response has no error.
     * For example, {"success": false} or a missing key leaves status false and does nothing.
     */
    private fun onFacebookPermissionsResponse(response: GraphResponse) {
        try {
            var status = false
            try {
                // A missing or non-boolean "success" raises JSONException, which is printed and
                // leaves status false. A null jsonObject throws instead, and the outer catch
                // swallows it.
                status = response.jsonObject!!.getBoolean("success")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            if (status && response.error == null) {
                LoginManager.getInstance().logOut()
            }
        } catch (e2: Exception) {
        }
    }

    /**
     * Reads the size of the shared hidden-ads model from Application. Three hidden ads show the
     * button with a label starting with "3"; zero hides it.
     */
    private fun updateHiddenNotice() {
        val settings = binding
        if (Application.instance.mHiddenAdvertisementsModel.size > 0) {
            settings.clearHiddens.visibility = View.VISIBLE
            settings.clearHiddens.text = "${Application.instance.mHiddenAdvertisementsModel.size} elrejtett állás visszaállítása"
        } else {
            settings.clearHiddens.visibility = View.GONE
        }
    }

    /**
     * Shows or hides userBasedBlock, profileDeleteBlockRoot and titleProfileDelete together,
     * following the current login state. Login and logout events and onViewCreated call it.
     */
    private fun updateSocialVisibility() {
        val settings = binding
        if (UserSession.getInstance().isLoggedIn()) {
            settings.userBasedBlock.visibility = View.VISIBLE
            settings.profileDeleteBlockRoot.visibility = View.VISIBLE
            settings.titleProfileDelete.visibility = View.VISIBLE
        } else {
            settings.userBasedBlock.visibility = View.GONE
            settings.profileDeleteBlockRoot.visibility = View.GONE
            settings.titleProfileDelete.visibility = View.GONE
        }
    }

    private fun onCookieSettingsClick(view: View) {
        AnalyticsTracker().logSettingsTap("cookie_beallitasok")
        // Reopens the consent prompt with true. mainActivity is forced non-null, so this throws if
        // it is absent.
        Application.instance.mainActivity!!.requestConsents(true)
    }

    private fun onPrivacyClick(view: View) {
        AnalyticsTracker().logSettingsTap("adatkezelesi_tajekoztato")
        AdActions.openUrl(ApiEndpoints.getPrivacyPolicyUrl())
    }

    private fun onAccessibilityClick(view: View) {
        // Unlike the other handlers, this goes through Application.instance.mainActivity with a
        // cast, not through getMainActivity.
        AnalyticsTracker().logSettingsTap("akadalymentesseg")
        (Application.instance.mainActivity as MainActivity).pushFragment(AccessibilityFragment())
    }

    private fun onTermsClick(view: View) {
        AnalyticsTracker().logSettingsTap("felhasznalasi_feltetelek")
        AdActions.openUrl(ApiEndpoints.getContractUrl())
    }

    /**
     * Every push handler below does nothing when getMainActivity returns null.
     */
    private fun onHowItWorksClick(fragment: SettingsFragment, view: View) {
        AnalyticsTracker().logSettingsTap("hogy_mukodik")
        val activity = fragment.getMainActivity()
        if (activity != null) {
            activity.pushFragment(HowItWorksFragment())
        }
    }

    private fun onRateAppClick(fragment: SettingsFragment, view: View) {
        AnalyticsTracker().logSettingsTap("alkalmazas_ertekelese")
        val activity = fragment.getMainActivity()
        if (activity != null) {
            try {
                val uri = Uri.parse("market://details?id=" + activity.packageName)
                val marketIntent = Intent(Intent.ACTION_VIEW, uri)
                activity.startActivity(marketIntent)
            } catch (e: ActivityNotFoundException) {
            }
        }
    }

    /**
     * Opens an email app chooser for the support address. No tap is logged for this row.
     */
    private fun onSupportClick(view: View) {
        AdActions.chooseEmailApp(ApiEndpoints.getSupportEmail())
    }

    private fun onChangePasswordClick(fragment: SettingsFragment, view: View) {
        AnalyticsTracker().logSettingsTap("jelszo_modositasa")
        val activity = fragment.getMainActivity()
        if (activity != null) {
            activity.pushFragment(ChangePasswordFragment())
        }
    }

    /**
     * Pushes LanguageFragment and logs no tap. It is wired to the language row.
     */
    private fun onDeleteAccountClick(fragment: SettingsFragment, view: View) {
        val activity = fragment.getMainActivity()
        if (activity != null) {
            activity.pushFragment(LanguageFragment())
        }
    }

    /**
     * Empties the shared hidden-ads model and hides the button directly, without going through
     * updateHiddenNotice.
     */
    private fun onHiddenNoticeClick(binding: SettingsBinding, view: View) {
        Application.instance.mHiddenAdvertisementsModel.clear()
        binding.clearHiddens.visibility = View.GONE
    }

    /**
     * Pushes DeleteProfileFragment. It is wired to profileDeleteBlock.
     */
    private fun onDisconnectSocialClick(fragment: SettingsFragment, view: View) {
        AnalyticsTracker().logSettingsTap("social_fiok_levalasztasa")
        val activity = fragment.getMainActivity()
        if (activity != null) {
            activity.pushFragment(DeleteProfileFragment())
        }
    }
}
