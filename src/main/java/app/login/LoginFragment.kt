/*
 * Drives the login screen, which offers email/password sign-in and Facebook or Google sign-in and
 * then reports the result back to the fragment that opened it. onViewCreated wires up the views,
 * and the email path goes handleLoginSubmit → CvApi login → confirmEmail → close. The social path
 * runs onSocialLoginCancelled → openSocialFragment → onDataChanged(103) → sendSocialLogin,
 * carrying the token, platform, name and email in fields between those steps. Each successful path
 * sets resultDelivered, presses back on the activity, and calls onDataChanged on the target or
 * parent fragment with a result value (3, 1 or 4). handleBackPress reads resultDelivered to decide
 * whether to log an abandoned-login analytics event.
 */
package app.login

import analytics.Analytics
import analytics.AnalyticsTracker
import analytics.ApplicationEventKeys
import analytics.EventLogger
import analytics.LoginResultEvents
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.account.ShareSettings
import app.cv.sync.CvApi
import app.search.Article
import app.settings.UserSession
import app.ui.photo.PhotoPickerFragment as BaseFragment
import app.util.EmailValidator
import app.util.ViewStyler
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.app.SocialLoginActivity
import hu.dalronor.app.ui.widgets.IconButtonView
import hu.dalronor.app.ui.widgets.ToolbarLayout
import java.net.HttpURLConnection

/** Bejelentkezési képernyő (SocialLoginBaseActivity). */
class LoginFragment : SocialLoginBaseActivity() {

    /**
     * Inline wrong-password marker, shown only by the 422 handler; every new submit hides it
     * again.
     */
    private lateinit var wrongPasswordView: View
    /**
     * Spinner shown while a request is in flight; every exit path of a submit hides it again.
     */
    private lateinit var progressBar: ProgressBar

    /**
     * Set to true just before any closing back press that delivers a result, so handleBackPress
     * skips the abandoned-login analytics for that close.
     */
    private var resultDelivered = false
    /**
     * When non-null, handleBackPress logs a detailed event with this tag appended instead of
     * tracking the login screen.
     */
    private var sourceTag: String? = null
    /**
     * Chooses the translation-key prefix in onLanguageChanged. Set it before the view is created,
     * because onLanguageChanged runs at the end of onViewCreated.
     */
    private var pageType = RatingSource.COMPANY
    /**
     * Social sign-in state, copied from the result Intent in onSocialLoginCancelled and read later
     * by sendSocialLogin. sendSocialLogin dereferences authToken and platform with !!, so they
     * must be set first.
     */
    private var authToken: String? = null
    private var platform: String? = null
    private var userName: String? = null
    private var email: String? = null
    /**
     * Reset to false when the registration-finish screen opens, then replaced by the Boolean that
     * screen sends back with request code 103.
     */
    private var rememberPassword = false

    fun setSourceTag(tag: String?) { sourceTag = tag }
    fun setPageType(type: RatingSource) { pageType = type }

