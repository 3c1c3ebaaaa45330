/*
 * Shows a login bottom sheet offering email/password sign-in and Google or Facebook sign-in, and
 * reports success through onLoggedIn before dismissing itself. For email, pressing next on the
 * email field asks the server whether the address is registered and reveals the password field;
 * attemptLogin then validates and posts the login, EmailLoginCallback passes the returned token to
 * onEmailTokenReceived, and that stores it and confirms the email. For social sign-in,
 * startSocialLogin launches SocialLoginActivity for a result, and onActivityResult either finishes
 * the login or pushes RegistrationFinishFragment with the returned extras. The email property is
 * written in attemptLogin (or from social extras) and must be set before onEmailTokenReceived
 * reads it with a non-null assertion.
 */
package app.login

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import analytics.Analytics
import analytics.AnalyticsTracker
import analytics.ApiErrorListener
import analytics.EventLogger
import analytics.LoginResultEvents
import analytics.ResultCallback
import app.account.ErrorReport
import app.account.ShareSettings
import app.cv.sync.CvApi
import app.search.Article
import app.settings.UserSession
import app.ui.binding.LoginFromDetailViewBinding
import app.ui.photo.BaseBindingBottomSheetFragment
import app.ui.photo.PhotoPickerFragment
import app.util.EmailValidator
import app.util.ViewStyler
import advertisement.ui.ShareJobDialog
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.app.SocialLoginActivity
import java.net.HttpURLConnection

class LoginDialogFragment : BaseBindingBottomSheetFragment<LoginFromDetailViewBinding>() {

    /**
     * Read from the "param1" argument in onCreate; only showHelpDialog uses it, and that asserts
     * it is non-null.
     */
    private var account: Article? = null
    private var registrationPending = false
    private var socialToken: String? = null
    private var socialPlatform: String? = null
    /**
     * Shared between steps: set by attemptLogin or handleSocialResult and read by
     * onEmailTokenReceived, which throws if it is still null.
     */
    private var email: String? = null
    private var displayName: String? = null
    private var loginSucceeded = false
    /**
     * Read from the "param3" argument; decides in onViewCreated whether the send-to-myself link is
     * shown.
     */
    private var showSocialLinks = false
    /**
     * Invoked on each successful path (social RESULT_OK and email confirmation) just before
     * dismiss; onCancel is invoked only from the close button.
     */
    var onLoggedIn: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    /**
     * Picks the text set in updateTexts, which runs once in onViewCreated, so it has to be
     * assigned before the view is created for the texts to match.
     */
    var source: AlertSource = AlertSource.JOB_PAGE

    /**
     * Handles the registered-email check: the response code is ignored and the output counts as
     * registered only when it is exactly Boolean true, so null, false or another type all show the
     * no-account label and hide the password field.
     */
    private val emailCheckCallback = ResultCallback { code, output ->
        val exists = output as? Boolean
        binding.noAccountLabel.isVisible = exists != true
        if (exists == true) {
            binding.passwordFieldContainer.isVisible = true
            binding.passwordField.requestFocus()
        } else {
            // Setting the container GONE here is what makes attemptLogin's next tap reveal the
            // field instead of sending a request.
            binding.passwordFieldContainer.isVisible = false
        }
    }

    companion object {
        private const val GOOGLE_REQUEST_CODE = 1
        private const val FACEBOOK_REQUEST_CODE = 3

        /**
         * The bundle keys "param1" and "param3" must match the ones onCreate reads back; the
         * Boolean is stored with putSerializable and read with a safe cast, so a missing or
         * wrongly typed value becomes false.
         */
        fun newInstance(account: Article? = null, showSocialLinks: Boolean = false): LoginDialogFragment {
            val fragment = LoginDialogFragment()
            val arguments = Bundle()
            arguments.putSerializable("param1", account)
            arguments.putSerializable("param3", showSocialLinks)
            fragment.arguments = arguments
            return fragment
        }
    }


