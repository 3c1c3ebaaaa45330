/*
 * Runs a Facebook login through the Facebook SDK. login registers a new callback on a shared
 * CallbackManager and starts a read-permission login for public_profile and email. The hosting
 * activity must forward its results through handleActivityResult so the manager can deliver them.
 * On success the nested callback stores the access token, requests id, names and email from the
 * Graph API, stores the id and reports name, email and token to the listener. Cancel, SDK errors,
 * a null Graph result or an empty email report an error key instead.
 */
package social.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import analytics.Analytics
import analytics.LoginResultEvents
import analytics.RegistrationEvents
import com.facebook.CallbackManager
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import org.json.JSONObject
import app.settings.SocialPrefs

class FacebookLoginProvider : SocialLoginProvider {

    /**
     * Copied into each new FacebookCallback in login, where it selects registration or login
     * analytics events.
     */
    private var isRegistration = false

    /**
     * One manager per provider instance, shared across login calls; handleActivityResult must
     * reach this same instance for results to arrive.
     */
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()

    override fun handleActivityResult(callingActivity: Activity, requestCode: Int, resultCode: Int, intent: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, intent)
    }

    override fun login(callingActivity: Activity, listener: LoginResultListener) {
        val facebookCallback = FacebookCallback()
        facebookCallback.setRegistrationMode(isRegistration)
        facebookCallback.setResultListener(listener)

        val loginManager = LoginManager
        // Each login call registers a new FacebookCallback on the same manager.
        loginManager.getInstance().registerCallback(callbackManager, facebookCallback)
        loginManager.getInstance().logInWithReadPermissions(callingActivity, listOf("public_profile", "email"))
    }

    /**
     * Serves as both the login result callback and the Graph request callback, so the listener and
     * mode set before login also reach onCompleted.
     */
    private class FacebookCallback : com.facebook.FacebookCallback<LoginResult>, GraphRequest.GraphJSONObjectCallback {
        private var isRegistration = false
        private var listener: LoginResultListener? = null

        override fun onSuccess(result: LoginResult) {
            handleLoginResult(result)
        }

        override fun onCancel() {
            Log.e("FacebookHandler", "Facebook login canceled")
            if (isRegistration)
                Analytics.instance.logEvent(RegistrationEvents.cancelFacebook)
            else
                Analytics.instance.logEvent(LoginResultEvents.cancelFacebook)
            // The listener must be set before any result arrives; login always sets it before
            // starting the login.
            listener!!.onError("login_canceled")
        }

        override fun onError(e: FacebookException) {
            Log.e("FacebookHandler", "Facebook login failed error", e)
            if (isRegistration)
                Analytics.instance.logEvent(RegistrationEvents.failSdkFacebook)
            else
                Analytics.instance.logEvent(LoginResultEvents.failSdkFacebook)
            listener!!.onError("login_failed_error")
        }

        fun handleLoginResult(loginResult: LoginResult) {
            Log.d("FacebookHandler", "Call complete, " + loginResult.accessToken)

            // The token is saved before the Graph request, so it stays stored even if the profile
            // request then reports an error.
            SocialPrefs.getInstance().facebookToken = loginResult.accessToken.token

            val request = GraphRequest.newMeRequest(loginResult.accessToken, this)
            val parameters = Bundle()
            parameters.putString("fields", "id,first_name,last_name,email")
            request.parameters = parameters
            request.executeAsync()
        }

        fun setResultListener(result: LoginResultListener) {
            listener = result
        }

        fun setRegistrationMode(enabled: Boolean) {
            isRegistration = enabled
        }

        /**
         * A null json reports the same error_email key as a missing email.
         */
        override fun onCompleted(json: JSONObject?, response: GraphResponse?) {
            if (json == null) {
                listener!!.onError("error_email")
                return
            }
            SocialPrefs.getInstance().facebookId = json.optString("id")

            // Builds the name last name first: first_name A and last_name B gives "B A"; optString
            // yields an empty string for absent fields, so a missing email reaches the isEmpty
            // check.
            val name = json.optString("last_name") + " " + json.optString("first_name")
            val email = json.optString("email")

            if (TextUtils.isEmpty(email)) {
                Log.e("FacebookHandler", "You didn't allow to display your email - $json")
                listener!!.onError("error_email")
                return
            }

            // The token is read back from the Graph response's request rather than from the login
            // result; response, its request and its access token must all be non-null here.
            listener!!.onSuccess(name, email, response!!.request.accessToken!!.token, "facebook")
        }
    }
}