    /**
     * Runs the view setup in one pass. Several texts set here, such as the password hint and the
     * social button titles, are then overwritten by the onLanguageChanged call at the end.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // An optional Article stored under the KEY argument by newInstance. When it is present,
        // the toolbar shows its category and url and the plain header is hidden.
        val args = if (arguments != null) requireArguments().getSerializable("LoginFragment://Extra/Data") as Article? else null

        val header = view.findViewById<RelativeLayout>(R.id.header)
        val toolbar = view.findViewById<ToolbarLayout>(R.id.toolbar)
        toolbar.showBackButton()

        view.findViewById<TextView>(hu.dalronor.app.R.id.action_bar_title).visibility = View.GONE
        view.findViewById<ConstraintLayout>(R.id.multititle_block).visibility = View.VISIBLE

        val titleTv = view.findViewById<TextView>(R.id.action_bar_title_multi)
        val subtitleTv = view.findViewById<TextView>(R.id.action_bar_subtitle_multi)
        val fontRegistry = FontRegistry.instance
        titleTv.typeface = fontRegistry.getBoldTypeface()
        subtitleTv.typeface = fontRegistry.getRegularTypeface()

        if (args != null) {
            titleTv.text = args.category
            subtitleTv.text = args.url
            toolbar.visibility = View.VISIBLE
            header.visibility = View.GONE
        } else {
            toolbar.visibility = View.GONE
            header.visibility = View.VISIBLE
        }

        view.findViewById<View>(R.id.back_button).setOnClickListener { mainActivity?.onBackPressed() }

        view.findViewById<TextView>(R.id.login_question).typeface = fontRegistry.getMediumTypeface()

        val loginBtn = view.findViewById<TextView>(R.id.login_button)
        loginBtn.typeface = fontRegistry.getBoldTypeface()
        val styler = ViewStyler
        styler.stylePrimaryButton(loginBtn)

        val emailEt = view.findViewById<EditText>(R.id.email)
        emailEt.typeface = fontRegistry.getMediumTypeface()
        // prefilledEmail lives in the companion object, so it is consumed by the first view
        // created and then cleared. A later LoginFragment starts with an empty field.
        if (!TextUtils.isEmpty(prefilledEmail)) {
            emailEt.setText(prefilledEmail)
            prefilledEmail = null
        }

        val passwordEt = view.findViewById<EditText>(R.id.password)
        passwordEt.typeface = fontRegistry.getMediumTypeface()
        passwordEt.hint = translate("application_login_password_prefilled_input")
        // The keyboard's Send action goes through the same click handler as the login button. The
        // view check stops a late IME event from firing after the view is gone.
        passwordEt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (this@LoginFragment.view != null) loginBtn.performClick()
                true
            } else false
        }
        // Links the eye icon to the password field's visibility toggle.
        styler.setupPasswordToggle(passwordEt, view.findViewById<ImageView>(R.id.password_eye))

        wrongPasswordView = view.findViewById<View>(R.id.password_wrong)
        val errorTv = view.findViewById<TextView>(R.id.error_text)
        errorTv.typeface = fontRegistry.getMediumTypeface()
        errorTv.text = translate("login_error_message_incorrect_password_o")
        // Hidden at first; only a 422 response makes it visible, and every new submit hides it
        // again.
        errorTv.visibility = View.GONE

        progressBar = view.findViewById(R.id.progress_bar)
        progressBar.visibility = View.GONE

        val forgotPwd = view.findViewById<TextView>(R.id.forgotten_password)
        forgotPwd.typeface = fontRegistry.getMediumTypeface()
        forgotPwd.setOnClickListener { mainActivity?.pushFragment(ForgottenPasswordFragment()) }

        val facebookBtn = view.findViewById<IconButtonView>(R.id.login_facebook)
        facebookBtn.setTitle(getString(R.string.login_login_facebook))
        facebookBtn.applyStyle(R.drawable.background_button_facebook, android.R.color.white)
        facebookBtn.setIcon(R.drawable.fb_icon)
        // The second argument is passed unchanged to the base class's startSocialLogin. The label
        // picks the request code through getRequestCode.
        facebookBtn.setOnClickListener { startSocialLogin(ShareSettings.facebookLabel, true) }

        val googleBtn = view.findViewById<IconButtonView>(R.id.login_google)
        googleBtn.setTitle(getString(R.string.login_login_google))
        googleBtn.setIcon(R.drawable.google_icon)
        googleBtn.applyStyle(R.drawable.background_button_google, R.color.buttonGoogleText)
        googleBtn.setOnClickListener { startSocialLogin(ShareSettings.googleLabel, true) }
        // Hides Google sign-in in builds where this boolean resource is true.
        if (resources.getBoolean(R.bool.huawei)) {
            googleBtn.visibility = View.GONE
        }

        view.findViewById<IconButtonView>(R.id.login_linkedin).visibility = View.GONE

        // Attaches the click handler that reads both fields at click time, not at setup time.
        simplifyLoginButton(loginBtn, emailEt, passwordEt, errorTv)

        view.findViewById<TextView>(R.id.otherwise_title).typeface = fontRegistry.getRegularTypeface()

        onLanguageChanged()
        // Called here so the analytics screen name is set once the view is built.
        onCleanup()
    }

    override fun onCleanup() {
        super.onCleanup()
        Analytics.getInstance().setScreenName("Bejelentkezés | Profession.hu")
    }

    /**
     * The listener reads the EditText contents each time it is clicked, so edits made after setup
     * are always picked up.
     */
    private fun simplifyLoginButton(loginBtn: TextView, emailEt: EditText, passwordEt: EditText, errorTv: TextView) {
        loginBtn.setOnClickListener {
            handleLoginSubmit(loginBtn, emailEt.text.toString(), passwordEt.text.toString(), errorTv)
        }
    }

