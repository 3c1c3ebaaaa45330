/*
 * Runs a sign-up screen where the user either types a name, email and password or starts a
 * Facebook or Google login. register() checks the form locally and then asks the server about the
 * email, in that order. If the email is free, it pushes a follow-up screen with target code 102;
 * that screen answers through onDataChanged with a (method, terms flag) pair, which starts
 * registerWithEmail or registerWithSocial. Email sign-up ends with loginWithPassword and then
 * completeLogin; social sign-up confirms the email directly. State shared across the async
 * callbacks is termsAccepted, the four social fields, and the register button's clickability
 * paired with the progress bar's visibility.
 */
package app.login

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import app.search.Article
import app.cv.sync.CvApi
import app.ui.photo.PhotoPickerFragment as BaseFragment
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.app.SocialLoginActivity
import hu.dalronor.app.ui.widgets.IconButtonView
import hu.dalronor.app.ui.widgets.ToolbarLayout
import app.account.ErrorReport
import app.account.ShareSettings
import analytics.Analytics
import analytics.AnalyticsTracker
import analytics.ApiEndpoints
import analytics.ApiErrorListener
import analytics.EventLogger
import com.google.firebase.analytics.FirebaseAnalytics
import hu.dalronor.app.Application
import analytics.RegistrationEvents
import analytics.RegistrationStepEvents
import analytics.ResultCallback
import app.settings.SocialPrefs
import app.settings.UserSession
import app.util.EmailValidator
import app.util.ViewStyler
import hu.dalronor.app.util.NetworkUtil
import java.net.HttpURLConnection

class RegistrationFragment : SocialLoginBaseActivity() {

    /**
     * Set from the follow-up screen's result in onDataChanged and cleared each time that screen is
     * opened. It is sent with the register and link requests, stored in the session after login,
     * and chooses between newsletter subscribe and unsubscribe logging.
     */
    private var termsAccepted: Boolean = false

    /**
     * Filled only from the result intent in onSocialLoginCancelled. The social registration paths
     * read these with !!, so they must be set before those paths run.
     */
    private var socialToken: String? = null
    private var socialPlatform: String? = null
    private var socialEmail: String? = null
    private var socialName: String? = null

    /**
     * Assigned in onViewCreated; any method or callback that reads these before the view exists
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var nameEditText: EditText
    private lateinit var emailEditText: EditText
    private lateinit var passwordEditText: EditText
    private lateinit var progressBar: ProgressBar
    private lateinit var registerButtonTextView: TextView

    /**
     * Pops this screen, then reports result 2 to the caller, which is the target fragment when one
     * is set and the parent fragment otherwise. onAccountExistsYes sends the same value, while the
     * social paths send 3 or 4.
     */
    private fun onLoginButtonClicked(view: View) {
        val mainActivity = mainActivity ?: return
        mainActivity.onBackPressed()
        val caller: BaseFragment = if (targetFragment == null) {
            parentFragment as BaseFragment
        } else {
            targetFragment as BaseFragment
        }
        caller.onDataChanged(targetRequestCode, 2)
    }

    /**
     * Runs from the delayed handler set up in onViewCreated, so the login link accepts taps only
     * 500 ms after the view is created.
     */
    private fun enableClickable(loginButton: TextView) {
        loginButton.isClickable = true
    }

    private fun onRegisterClicked(view: View) {
        register()
    }

    /**
     * getRequestCode maps this label, and the Google one, to a request code; any other label makes
     * it throw.
     */
    private fun onFacebookClicked(view: View) {
        startSocialLogin(ShareSettings.facebookLabel, false)
    }

    private fun onGoogleClicked(view: View) {
        startSocialLogin(ShareSettings.googleLabel, false)
    }

    private fun onLinkedInClicked(view: View) {
    }

