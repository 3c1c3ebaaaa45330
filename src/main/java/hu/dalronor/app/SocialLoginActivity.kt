/*
 * Runs a social sign-in through the provider that the social-type extra selects and turns its
 * outcome into an activity result. With auto-login off, provider data goes straight back to the
 * caller; with it on, CvApi.unlinkSocialMedia is called with the token and platform, and a usable
 * text reply is taken as a social id for a CvApi.confirmEmail request. socialLoginManager and
 * autoLogin are set in onCreate, and provider activity results must pass through onActivityResult
 * for the login to finish.
 */
package hu.dalronor.app

import analytics.ApiErrorListener
import analytics.ResultCallback
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import app.account.ErrorReport
import app.account.ShareSettings
import app.cv.sync.CvApi
import app.settings.UserSession
import java.net.HttpURLConnection
import social.login.FacebookLoginProvider
import social.login.GoogleLoginProvider
import social.login.LoginResultListener
import social.login.SocialLoginSelector

/**
 * Results: RESULT_OK after email confirmation. RESULT_FIRST_USER carries the name, email, token
 * and platform extras. RESULT_CANCELED on provider error, code 417 or a failed email confirmation.
 */
class SocialLoginActivity : AppCompatActivity() {

    companion object {
        /**
         * The class name plus "::" keeps these extra keys apart from other extras in the same
         * intent.
         */
        private val PREFIX = SocialLoginActivity::class.java.name + "::"

        private val EXTRA_SOCIAL_TYPE = PREFIX + "Social"
        private val EXTRA_AUTO_LOGIN = PREFIX + "AutoLogin"

        fun getSocialKey(): String {
            return EXTRA_SOCIAL_TYPE
        }

        fun getAutoLoginKey(): String {
            return EXTRA_AUTO_LOGIN
        }
    }

    private var socialLoginManager: SocialLoginSelector? = null
    private var autoLogin = false

    /**
     * Defaults to the email label with auto-login on; build uses the Application instance as
     * context, so Application.onCreate must have run.
     */
    class IntentBuilder {

        private var socialType = ShareSettings.emailLabel
        private var autoLogin = true

        fun setSocialType(value: String): IntentBuilder {
            socialType = value
            return this
        }

        fun setAutoLogin(value: Boolean): IntentBuilder {
            autoLogin = value
            return this
        }

        fun build(): Intent {
            val intent = Intent(Application.getInstance(), SocialLoginActivity::class.java)
            intent.putExtra(getSocialKey(), socialType)
            intent.putExtra(getAutoLoginKey(), autoLogin)

            return intent
        }
    }

    private val loginListener = object : LoginResultListener {

        override fun onSuccess(name: String?, email: String?, token: String?, platform: String?) {
            completeSocialLogin(name, email, token, platform)
        }

        // Whatever the social type, the activity finishes with RESULT_CANCELED and no data.
        override fun onError(errorMessage: String?) {
            setResult(RESULT_CANCELED)
            val socialType = intent.getStringExtra(getSocialKey())

            val otherSocialType = ShareSettings.facebookLabel
            if (otherSocialType.equals(socialType, true)) {
                finish()
            } else {
                finish()
            }
        }
    }

    /**
     * Result callback that keeps the social id, name and email of the login attempt.
     */
    abstract class ResponseCallback : ResultCallback {
        private var name: String? = null
        private var email: String? = null
        private var socialId: String? = null

        fun setName(value: String?) {
            name = value
        }

        fun setEmail(value: String?) {
            email = value
        }

        fun setSocialId(value: String?) {
            socialId = value
        }
    }

    private class SocialLoginErrorListener : ApiErrorListener {
        override fun onError(errorReport: ErrorReport) {
            // Errors are ignored here
        }
    }