    /**
     * Uses Context.getDisplay, which exists from API 30, so onViewCreated calls this only on
     * Build.VERSION_CODES.R and later.
     */
    fun listenForKeyboardLayout() {
        val content: View? = dialog?.window?.decorView?.findViewById(android.R.id.content)
        val r = Rect()
        val screenSize = Point()
        // Lift the content by half the keyboard height while the keyboard is open
        content?.viewTreeObserver?.addOnGlobalLayoutListener {
            content.getWindowVisibleDisplayFrame(r)
            val display = content.context.display
            display?.getRealSize(screenSize)
            // The keyboard height is the real screen height minus the bottom of the visible frame:
            // on a 2400 px screen with a visible bottom of 1500, the height is 900 and the content
            // moves up by 450.
            val keyboardHeight = screenSize.y - r.bottom
            // Gaps of 200 px or less, such as a navigation bar, count as no keyboard and reset the
            // offset to zero.
            if (keyboardHeight > 200) {
                content.animate().setDuration(200).translationY((-keyboardHeight / 2).toFloat())

            } else {
                content.animate().setDuration(200).translationY(0F)
            }
        }
    }

    /**
     * Dismisses first and then tells the host that the user cancelled.
     */
    fun dismissAndNotify() {
        dismiss()
        onCancel?.invoke()
    }

    fun loginWithFacebook() {
        startSocialLogin(ShareSettings.facebookLabel, true)
    }

    fun getMainActivity(): MainActivity? = activity as MainActivity?

    fun getRequestCodeFor(socialType: String): Int {
        return when (socialType) {
            ShareSettings.googleLabel -> GOOGLE_REQUEST_CODE
            ShareSettings.facebookLabel -> FACEBOOK_REQUEST_CODE
            else -> throw IllegalArgumentException("Invalid social: $socialType")
        }
    }

    override fun createBinding(): LoginFromDetailViewBinding {
        return LoginFromDetailViewBinding.inflate(layoutInflater)
    }

    fun loginWithGoogle() {
        startSocialLogin(ShareSettings.googleLabel, true)
    }

    /**
     * Runs the checks in this order: empty email, email format, password field hidden, empty
     * password, and only then the network request.
     */
    fun attemptLogin() {
        val binding = this.binding
        // The last login source is recorded before validation, so it is updated even when one of
        // the checks below stops the login.
        UserSession.authManager().setLastLoginSource(ShareSettings.emailLabel)
        val loginButton: TextView = binding.loginButton
        val progressBar: ProgressBar = binding.progressBar
        val email = binding.emailField.text.toString()
        val password = binding.passwordField.text.toString()

        if (TextUtils.isEmpty(email)) {
            showErrorDialog(
                LocalizationManager.sharedInstance.translate("alert_general_error_title"),
                LocalizationManager.sharedInstance.translate("application_invalid_email_adress_error_modal")
            )
            return
        }
        if (!EmailValidator.isValid(email)) {
            showErrorDialog(
                LocalizationManager.sharedInstance.translate("alert_general_error_title"),
                LocalizationManager.sharedInstance.translate("application_invalid_email_adress_error_modal")
            )
            return
        }
        // The first valid tap only reveals and focuses the password field and returns without
        // contacting the server; the request is sent on a later tap once the field is visible.
        if (binding.passwordFieldContainer.visibility == View.GONE) {
            binding.passwordFieldContainer.visibility = View.VISIBLE
            binding.passwordField.requestFocus()
            return
        }
        if (TextUtils.isEmpty(password)) {
            showErrorResource(
                LocalizationManager.sharedInstance.translate("alert_general_error_title"),
                R.string.error_invalid_password
            )
            return
        }
        // Asserts the host is MainActivity; the call throws if the fragment is attached to another
        // activity or is detached.
        val inputManager = getMainActivity()!!
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(binding.emailField.windowToken, 0)

        // The button is disabled and hidden (INVISIBLE keeps its layout space) while the progress
        // bar spins; EmailLoginCallback or SocialLoginErrorCallback re-enable it.
        loginButton.isClickable = false

        progressBar.visibility = View.VISIBLE
        loginButton.visibility = View.INVISIBLE

        // Stored for onEmailTokenReceived, which saves it with the token and sends it in the email
        // confirmation.
        this.email = binding.emailField.text.toString()
        CvApi.requests.login(email, password)
            .setCallback(EmailLoginCallback(loginButton, this, progressBar))
            .onHidden422Error(SocialLoginErrorCallback(loginButton, progressBar))
            .build()
            .post()
    }