    /**
     * Checks run in a fixed order: connectivity, email format, name, password length. Each failed
     * check shows a dialog and returns before the button is disabled, so the form stays usable.
     * Only after every local check passes does the server lookup start.
     */
    private fun register() {
        val activity = mainActivity ?: return

        ViewStyler.hideKeyboard(activity)

        // Check email
        val emailValidator = EmailValidator
        // Without a network connection it shows the no-connection dialog, and no field is checked.
        if (!NetworkUtil.isOnline()) {
            NetworkUtil.displayNoConnectionDialog(activity)
            return
        }

        val email = emailEditText.text.toString()
        if (!emailValidator.isValid(email)) {
            showDialog(
                LocalizationManager.sharedInstance.translate("alert_general_error_title"),
                LocalizationManager.sharedInstance.translate("application_invalid_email_adress_error_modal")
            )
            return
        }

        // Check fullName
        fun CharSequence.trimString(): CharSequence {
            var startIndex = 0
            var endIndex = length - 1
            var startFound = false

            while (startIndex <= endIndex) {
                val index = if (!startFound) startIndex else endIndex
                val match = this[index] <= ' '

                if (!startFound) {
                    if (!match)
                        startFound = true
                    else
                        startIndex += 1
                } else {
                    if (!match)
                        break
                    else
                        endIndex -= 1
                }
            }

            return this.subSequence(startIndex, endIndex + 1)
        }

        // Words are split on single spaces only, so inner double spaces produce empty entries that
        // still count. For example, "Ann  Lee" splits into three parts.
        val value = nameEditText.text.toString().trimString().toString()
        val wordsRegex = Regex(" ")
        val words = value.split(wordsRegex).dropLastWhile { it.isEmpty() }.toTypedArray()

        // A name passes only if, after trimming, it has at least 6 characters and at least two
        // space-separated parts. "Ann Lee" (7 characters, 2 parts) passes; "Al Bo" (5 characters)
        // and "Annabel" (1 part) fail.
        if (value.isEmpty() || value.length < 6 || words.size < 2) {
            val alertTitle = LocalizationManager.sharedInstance.translate("registration_error_invalid_name_title")
            val alertContent = translate("registration_error_invalid_name_message")
            val alertButton = translate("registration_error_invalid_name_button")
            showDialog(alertTitle, alertContent, alertButton)
            return
        }

        // Check password length
        if (passwordEditText.text.toString().length < ApiEndpoints.environmentDefault) {
            val alertTitle = LocalizationManager.sharedInstance.translate("registration_error_invalid_password_title")
            val alertContent = translate("registration_error_invalid_password_message")
            val button = translate("registration_error_invalid_password_button")
            showDialog(alertTitle, alertContent, button)
            return
        }

        // Disable button
        registerButtonTextView.isClickable = false
        progressBar.visibility = View.VISIBLE

        // Check email if it's registered
        CvApi.checkEmailRegistered(emailEditText.text.toString())
            .onComplete(object : ResultCallback {
                // Only a 200 response with Boolean true counts as "already registered". A false
                // value, any other status, or non-Boolean data all fall through to
                // checkEmailAvailability with the button still locked.
                override fun onResult(responseCode: Int, data: Any?) {
                    if (responseCode == HttpURLConnection.HTTP_OK && data is Boolean) {
                        if (data) {
                            // Email already registered
                            registerButtonTextView.isClickable = true
                            progressBar.visibility = View.GONE
                            val alertDialog = AlertDialog.Builder(activity)
                            alertDialog.setTitle(translate("registration_error_account_exists_title"))
                            alertDialog.setMessage(translate("registration_error_account_exists_message"))
                            alertDialog.setPositiveButton(
                                translate("registration_error_account_exists_yes_button")
                            ) { dialog, _ ->
                                dialog.dismiss()
                                // The positive answer hands over to the login screen with the
                                // email prefilled, through onAccountExistsYes.
                                onAccountExistsYes(activity)
                            }
                            alertDialog.setNegativeButton(
                                translate("registration_error_account_exists_no_button")
                            ) { dialog, _ -> dialog.dismiss() }
                            alertDialog.show()
                            return
                        } else {
                            checkEmailAvailability()
                            return
                        }
                    } else {
                        checkEmailAvailability()
                        return
                    }
                }
            }).onHidden422Error(
                object : ApiErrorListener {
                    // The listener given to onHidden422Error has an empty body, so a 422 response
                    // triggers no action here.
                    override fun onError(error: ErrorReport) {
                        /* DO NOTHING */
                    }
                })
            .build()
            .get()
    }