    /**
     * The email parameter shadows the email field; this method never touches the social-login
     * field. The button stays unclickable from here until one of the exit branches below
     * re-enables it or the screen closes.
     */
    private fun handleLoginSubmit(loginBtn: View, email: String, password: String, errorTv: View) {
        ViewStyler.hideKeyboard(mainActivity)
        // Marks the session's login type as email before any validation, so a failed check still
        // leaves it set.
        UserSession.getSession()!!.loginType = ShareSettings.emailLabel

        loginBtn.isClickable = false
        errorTv.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        wrongPasswordView.visibility = View.GONE

        // Checks run in order (empty email, malformed email, empty password), and each one
        // restores the button and spinner before showing its dialog. An empty email and an invalid
        // email show the same message.
        if (TextUtils.isEmpty(email)) {
            loginBtn.isClickable = true
            progressBar.visibility = View.GONE
            showDialog(
                    LocalizationManager.sharedInstance.translate("alert_general_error_title"),
                    LocalizationManager.sharedInstance.translate("application_invalid_email_adress_error_modal")
            )
            return
        }
        if (!EmailValidator.EmailValidatorCompanion.isValid(email)) {
            loginBtn.isClickable = true
            progressBar.visibility = View.GONE
            showDialog(
                    LocalizationManager.sharedInstance.translate("alert_general_error_title"),
                    LocalizationManager.sharedInstance.translate("application_invalid_email_adress_error_modal")
            )
            return
        }
        if (TextUtils.isEmpty(password)) {
            loginBtn.isClickable = true
            progressBar.visibility = View.GONE
            showDialogByTitleRes(
                    LocalizationManager.sharedInstance.translate("alert_general_error_title"),
                    R.string.error_invalid_password
            )
            return
        }

        // Sent as a POST; completion and the separate 422 hook are registered before build().
        CvApi.requests.login(email, password)
                .onComplete { code, result ->
                    if (code == HttpURLConnection.HTTP_OK) {
                        // A 200 counts as success only when the body is a String, which is stored
                        // as the auth token. Any other body type just restores the button.
                        if (result is String) {
                            val session = UserSession.getSession()
                            session!!.setAuthToken(result)
                            session.setEmail(email)
                            Analytics.getInstance().logEvent(LoginResultEvents.instance.getSuccessEmail())
                            AnalyticsTracker.logLogin("email")
                            // A second call, made as a GET with the new token, must also return
                            // 200 before the screen closes. On failure only the button and spinner
                            // are restored, and the session keeps the token set above.
                            CvApi.requests.confirmEmail(result, email, true)
                                    .onComplete { code, result ->
                                        val activity = this@LoginFragment.mainActivity
                                        if (code != HttpURLConnection.HTTP_OK) {
                                            loginBtn.isClickable = true
                                            progressBar.visibility = View.GONE
                                        } else if (activity != null && !activity.isFinishing) {
                                            progressBar.visibility = View.GONE
                                            resultDelivered = true
                                            activity.onBackPressed()
                                            // Uses targetFragment if one is set and parentFragment
                                            // otherwise. The cast requires that fragment to be the
                                            // imported BaseFragment type or it throws; this path
                                            // sends result value 3.
                                            val target = if (targetFragment == null) parentFragment else targetFragment
                                            (target as BaseFragment).onDataChanged(targetRequestCode, 3)
                                        }
                                    }
                                    .build().get()
                        } else {
                            loginBtn.isClickable = true
                            progressBar.visibility = View.GONE
                        }
                    } else {
                        // The third key gets the HTTP status appended, e.g. a 500 response logs
                        // "<keys[2]> (500)".
                        val keys = LoginResultEvents.instance.getFailEmail()
                        Analytics.getInstance().logEventDetailed(keys[0], keys[1], "${keys[2]} ($code)")
                        loginBtn.isClickable = true
                        progressBar.visibility = View.GONE
                    }
                }
                .onHidden422Error { error ->
                    errorTv.visibility = View.VISIBLE
                    // The 422 response is shown inline rather than as a dialog, and the button is
                    // usable again right away.
                    wrongPasswordView.visibility = View.VISIBLE
                    loginBtn.isClickable = true
                    progressBar.visibility = View.GONE
                }
                .build().post()
    }