    /**
     * Attached as the hidden-422 handler of the email login request; it only restores the button
     * and hides the progress bar, without showing any message.
     */
    class SocialLoginErrorCallback internal constructor(
        private val loginButton: TextView,
        private val progressBar: ProgressBar
    ) : ApiErrorListener {
        override fun onError(errorReport: ErrorReport) {
            loginButton.isClickable = true
            progressBar.visibility = View.GONE
            loginButton.visibility = View.VISIBLE
        }
    }

    /**
     * Handles the RESULT_FIRST_USER case: it logs the platform's failure event, copies the token,
     * platform, email and name extras into fields, and opens the registration-finish screen. It
     * returns silently if there is no data or the activity is finishing, and throws if the intent
     * has no "platform" extra.
     */
    fun handleSocialResult(data: Intent?, requestCode: Int) {
        val intent = data ?: return
        val mainActivity = getMainActivity()
            ?: return
        if (mainActivity.isFinishing) {
            return
        }
        if (requestCode == GOOGLE_REQUEST_CODE) {
            Analytics.getInstance().logEvent(LoginResultEvents.failGoogle)
        } else if (requestCode == FACEBOOK_REQUEST_CODE) {
            Analytics.getInstance().logEvent(LoginResultEvents.failFacebook)
        }
        socialToken = intent.getStringExtra("token")
        socialPlatform = intent.getStringExtra("platform")
        email = intent.getStringExtra("email")
        displayName = intent.getStringExtra("name")
        showPlatformDialog(socialPlatform!!)
    }

    /**
     * Handles RESULT_OK from the social activity: it logs the login for the matching platform to
     * all three analytics services, marks success, notifies the host and dismisses; a request code
     * other than 1 or 3 skips the logging but still completes.
     */
    fun completeSocialLogin(requestCode: Int) {

        val mainActivity = getMainActivity()
        if (mainActivity == null || mainActivity.isFinishing) return
        val activity = getMainActivity()
        if (requestCode == GOOGLE_REQUEST_CODE) {
            EventLogger.getInstance().logLogin(activity!!, "google")
            AnalyticsTracker.logLogin("google")
            Analytics.getInstance().logEvent(LoginResultEvents.successGoogle)
        } else if (requestCode == FACEBOOK_REQUEST_CODE) {
            AnalyticsTracker.logLogin("facebook")
            EventLogger.getInstance().logLogin(activity!!, "facebook")
            Analytics.getInstance().logEvent(LoginResultEvents.successFacebook)
        }
        loginSucceeded = true
        onLoggedIn?.invoke()
        dismiss()
    }

    /**
     * The token and email are saved to the session before the confirmation request, so they stay
     * stored even if confirmation never returns.
     */
    fun onEmailTokenReceived(token: String) {
        UserSession.authManager().setAuthToken(token)
        UserSession.authManager().setEmail(email)
        Analytics.getInstance().logEvent(LoginResultEvents.successEmail)
        AnalyticsTracker.logLogin("email")
        // The confirmation callback ignores the response code, so any reply finishes the login as
        // long as the activity is still alive.
        CvApi.requests.confirmEmail(token, email!!, true)
            .setCallback(
                ResultCallback { responseCode: Int, output: Any? ->
                    val mainActivity = getMainActivity()
                    if (mainActivity == null || mainActivity.isFinishing) return@ResultCallback
                    // The progress bar has stayed visible since attemptLogin; it is hidden only
                    // once confirmation returns.
                    binding.progressBar?.visibility = View.GONE
                    loginSucceeded = true
                    onLoggedIn?.invoke()
                    dismiss()
                    // The target fragment is preferred over the parent, and a host that is not a
                    // PhotoPickerFragment gets no notification; the picker receives this
                    // fragment's targetRequestCode and the value 3.
                    val photoPicker = if (targetFragment != null) {
                        targetFragment as? PhotoPickerFragment
                    } else if (parentFragment != null) {
                        parentFragment as? PhotoPickerFragment
                    } else {
                        null
                    }
                    photoPicker?.onDataChanged(targetRequestCode, 3)
                }
            )
            .build()
            .get()
    }