    /**
     * The argument becomes the follow-up screen's request code: "email" from the form path, or the
     * social platform from onSocialLoginCancelled. termsAccepted is cleared first so an earlier
     * choice is not reused. Target code 102 must match the check in onDataChanged, which reads the
     * screen's answer. The button and spinner are restored after the push so the form is usable if
     * the user comes back.
     */
    private fun openFollowUpScreen(requestCode: String) {
        val activity = mainActivity ?: return
        termsAccepted = false
        val next = RegistrationFinishFragment.newInstance(requestCode)
        next.setTargetFragment(this, 102)
        activity.pushFragment(next)

        registerButtonTextView.isClickable = true
        progressBar.visibility = View.GONE
    }

    /**
     * Stores the typed email for LoginFragment before popping this screen, then reports result 2
     * to the target fragment, or to the parent fragment when there is no target.
     */
    private fun onAccountExistsYes(activity: MainActivity) {
        LoginFragment.setPrefilledEmail(emailEditText.text.toString())
        activity.onBackPressed()
        val caller: BaseFragment = if (targetFragment == null) {
            parentFragment as BaseFragment
        } else {
            targetFragment as BaseFragment
        }
        caller.onDataChanged(targetRequestCode, 2)
    }

    /**
     * The status code is not checked here; only the data decides. A Boolean is used as is. Null or
     * any other type makes the cast throw, which is caught and treated as invalid. A true value
     * moves on to the follow-up screen; otherwise the form is unlocked and an error dialog is
     * shown.
     */
    private fun checkEmailAvailability() {
        CvApi.validateEmail(emailEditText.text.toString()).onComplete(object : ResultCallback {
            override fun onResult(responseCode: Int, data: Any?) {

                var isValid: Boolean
                try {
                    isValid = data as Boolean
                } catch (e: Exception) {
                    isValid = false
                }

                if (isValid) {
                    openFollowUpScreen("email")
                } else {
                    registerButtonTextView.isClickable = true
                    progressBar.visibility = View.GONE

                    val alertTitle =
                        LocalizationManager.sharedInstance.translate("registration_error_invalid_email_title")
                    val alertContent = translate("registration_error_invalid_email_message")
                    val alertButton = translate("registration_error_invalid_email_button")
                    showDialog(alertTitle, alertContent, alertButton)
                }
            }
        }).build().get()
    }