    /**
     * Wired to the registration link in onLanguageChanged. It closes the screen and sends result
     * value 1 to the same target lookup used elsewhere.
     */
    fun closeWithResult() {
        val activity = mainActivity
        if (activity != null) {
            resultDelivered = true
            activity.onBackPressed()
            val target = if (targetFragment == null) parentFragment else targetFragment
            (target as BaseFragment).onDataChanged(targetRequestCode, 1)
        }
    }

    /**
     * Maps the social label to the inherited request code: Google uses requestCodePrimary and
     * Facebook uses requestCodeSimple. Any other label throws IllegalArgumentException.
     */
    override fun getRequestCode(socialType: String): Int {
        return when (socialType) {
            ShareSettings.googleLabel -> requestCodePrimary
            ShareSettings.facebookLabel -> requestCodeSimple
            else -> throw IllegalArgumentException("Invalid social: $socialType")
        }
    }

    /**
     * Acts only when the Intent is non-null and the activity is alive. It logs the platform's fail
     * event, saves the extras into the social fields, and opens the registration-finish screen.
     * platform!! throws if the Intent has no "platform" extra.
     */
    override fun onSocialLoginCancelled(resultCode: Int, data: Intent?, requestCode: Int) {
        if (data != null) {
            val activity = mainActivity
            if (activity != null && !activity.isFinishing) {
                trackLoginEvent(requestCode)
                authToken = data.getStringExtra("token")
                platform = data.getStringExtra("platform")
                email = data.getStringExtra("email")
                userName = data.getStringExtra("name")
                openSocialFragment(platform!!)
            }
        }
    }

    /**
     * The request code picks which platform's success events are logged. An unmatched code logs
     * nothing but still closes and sends result value 3.
     */
    override fun onSocialLoginSucceeded(requestCode: Int) {
        val activity = mainActivity
        if (activity != null && !activity.isFinishing) {
            val target = mainActivity!!
            when {
                requestCode == requestCodePrimary -> {
                    EventLogger.getInstance().logLogin(target, "google")
                    AnalyticsTracker.logLogin("google")
                    Analytics.getInstance().logEvent(LoginResultEvents.instance.getSuccessGoogle())
                }
                requestCode == requestCodeSimple -> {
                    AnalyticsTracker.logLogin("facebook")
                    EventLogger.getInstance().logLogin(target, "facebook")
                    Analytics.getInstance().logEvent(LoginResultEvents.instance.getSuccessFacebook())
                }
            }
            resultDelivered = true
            target.onBackPressed()
            val targetFrag = if (this@LoginFragment.targetFragment == null) this@LoginFragment.parentFragment else this@LoginFragment.targetFragment
            (targetFrag as BaseFragment).onDataChanged(targetRequestCode, 3)
        }
    }