    /**
     * Sets the title, hints, button labels and an underlined registration link for the current
     * source. NOTIFICATIONS leaves the send-to-myself text unset, and any other source keeps the
     * layout's texts.
     */
    fun updateTexts() {
        val b = binding
        b.passwordField.hint = LocalizationManager.sharedInstance.translate("application_login_password_prefilled_input")

        when (source) {
            AlertSource.NOTIFICATIONS -> {
                b.titleLabel.text =
                    LocalizationManager.sharedInstance.translate("notifications_log_in_to_set_up_job_alert_text")
                b.emailField.hint =
                    LocalizationManager.sharedInstance.translate("notifications_email_input_prefilled")
                b.loginButton.text =
                    LocalizationManager.sharedInstance.translate("notifications_login_button")
                b.loginAnotherAccountTitle.text =
                    LocalizationManager.sharedInstance.translate("notifications_sign_in_with_another_profile_text")
                b.noAccountTitle.text =
                    LocalizationManager.sharedInstance.translate("notifications_dont_have_a_profession_profile_text")

                val txt = LocalizationManager.sharedInstance.translate("notifications_registration_link")
                val regButton = SpannableString(txt)
                // The underline covers the whole translated string, from index 0 to its length.
                regButton.setSpan(
                    UnderlineSpan(),
                    0,
                    txt.length,
                    0
                )
                b.registerButton.text = regButton
            }
            AlertSource.JOB_PAGE -> {
                b.sendToMyselfButton.text =
                    LocalizationManager.sharedInstance.translate("job_page_job_save_i_send_it_to_myself_link")
                b.titleLabel.text =
                    LocalizationManager.sharedInstance.translate("job_page_job_save_log_in_to_save_title")
                b.emailField.hint =
                    LocalizationManager.sharedInstance.translate("job_page_job_save_email_prefilled_input")
                b.loginButton.text =
                    LocalizationManager.sharedInstance.translate("job_page_job_save_login_button")
                b.loginAnotherAccountTitle.text =
                    LocalizationManager.sharedInstance.translate("job_page_job_save_sign_in_with_another_profile_text")
                b.noAccountTitle.text =
                    LocalizationManager.sharedInstance.translate("job_page_job_save_dont_have_a_profession_profile_text")

                val txt = LocalizationManager.sharedInstance.translate("job_page_job_save_registration_link")
                val regButton = SpannableString(txt)
                regButton.setSpan(
                    UnderlineSpan(),
                    0,
                    txt.length,
                    0
                )
                b.registerButton.text = regButton
            }
            AlertSource.LIST -> {
                b.titleLabel.text =
                    LocalizationManager.sharedInstance.translate("list_save_log_in_to_save_title")
                b.emailField.hint =
                    LocalizationManager.sharedInstance.translate("list_job_save_email_prefilled_input")
                b.loginButton.text =
                    LocalizationManager.sharedInstance.translate("list_job_save_login_button")
                b.sendToMyselfButton.text =
                    LocalizationManager.sharedInstance.translate("list_job_save_i_send_it_to_myself_link")
                b.loginAnotherAccountTitle.text =
                    LocalizationManager.sharedInstance.translate("list_job_save_sign_in_with_another_profile_text")
                b.noAccountTitle.text =
                    LocalizationManager.sharedInstance.translate("list_job_save_dont_have_a_profession_profile_text")

                val txt = LocalizationManager.sharedInstance.translate("list_job_save_registration_link")
                val regButton = SpannableString(txt)
                regButton.setSpan(
                    UnderlineSpan(),
                    0,
                    txt.length,
                    0
                )
                b.registerButton.text = regButton
            }
            else -> {}
        }
    }