    private fun completeSocialLogin(name: String?, email: String?, socialToken: String?, platform: String?) {
        // With auto-login off, the provider's name, email, token and platform go back at once as
        // RESULT_FIRST_USER.
        if (autoLogin) {
            // Every branch of this callback ends by finishing the activity, here or in
            // loginWithEmail.
            val responseCallback = object : ResponseCallback() {
                override fun onResult(code: Int, response: Any?) {
                    val responseText = response as? String
                    // A non-empty body other than the text "null" in any case counts as a social
                    // id: "abc1" leads to loginWithEmail, while "" or "NULL" falls through to the
                    // code checks.
                    if (!TextUtils.isEmpty(responseText) && !responseText!!.equals("null", true)) {
                        // The provider type does not change the follow-up login
                        if (socialLoginManager!!.provider !is FacebookLoginProvider) {
                            val isGoogleLogin = socialLoginManager!!.provider is GoogleLoginProvider
                        }
                        loginWithEmail(response as String, name, email)
                        return
                    }
                    // Code 417 cancels, returning the unchanged incoming intent as data.
                    if (code == 417) {
                        setResult(RESULT_CANCELED, intent)
                        finish()
                    } else {
                        // This is the activity's own incoming intent, so the result also carries
                        // the social-type and auto-login extras.
                        val intent = intent
                        intent.putExtra("name", name)
                        intent.putExtra("email", email)
                        intent.putExtra("token", socialToken)
                        intent.putExtra("platform", platform)
                        setResult(RESULT_FIRST_USER, intent)
                        finish()
                    }
                }
            }

            // Only name and email are set on this callback; the social id comes from the response.
            responseCallback.setEmail(email)
            responseCallback.setName(name)

            // Both !! calls throw when the provider reported no token or platform.
            CvApi.unlinkSocialMedia(socialToken!!, platform!!)
                .onComplete(responseCallback)
                .onHidden422Error(SocialLoginErrorListener())
                .execute()
                .get()

        } else {
            val intent = intent
            intent.putExtra("name", name)
            intent.putExtra("email", email)
            intent.putExtra("token", socialToken)
            intent.putExtra("platform", platform)
            setResult(RESULT_FIRST_USER, intent)
            finish()
        }
    }

    /**
     * Saves the social id and email to the session before the confirm request, so they stay saved
     * whatever the response. Only a 200 with a ShareSettings body finishes the activity with
     * RESULT_OK. Any other response finishes it with RESULT_CANCELED.
     */
    private fun loginWithEmail(socialId: String, name: String?, email: String?) {
        val responseCallback = object : ResponseCallback() {
            override fun onResult(code: Int, response: Any?) {
                if (code == HttpURLConnection.HTTP_OK) {
                    if (response != null && response is ShareSettings) {
                        UserSession.getInstance().saveSocialSetting(response)

                        // The result holds name and email but, unlike RESULT_FIRST_USER, no token
                        // or platform.
                        val intent = intent
                        intent.putExtra("name", name)
                        intent.putExtra("email", email)

                        setResult(RESULT_OK, intent)
                        finish()
                        return
                    }
                }
                setResult(RESULT_CANCELED)
                finish()
            }
        }

        responseCallback.setSocialId(socialId)
        responseCallback.setName(name)
        responseCallback.setEmail(email)

        val session = UserSession.getInstance()

        session.saveSocialId(socialId)
        session.saveEmail(email)

        // email!! throws when email is null, after the session has already saved the social id and
        // email.
        CvApi.confirmEmail(socialId, email!!, true)
            .onComplete(responseCallback)
            .execute()
            .get()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_social_login)

        // The social-type extra is required; IntentBuilder always sets it.
        val socialType = intent.getStringExtra(EXTRA_SOCIAL_TYPE)!!

        socialLoginManager = SocialLoginSelector(socialType)
        socialLoginManager!!.login(this, loginListener)

        // A missing extra means auto-login on, matching the IntentBuilder default.
        autoLogin = intent.getBooleanExtra(EXTRA_AUTO_LOGIN, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to the selector so the chosen provider can handle its own
        // request codes.
        socialLoginManager!!.handleActivityResult(this, requestCode, resultCode, data)
    }
}