    /**
     * Codes other than the two social request codes are ignored.
     */
    private fun trackLoginEvent(requestCode: Int) {
        when (requestCode) {
            requestCodePrimary -> Analytics.getInstance().logEvent(LoginResultEvents.instance.getFailGoogle())
            requestCodeSimple -> Analytics.getInstance().logEvent(LoginResultEvents.instance.getFailFacebook())
        }
    }

    /**
     * Handles only request code 103, the code openSocialFragment registers. The data must be a
     * Pair<String, Boolean>; the unchecked cast throws on another type. Both "facebook" and
     * "firebase" start sendSocialLogin, and any other first value is ignored after the Boolean has
     * been stored.
     */
    override fun onDataChanged(requestCode: Int, data: Any?) {
        super.onDataChanged(requestCode, data)
        if (requestCode == 103 && data != null) {
            @Suppress("UNCHECKED_CAST")
            val dataPair = data as Pair<String, Boolean>
            rememberPassword = dataPair.second
            when (dataPair.first) {
                "facebook" -> sendSocialLogin()
                "firebase" -> sendSocialLogin()
            }
        }
    }

    /**
     * Builds every key from the page-type prefix, e.g. COMPANY_REVIEW with "_login_login_button"
     * gives "more_company_review_login_login_button". Uses requireView, so it must run only while
     * the view exists.
     */
    override fun onLanguageChanged() {
        val prefix = when (pageType) {
            RatingSource.COMPANY -> "company_page"
            RatingSource.COMPANY_REVIEW -> "more_company_review"
            RatingSource.MY_REVIEWS -> "more_my_reviews"
            RatingSource.APPLY -> "application"
        }

        val loginQuestion = requireView().findViewById<TextView>(R.id.login_question)
        val loginText = LocalizationManager.getInstance()!!.translate("${prefix}_login_dont_have_a_profile_text")
        val link = "<u>${LocalizationManager.getInstance()!!.translate("${prefix}_login_registration_link")}</u>"
        // The link text is wrapped in <u> and parsed as HTML so it shows underlined. The whole
        // TextView is clickable, not just the link.
        loginQuestion.text = Html.fromHtml("$loginText $link")
        loginQuestion.setOnClickListener { closeWithResult() }

        requireView().findViewById<IconButtonView>(R.id.login_facebook).setTitle(LocalizationManager.getInstance()!!.translate("${prefix}_login_facebook_button"))
        requireView().findViewById<IconButtonView>(R.id.login_google).setTitle(LocalizationManager.getInstance()!!.translate("${prefix}_login_google_button"))
        requireView().findViewById<TextView>(R.id.otherwise_title).text = LocalizationManager.getInstance()!!.translate("${prefix}_login_or_login_with_your_email_text")
        requireView().findViewById<EditText>(R.id.email).hint = LocalizationManager.getInstance()!!.translate("${prefix}_login_email_prefilled_input")
        requireView().findViewById<EditText>(R.id.password).hint = LocalizationManager.getInstance()!!.translate("${prefix}_login_password_prefilled_input")
        requireView().findViewById<TextView>(R.id.login_button).text = LocalizationManager.getInstance()!!.translate("${prefix}_login_login_button")
        requireView().findViewById<TextView>(R.id.forgotten_password).text = Html.fromHtml("<u>${LocalizationManager.getInstance()!!.translate("${prefix}_login_i_forgot_my_password_link")}</u>")
    }