    /**
     * Pushes RegistrationFragment with this fragment as target and request code 2, then dismisses;
     * onLoggedIn is not invoked on this path.
     */
    fun openRegistration() {
        loginSucceeded = true
        val fragment = RegistrationFragment()
        fragment.setTargetFragment(this, 2)
        getMainActivity()?.pushFragment(fragment)
        dismiss()
    }

    fun showHelpDialog() {
        // Dismisses before showing ShareJobDialog on the activity's fragment manager, so the new
        // dialog does not depend on this fragment; it throws if no account argument was given.
        dismiss()
        val mainActivity = getMainActivity()
        val dialog = ShareJobDialog.newInstance(account!!)
        mainActivity!!.supportFragmentManager.let { dialog.show(it, dialog.tag) }
    }

    /**
     * Resolves the string resource with getString, which requires the fragment to be attached.
     */
    fun showErrorResource(title: String, messageResource: Int) {
        val message = getString(messageResource)
        showErrorDialog(title, message)
    }

    fun showErrorDialog(title: String, message: String) {
        val mainActivity = getMainActivity()
        // No dialog is built without a live MainActivity, so errors that arrive after the host
        // finishes are dropped.
        if (mainActivity == null || mainActivity.isFinishing) {
            return
        }
        val dialogBuilder = AlertDialog.Builder(mainActivity)
        dialogBuilder.setTitle(title)
        dialogBuilder.setMessage(message)
        dialogBuilder.setPositiveButton(R.string.dialog_ok) { dialog: DialogInterface, id: Int -> dialog.dismiss() }
        dialogBuilder.show()
    }

    /**
     * Clears registrationPending and pushes RegistrationFinishFragment with request code 103
     * targeting this fragment; nothing happens if the host is not MainActivity.
     */
    fun showPlatformDialog(platform: String) {
        val mainActivity = getMainActivity()
        if (mainActivity != null) {
            registrationPending = false
            val fragment = RegistrationFinishFragment.newInstance(platform)
            fragment.setTargetFragment(this@LoginDialogFragment, 103)
            mainActivity.pushFragment(fragment)
        }
    }

    /**
     * The last login source is recorded before the social activity starts, and the request code
     * comes from getRequestCodeFor so the result can be mapped back to the platform.
     */
    protected fun startSocialLogin(socialType: String, autoLogin: Boolean) {
        UserSession.authManager().setLastLoginSource(socialType)
        val intent = SocialLoginActivity.IntentBuilder()
            .setSocialType(socialType)
            .setAutoLogin(autoLogin)
            .build()
        startActivityForResult(intent, getRequestCodeFor(socialType))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only codes 1 and 3 are handled; within them, RESULT_OK completes the login,
        // RESULT_FIRST_USER leads to registration finish, and a cancelled result leaves the sheet
        // unchanged.
        if (requestCode == getRequestCodeFor(ShareSettings.googleLabel) ||
            requestCode == getRequestCodeFor(ShareSettings.facebookLabel)
        ) {
            if (resultCode == Activity.RESULT_OK) {
                completeSocialLogin(requestCode)
            } else if (resultCode == Activity.RESULT_FIRST_USER) {
                handleSocialResult(data, requestCode)
            }
        }
    }