    /**
     * Reached only from onDataChanged with method "email". It posts the form values plus
     * termsAccepted. On 200 it logs the sign-up, hides the spinner and shows a success dialog that
     * can't be cancelled. On any other status it logs the failure and unlocks the form.
     */
    private fun registerWithEmail() {
        CvApi.register(
            emailEditText.text.toString(),
            passwordEditText.text.toString(),
            nameEditText.text.toString(),
            termsAccepted
        ).onComplete(object : ResultCallback {
            override fun onResult(responseCode: Int, data: Any?) {
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // Log successful sign-up
                    var provider = emailEditText.tag as String?
                    val storedSocialProvider = UserSession.getInstance().socialProvider

                    val stringId: Int
                    if (ShareSettings.providerFacebook.equals(storedSocialProvider, ignoreCase = true)) {
                        if (SocialPrefs.getInstance().facebookToken != null) {
                            provider = ShareSettings.providerFacebook
                            stringId = R.string.appsflyer_registration_fb
                        } else {
                            stringId = R.string.appsflyer_registration_app
                        }
                    } else if (ShareSettings.providerGoogle.equals(storedSocialProvider, ignoreCase = true)) {
                        if (SocialPrefs.getInstance().googlePlusToken != null) {
                            provider = ShareSettings.providerGoogle
                            stringId = R.string.appsflyer_registration_g
                        } else {
                            stringId = R.string.appsflyer_registration_app
                        }
                    } else {
                        stringId = R.string.appsflyer_registration_app
                    }
                    // A null or empty label falls back to the email label. Because of this check,
                    // the !! below sees a value that went through the fallback.
                    if (TextUtils.isEmpty(provider)) {
                        provider = ShareSettings.emailLabel
                    }
                    activity?.let {
                        EventLogger.getInstance().logRegistrationFinished(
                            it, stringId, provider!!
                        )
                    }

                    Analytics.getInstance().trackEvent(RegistrationStepEvents.step0Success)
                    Analytics.getInstance().trackEvent(RegistrationEvents.successEmail)
                    var bundle = Bundle()
                    bundle.putString("user_classification", "seeker")
                    bundle.putString("form_state", "success")
                    bundle.putString("method", "email")
                    FirebaseAnalytics.getInstance(Application.instance).logEvent("sign_up", bundle)

                    // The newsletter event follows the terms flag chosen on the follow-up screen.
                    if (termsAccepted) {
                        AnalyticsTracker.logSubscribeNewsletter(true)
                    } else {
                        AnalyticsTracker.logUnsubscribeNewsletter(true)
                    }
                    progressBar.visibility = View.GONE

                    // If the fragment has no activity at this point, the dialog is not shown and
                    // the login that follows it never runs.
                    val builder = AlertDialog.Builder(activity ?: return)
                    builder.setTitle(translate("registration_success_alert_title"))
                    builder.setCancelable(false)
                    builder.setMessage(translate("registration_success_alert_message"))
                    builder.setPositiveButton(
                        translate("registration_success_alert_button")
                    ) { dialog, _ ->
                        dialog.dismiss()
                        // Logging in starts only after the user presses the dialog's button. Since
                        // the dialog can't be cancelled, that button is the only way forward.
                        loginWithPassword()
                    }.show()
                } else {
                    // The unfinished event gets the response data as its message when it is a
                    // String, and an empty string otherwise. The error event appends the status,
                    // so a 500 gives the third failEmail part followed by " (500)".
                    val mainActivity = mainActivity
                    if (mainActivity != null) {
                        EventLogger.getInstance().logRegistrationUnfinished(
                            mainActivity,
                            R.string.appsflyer_registration_app,
                            (data as? String).orEmpty()
                        )
                    }
                    Analytics.getInstance().trackError(
                        RegistrationEvents.failEmail[0],
                        RegistrationEvents.failEmail[1],
                        RegistrationEvents.failEmail[2] + " (" + responseCode + ")"
                    )

                    registerButtonTextView.isClickable = true
                    progressBar.visibility = View.GONE
                }
            }
        }).build().post()
    }

    /**
     * Reached from onDataChanged with "facebook" or "firebase". It needs socialToken and
     * socialPlatform set, or the !! throws. The calls are chained: link the social account; on
     * 200, call unlinkSocialMedia, whose String data is taken as a session token; then save the
     * session and confirm the email. A link failure restores the button and spinner.
     */
    private fun registerWithSocial() {
        // INVISIBLE hides the button but keeps its space in the layout, so the spinner can show
        // without the layout shifting.
        registerButtonTextView.visibility = View.INVISIBLE
        progressBar.visibility = View.VISIBLE
        CvApi.linkSocialMedia(socialToken!!, socialPlatform!!, termsAccepted).onComplete(
            object : ResultCallback {
                override fun onResult(responseCode: Int, data: Any?) {
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        CvApi.unlinkSocialMedia(socialToken!!, socialPlatform!!)
                            .onComplete(object : ResultCallback {
                                override fun onResult(responseCode: Int, data: Any?) {
                                    progressBar.visibility = View.GONE
                                    registerButtonTextView.visibility = View.VISIBLE
                                    if (responseCode == HttpURLConnection.HTTP_OK) {
                                        // A token exists only when the data is a String; any other
                                        // value stops the chain after making the button clickable
                                        // again.
                                        val token: String? =
                                            if (data != null && data is String) data else null
                                        if (token == null) {
                                            registerButtonTextView.isClickable = true
                                            return
                                        }
                                        // Runs when confirmEmail answers. Only a 200 response
                                        // carrying ShareSettings saves the settings, pops this
                                        // screen and reports result 4 to the target fragment, or
                                        // the parent when there is no target.
                                        val callback = object : SocialLoginActivity.ResponseCallback() {
                                            override fun onResult(responseCode: Int, data: Any?) {
                                                if (responseCode == HttpURLConnection.HTTP_OK && data != null && data is ShareSettings) {
                                                    UserSession.getInstance().saveShareSettings(data)
                                                    val activity = mainActivity
                                                    if (activity != null) {
                                                        activity.onBackPressed()
                                                        val caller: BaseFragment =
                                                            if (targetFragment == null) {
                                                                parentFragment as BaseFragment
                                                            } else {
                                                                targetFragment as BaseFragment
                                                            }
                                                        caller.onDataChanged(targetRequestCode, 4)
                                                    }
                                                }
                                            }
                                        }
                                        // The social id, name and email are handed to the callback
                                        // before the request is sent, and the token is saved to
                                        // the session first.
                                        callback.setSocialId(socialToken)
                                        callback.setName(socialName)
                                        callback.setEmail(socialEmail)
                                        UserSession.getInstance().saveToken(token)
                                        UserSession.getInstance().setLastEmail(socialEmail)
                                        CvApi.confirmEmail(token!!, socialEmail!!, true)
                                            .onComplete(callback)
                                            .build()
                                            .get()
                                        // This dialog appears as soon as confirmEmail is sent,
                                        // without waiting for its answer, and is skipped if the
                                        // fragment has no activity.
                                        val builder = AlertDialog.Builder(activity ?: return)
                                        builder.setTitle("Regisztráció")
                                        builder.setCancelable(false)
                                        builder.setMessage("Sikeres regisztráció.")
                                        builder.setPositiveButton(R.string.dialog_ok) { dialog, _ ->
                                            dialog.dismiss()
                                        }
                                        builder.show()
                                    }
                                }
                            }).onHidden422Error(
                                object : ApiErrorListener {
                                    override fun onError(error: ErrorReport) {}
                                })
                            .build()
                            .get()
                        return
                    }
                    progressBar.visibility = View.GONE
                    registerButtonTextView.visibility = View.VISIBLE
                    registerButtonTextView.isClickable = true
                }
            })
            .build()
            .post()
    }

    /**
     * Reads the token that loginWithPassword saved just before calling this, so that save must
     * come first. This screen is popped whatever the response is. The caller is the target
     * fragment if it is a BaseFragment, else the parent if it is one; with neither, nothing is
     * notified. Settings are saved only on a 200 response carrying ShareSettings.
     */
    private fun completeLogin() {
        CvApi.confirmEmail(
            UserSession.getInstance().token!!,
            emailEditText.text.toString(),
            true
        ).onComplete(object : ResultCallback {
            override fun onResult(responseCode: Int, data: Any?) {
                if (responseCode == HttpURLConnection.HTTP_OK && data != null && data is ShareSettings) {
                    UserSession.getInstance().saveShareSettings(data)
                }
                activity?.onBackPressed()
                val caller: BaseFragment? = when {
                    targetFragment != null && targetFragment is BaseFragment -> targetFragment as BaseFragment
                    parentFragment != null && parentFragment is BaseFragment -> parentFragment as BaseFragment
                    else -> null
                }
                caller?.onDataChanged(targetRequestCode, 4)
            }
        }).build().get()
    }

    /**
     * Posts the typed credentials. A token that is null, empty or the text "null" (in any case)
     * ends the flow silently. Otherwise the token, email and terms flag are saved to the session
     * before completeLogin, which reads the token back.
     */
    private fun loginWithPassword() {
        CvApi.login(emailEditText.text.toString(), passwordEditText.text.toString())
            .onComplete(
                object : ResultCallback {
                    override fun onResult(responseCode: Int, data: Any?) {
                        val token: String? = data as String?
                        if (token.isNullOrEmpty() || token.equals("null", true))
                            return
                        UserSession.getInstance().saveToken(data as String)
                        UserSession.getInstance().setLastEmail(emailEditText.text.toString())
                        UserSession.getInstance().setTermsAccepted(termsAccepted)
                        completeLogin()
                    }
                }).build().post()
    }


    private fun onBackClicked(view: View) {
        mainActivity?.onBackPressed()
    }

    /**
     * Google maps to requestCodePrimary and Facebook to requestCodeSimple. Any other type throws
     * IllegalArgumentException, so only the two labels used by the buttons are accepted.
     */
    override fun getRequestCode(socialType: String): Int {
        if (ShareSettings.googleLabel == socialType)
            return requestCodePrimary
        if (ShareSettings.facebookLabel == socialType)
            return requestCodeSimple
        throw IllegalArgumentException("Invalid social: " + socialType)
    }

    /**
     * Reads token, platform, email and name from the result intent; a null intent is ignored. A
     * missing email extra makes socialEmail!! throw. Then it checks whether the email is
     * registered: a non-200 status or non-Boolean data ends the flow with no message. If the email
     * is new, the follow-up screen opens with the platform as its request code. If it is already
     * registered, the account is unlinked to get a session token, and the email is confirmed.
     */
    override fun onSocialLoginCancelled(resultCode: Int, data: Intent?, requestCode: Int) {
        data?.let { intentData ->
            socialToken = intentData.getStringExtra("token")
            socialPlatform = intentData.getStringExtra("platform")
            socialEmail = intentData.getStringExtra("email")
            socialName = intentData.getStringExtra("name")
            CvApi.checkEmailRegistered(socialEmail!!).onComplete(object : ResultCallback {
                override fun onResult(responseCode: Int, data: Any?) {
                    if (responseCode != HttpURLConnection.HTTP_OK || data !is Boolean) return
                    if (!data) {
                        // Continue with register
                        openFollowUpScreen(socialPlatform!!)
                    } else {
                        CvApi.unlinkSocialMedia(
                            socialToken!!, socialPlatform!!
                        ).onComplete(object : ResultCallback {
                            override fun onResult(responseCode: Int, data: Any?) {
                                // The login method stays "facebook" unless the platform is
                                // anything else, in which case it becomes "google" before the
                                // login events are logged.
                                var method = "facebook"
                                if (responseCode == HttpURLConnection.HTTP_OK) {
                                    val token: String? =
                                        if (data != null && data is String) data else null
                                    if (token == null) return
                                    // Runs only on a 200 response carrying ShareSettings. It logs
                                    // sign-up events for the platform (exactly "facebook",
                                    // otherwise the Google events), saves the settings, pops this
                                    // screen and reports result 3 to the caller.
                                    val callback = object : SocialLoginActivity.ResponseCallback() {
                                        override fun onResult(responseCode: Int, data: Any?) {
                                            if (responseCode != HttpURLConnection.HTTP_OK || data == null || data !is ShareSettings) {
                                                return
                                            }
                                            if (socialPlatform == "facebook") {
                                                Analytics.getInstance().trackEvent(RegistrationEvents.successFacebook)
                                                AnalyticsTracker.logSignUp(method = "facebook")

                                                var bundle = Bundle()
                                                bundle.putString("user_classification", "seeker")
                                                bundle.putString("form_state", "success")
                                                bundle.putString("method", "facebook")
                                                FirebaseAnalytics.getInstance(Application.instance).logEvent(
                                                    "sign_up",
                                                    bundle
                                                )

                                            } else {
                                                Analytics.getInstance().trackEvent(RegistrationEvents.successGoogle)
                                                AnalyticsTracker.logSignUp(method = "Google")

                                                var bundle = Bundle()
                                                bundle.putString("user_classification", "seeker")
                                                bundle.putString("form_state", "success")
                                                bundle.putString("method", "google")
                                                FirebaseAnalytics.getInstance(Application.instance).logEvent(
                                                    "sign_up",
                                                    bundle
                                                )
                                            }
                                            UserSession.getInstance().saveShareSettings(data)
                                            val activity: MainActivity? = mainActivity
                                            if (activity != null) {
                                                activity.onBackPressed()
                                                val caller: BaseFragment =
                                                    if (targetFragment == null) {
                                                        parentFragment as BaseFragment
                                                    } else {
                                                        targetFragment as BaseFragment
                                                    }
                                                caller.onDataChanged(targetRequestCode, 3)
                                            }
                                        }
                                    }
                                    callback.setSocialId(socialToken)
                                    callback.setName(socialName)
                                    callback.setEmail(socialEmail)
                                    UserSession.getInstance().saveToken(token)
                                    UserSession.getInstance().setLastEmail(socialEmail)
                                    val activity: MainActivity? = mainActivity
                                    if (socialPlatform != "facebook") {
                                        method = "google"
                                    }
                                    AnalyticsTracker.logLogin(method)
                                    if (activity != null) {
                                        EventLogger.getInstance().logLogin(activity, method)
                                    }
                                    // The session token and last email are saved, and the login is
                                    // logged, before this confirmation request is sent.
                                    CvApi.confirmEmail(token!!, socialEmail!!, true)
                                        .onComplete(callback)
                                        .build()
                                        .get()
                                    return
                                }
                                // When unlinking fails, the error goes to the Facebook events only
                                // for the exact platform "facebook" and to the Google events
                                // otherwise, with the status appended as " (code)".
                                if (socialPlatform == "facebook") {
                                    Analytics.getInstance().trackError(
                                        RegistrationEvents.failFacebook[0],
                                        RegistrationEvents.failFacebook[1],
                                        RegistrationEvents.failFacebook[2] + " (" + responseCode + ")"
                                    )
                                    return
                                }
                                Analytics.getInstance().trackError(
                                    RegistrationEvents.failGoogle[0],
                                    RegistrationEvents.failGoogle[1],
                                    RegistrationEvents.failGoogle[2] + " (" + responseCode + ")"
                                )
                            }
                        }).onHidden422Error(
                            object : ApiErrorListener {
                                override fun onError(error: ErrorReport) {}
                            })
                            .build()
                            .get()
                    }
                }
            })
                .build()
                .get()
        }
    }

    override fun onSocialLoginSucceeded(requestCode: Int) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_registration, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The Article is read under the same key create() writes. With an Article, the toolbar
        // shows its title and subtitle and the header is hidden; without one, only the header
        // shows.
        val abData = if (arguments != null) {
            requireArguments().getSerializable("RegistrationFragment://Extra/Data") as Article?
        } else null
        /* Base layout */
        val header = view.findViewById<FrameLayout>(R.id.header)
        val toolbar =
            view.findViewById<ToolbarLayout>(R.id.toolbar).apply { this.showBackButton() }
        view.findViewById<TextView>(hu.dalronor.app.R.id.action_bar_title).apply {
            visibility = View.GONE
        }
        view.findViewById<ConstraintLayout>(R.id.multititle_block).apply {
            visibility = View.VISIBLE
        }
        val titleMulti = view.findViewById<TextView>(R.id.action_bar_title_multi)
        val subtitleMulti = view.findViewById<TextView>(R.id.action_bar_subtitle_multi)
        FontRegistry.instance.run {
            titleMulti.typeface = boldTypeface
            subtitleMulti.typeface = regularTypeface
        }

        if (abData != null) {
            titleMulti.setText(abData.title)
            subtitleMulti.setText(abData.subtitle)
            toolbar.visibility = View.VISIBLE
            header.visibility = View.GONE
        } else {
            toolbar.visibility = View.GONE
            header.visibility = View.VISIBLE
        }

        /* Back button */
        view.findViewById<View>(R.id.back_button).apply {
            setOnClickListener { onBackClicked(it) }
        }

        /* Login button */
        view.findViewById<TextView>(R.id.login_question).apply {
            typeface = FontRegistry.mediumTypeface
            text = translate("registration_already_have_a_profile_text")
        }
        view.findViewById<TextView>(R.id.login_button).apply {
            ViewStyler.styleAsLink(this)
            this.typeface = FontRegistry.boldTypeface
            setOnClickListener { onLoginButtonClicked(it) }
            text = translate("registration_already_have_a_profile_text_link")
            isClickable = false
            // The login link starts unclickable and is enabled 500 ms later by enableClickable, so
            // taps in the first half second after the view appears are ignored.
            Handler().postDelayed({ enableClickable(this) }, 500L)
        }
        /* Progress bar */
        progressBar = view.findViewById<ProgressBar>(R.id.progress_bar).apply {
            visibility = View.GONE
        }

        /* Register button */
        registerButtonTextView = view.findViewById<TextView>(R.id.registration_button).apply {
            typeface = FontRegistry.boldTypeface
            text = translate("registration_register_button")
        }.also {
            ViewStyler.stylePrimaryButton(it)
        }.apply {
            setOnClickListener { onRegisterClicked(it) }
        }

        /* Email */
        emailEditText = view.findViewById<EditText>(R.id.email).apply {
            hint = translate("registration_email_prefilled_input")
            typeface = FontRegistry.mediumTypeface
        }

        /* Name */
        nameEditText = view.findViewById<EditText>(R.id.name).apply {
            typeface = FontRegistry.mediumTypeface
            hint = translate("registration_name_prefilled_input")
        }
        // The companion's pending values fill the fields once and are then cleared, so a later
        // view creation does not fill them again.
        if (!TextUtils.isEmpty(pendingEmail)) {
            emailEditText.setText(pendingEmail)
            pendingEmail = null
        }
        if (!TextUtils.isEmpty(pendingName)) {
            nameEditText.setText(pendingName)
            pendingName = null
        }

        /* Password */
        passwordEditText = view.findViewById<EditText>(R.id.password).apply {
            typeface = FontRegistry.mediumTypeface
            hint = translate("registration_password_prefilled_input")
        }

        val eyeImage = view.findViewById<ImageView>(R.id.password_eye)
        ViewStyler.setupPasswordToggle(passwordEditText, eyeImage)

        // The keyboard's send action clicks the register button, so it runs the same register()
        // checks; returning true marks the action as handled. Other actions return false and keep
        // their default behaviour.
        passwordEditText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                this@RegistrationFragment.view?.also {
                    registerButtonTextView.performClick()
                }
                return@setOnEditorActionListener true
            }
            false
        }

        /* Facebook button */
        view.findViewById<IconButtonView>(R.id.login_facebook).apply {
            setTitle(translate("registration_facebook_button"))
            applyStyle(R.drawable.background_button_facebook, android.R.color.white)
            setIcon(R.drawable.fb_icon)
            setOnClickListener { onFacebookClicked(it) }
        }

        /* Google button */
        view.findViewById<IconButtonView>(R.id.login_google).apply {
            setTitle(translate("registration_google_button"))
            setIcon(R.drawable.google_icon)
            applyStyle(R.drawable.background_button_google, R.color.buttonGoogleText)
            setOnClickListener { onGoogleClicked(it) }
            // The Google button is hidden when the huawei boolean resource is true; the LinkedIn
            // button below is always hidden.
            if (this@RegistrationFragment.resources.getBoolean(R.bool.huawei)) {
                visibility = View.GONE
            }
        }
        /* Linkedin button */
        view.findViewById<IconButtonView>(R.id.login_linkedin).apply {
            val title = getString(R.string.registration_login_linkedin)
            setTitle(title)
            setIcon(R.drawable.registration_linkedin)
            setOnClickListener { onLinkedInClicked(it) }
            visibility = View.GONE
        }
        // The start event is tracked on every view creation, including when the view is recreated.
        Analytics.getInstance().trackEvent(RegistrationEvents.start)

        view.findViewById<TextView>(R.id.otherwise_title).apply {
            typeface = FontRegistry.regularTypeface
            text = translate("registration_register_with_your_email_text")
        }
        // Calling onCleanup here sets the analytics screen name each time the view is built.
        onCleanup()
    }


    /**
     * Calls the base cleanup first, then sets the analytics screen name.
     */
    override fun onCleanup() {
        super.onCleanup()
        Analytics.getInstance().setScreenName("Regisztráció | jobs.example")
    }


    override fun handleBackPress() : Boolean {
        // The cancel event counts only when the user is not logged in, so leaving after a
        // completed sign-up is not logged as a cancel.
        if (!UserSession.getInstance().isLoggedIn) {
            Analytics.getInstance().trackEvent(RegistrationStepEvents.step0Cancel)
        }
        return super.handleBackPress()
    }

    /**
     * Handles the follow-up screen's answer, sent back under target code 102 with a Pair of
     * (method, terms flag). Example: ("email", true) sets termsAccepted to true, locks the form
     * and calls registerWithEmail. Both "facebook" and "firebase" go to registerWithSocial.
     */
    override fun onDataChanged(requestCode: Int, result: Any?) {
        super.onDataChanged(requestCode, result)
        if (requestCode == 102 && result != null) {
            @Suppress("UNCHECKED_CAST")
            val data = result as Pair<String, Boolean>
            termsAccepted = data.second
            registerButtonTextView.isClickable = false
            progressBar.visibility = View.VISIBLE

            when (data.first) {
                "facebook" -> registerWithSocial()
                "email" -> registerWithEmail()
                "firebase" -> registerWithSocial()
            }
        }
    }

    companion object {
        private var pendingEmail: String? = null
        private var pendingName: String? = null

        /**
         * Stores the Article under the key onViewCreated reads, which switches the screen to the
         * toolbar layout with the Article's title and subtitle.
         */
        fun create(advertisement: Article): RegistrationFragment {
            val args = Bundle()
            args.putSerializable("RegistrationFragment://Extra/Data", advertisement)
            return RegistrationFragment().apply { arguments = args }
        }
    }
}