    /**
     * Tracking runs only if no result has been delivered, so closes after a success are not
     * counted. The super call always runs and decides the return value.
     */
    override fun handleBackPress(): Boolean {
        if (!resultDelivered) {
            if (sourceTag == null) {
                // Reads the same Article argument as onViewCreated; its offset and headline are
                // null when there are no arguments.
                val cv = if (arguments != null) requireArguments().getSerializable("LoginFragment://Extra/Data") as Article? else null
                Analytics.getInstance().trackScreen(
                        ApplicationEventKeys.getLoginScreen(),
                        cv?.offset,
                        cv?.headline
                )
            } else {
                // E.g. sourceTag "x" logs the third key followed by " (x)".
                val keys = ApplicationEventKeys.getScreenKeys()
                Analytics.getInstance().logEventDetailed(keys[0], keys[1], "${keys[2]} ($sourceTag)")
            }
        }
        return super.handleBackPress()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    /**
     * Registers this fragment as the target with code 103, so the pushed screen's reply comes back
     * through onDataChanged. Does nothing if the activity is gone.
     */
    private fun openSocialFragment(platform: String) {
        val activity = mainActivity
        if (activity != null) {
            rememberPassword = false
            val fragment = RegistrationFinishFragment.newInstance(platform)
            fragment.setTargetFragment(this, 103)
            activity.pushFragment(fragment)
        }
    }

    /**
     * Chains three calls: linkSocialMedia (POST), then unlinkSocialMedia (GET) on a 200, then
     * confirmEmail (GET) with the token from the second call. Non-200 responses at the first two
     * steps end the chain silently, and a 422 on the second is swallowed.
     */
    private fun sendSocialLogin() {
        CvApi.requests.linkSocialMedia(authToken!!, platform!!, rememberPassword)
                .onComplete { code, result ->
                    if (code == HttpURLConnection.HTTP_OK) {
                        CvApi.requests.unlinkSocialMedia(authToken!!, platform!!)
                                .onComplete { code, result ->
                                    if (code == HttpURLConnection.HTTP_OK) {
                                        // Stops without any UI change when the body is not a
                                        // String.
                                        val token = result as? String ?: return@onComplete
                                        // The callback is created and set up in apply first, then
                                        // handed to confirmEmail as its completion listener. It
                                        // closes the screen with result value 4 only on a 200
                                        // whose result is ShareSettings.
                                        object : SocialLoginActivity.ResponseCallback() {
                                            override fun onResult(code: Int, result: Any?) {
                                                if (code == HttpURLConnection.HTTP_OK && result is ShareSettings) {
                                                    val session = UserSession.getSession()
                                                    session!!.setShareSettings(result)
                                                    val activity = this@LoginFragment.mainActivity
                                                    if (activity != null) {
                                                        resultDelivered = true
                                                        activity.onBackPressed()
                                                        val dialogFrag = if (targetFragment == null) parentFragment else targetFragment
                                                        (dialogFrag as BaseFragment).onDataChanged(targetRequestCode, 4)
                                                    }
                                                }
                                            }
                                        }.apply {
                                            // The session token and email are stored before
                                            // confirmEmail is sent, so they remain even if that
                                            // call does not return 200.
                                            setSocialId(authToken)
                                            setName(userName)
                                            setEmail(email)
                                            val session = UserSession.getSession()
                                            session!!.setAuthToken(token)
                                            session.setEmail(email)
                                            CvApi.requests.confirmEmail(token!!, email!!, true)
                                                    .onComplete(this)
                                                    .build().get()
                                        }
                                    }
                                }
                                .onHidden422Error {}
                                .build().get()
                    }
                }
                .build().post()
    }

    companion object {
        /**
         * Bundle key shared by newInstance, onViewCreated and handleBackPress; the literals in the
         * latter two must stay equal to it.
         */
        const val KEY = "LoginFragment://Extra/Data"
        /**
         * Static across instances; set before creating the fragment and read once by the next
         * onViewCreated.
         */
        private var prefilledEmail: String? = null

        fun setPrefilledEmail(email: String?) {
            prefilledEmail = email
        }

        /**
         * Stores the Article as a Serializable argument so it is restored along with the
         * fragment's arguments.
         */
        fun newInstance(advertisement: Article): LoginFragment {
            val args = Bundle()
            args.putSerializable(KEY, advertisement)
            return LoginFragment().apply { arguments = args }
        }
    }
}