    /**
     * Without arguments, account stays null and showSocialLinks stays false; safe casts also turn
     * wrongly typed values into null or false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            account = arguments.getSerializable("param1") as? Article
            showSocialLinks = (arguments.getSerializable("param3") as? Boolean) == true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding
        b.titleLabel.typeface = FontRegistry.boldTypeface
        b.loginButton.typeface = FontRegistry.boldTypeface
        b.loginAnotherAccountTitle.typeface = FontRegistry.regularTypeface
        b.noAccountTitle.typeface = FontRegistry.regularTypeface
        b.sendToMyselfButton.typeface = FontRegistry.regularTypeface
        b.registerButton.typeface = FontRegistry.regularTypeface
        b.emailField.typeface = FontRegistry.regularTypeface
        b.passwordField.typeface = FontRegistry.regularTypeface

        b.sendToMyselfButton.visibility = if (showSocialLinks) View.VISIBLE else View.GONE

        val passwordField: EditText = b.passwordField
        val imageView: ImageView = b.passwordEye
        ViewStyler.setupPasswordToggle(passwordField, imageView)

        b.closeButton.setOnClickListener { dismissAndNotify() }
        b.loginButton.setOnClickListener { attemptLogin() }
        b.sendToMyselfButton.setOnClickListener { showHelpDialog() }
        b.facebookButton.setOnClickListener { loginWithFacebook() }
        b.googleButton.setOnClickListener { loginWithGoogle() }
        b.registerButton.setOnClickListener { openRegistration() }

        // Only IME_ACTION_NEXT is consumed (returns true): it hides the keyboard, then either
        // checks whether the email is registered or shows the invalid-email dialog; other actions
        // fall through to default handling.
        b.emailField.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                val inputManager = getMainActivity()!!.getSystemService(Context.INPUT_METHOD_SERVICE)
                        as InputMethodManager
                inputManager.hideSoftInputFromWindow(b.emailField.windowToken, 0)
                val text = b.emailField.text.toString()
                if (EmailValidator.isValid(text)) {
                    CvApi.requests.checkEmailRegistered(text).setCallback(emailCheckCallback).build().get()
                } else {
                    showErrorDialog(
                        LocalizationManager.sharedInstance.translate("alert_general_error_title"),
                        LocalizationManager.sharedInstance.translate("application_invalid_email_adress_error_modal")
                    )
                }
                true
            } else {
                false
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            listenForKeyboardLayout()
        }
        // Runs last, after fonts and listeners are set, and applies the texts for whichever source
        // was assigned before the view was created.
        updateTexts()
    }

    /**
     * Handles the email login response: the button is made visible for every code, but on success
     * it stays unclickable because onEmailTokenReceived takes over.
     */
    class EmailLoginCallback internal constructor(
        private val loginButton: TextView,
        private val fragment: LoginDialogFragment,
        private val progressBar: ProgressBar
    ) : ResultCallback {
        override fun onResult(code: Int, output: Any?) {
            loginButton.visibility = View.VISIBLE
            when (code) {
                HttpURLConnection.HTTP_OK -> {
                    // A 200 response whose body is not a String is treated as a silent failure:
                    // the button is re-enabled and the progress bar hidden, with no message.
                    if (output is String) {
                        fragment.onEmailTokenReceived(output)
                    } else {
                        loginButton.isClickable = true
                        progressBar.visibility = View.GONE
                    }
                }
                else -> {
                    // Every non-200 code is logged with the code appended to the third label, e.g.
                    // 401 gives "<label> (401)", so failEmail must hold at least three entries.
                    Analytics.getInstance().trackEvent(
                        LoginResultEvents.failEmail[0],
                        LoginResultEvents.failEmail[1],
                        "${LoginResultEvents.failEmail[2]} ($code)"
                    )
                    loginButton.isClickable = true
                    progressBar.visibility = View.GONE
                    // Every non-200 code shows the same incorrect-password message, whatever the
                    // server reported.
                    fragment.showErrorDialog(
                        LocalizationManager.sharedInstance.translate("alert_general_error_title"),
                        LocalizationManager.sharedInstance.translate("login_error_message_incorrect_password_o")
                    )
                }
            }
        }
    }
}
