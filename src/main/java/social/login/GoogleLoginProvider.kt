/*
 * Runs Google sign-in through the Play services sign-in client. login builds options that request
 * email, id, the profile scope, a server auth code and an ID token for the app's web client id. It
 * then hands the activity and listener to a helper and starts the sign-in activity. The hosting
 * activity must forward results to handleActivityResult, where the helper filters them by request
 * code. Success is posted on the activity's UI thread with display name, email and ID token, and
 * failure is logged to analytics by mode.
 */
package social.login

import android.app.Activity
import android.content.Intent
import android.util.Log
import analytics.Analytics
import analytics.LoginResultEvents
import analytics.RegistrationEvents
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task
import hu.dalronor.app.Application
import hu.dalronor.app.R

class GoogleLoginProvider : SocialLoginProvider {

    private var isRegistration = false
    private val helper: GoogleSignInHelper? = GoogleSignInHelper()
    /**
     * Stays 0, which equals SIGN_IN_RESULT_CODE, so the helper accepts the result of the request
     * started in login.
     */
    private var requestCode = 0

    override fun handleActivityResult(callingActivity: Activity, requestCode: Int, resultCode: Int, intent: Intent?) {
        helper?.handleActivityResult(requestCode, intent)
    }

    override fun login(callingActivity: Activity, listener: LoginResultListener) {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestId()
            .requestServerAuthCode(Application.instance.getAppString(R.string.googleplus_web_id))
            .requestIdToken(Application.instance.getAppString(R.string.googleplus_web_id))
            .requestScopes(Scope("profile"))
            .build()
        val signInIntent = GoogleSignIn.getClient(callingActivity, gso).signInIntent
        // The helper's mode, activity and listener are overwritten on each login, so only the
        // latest call receives the result.
        helper!!.setRegistrationMode(isRegistration)

        helper.attachActivity(callingActivity)
        helper.setResultListener(listener)

        callingActivity.startActivityForResult(signInIntent, requestCode)
    }

    private class GoogleSignInHelper {

        companion object {
            private val SIGN_IN_RESULT_CODE = 0
        }

        private var activity: Activity? = null
        private var listener: LoginResultListener? = null
        private var isRegistration = false

        fun handleActivityResult(requestCode: Int, data: Intent?) {
            // Any other request code is ignored, so results from unrelated activities report
            // nothing.
            if (requestCode == SIGN_IN_RESULT_CODE) {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                handleSignInTask(task)
            }
        }

        private fun handleSignInTask(task: Task<GoogleSignInAccount>) {
            try {
                // getResult throws ApiException on failure. That path logs, records analytics
                // and reports the error to the listener.
                val acc = task.getResult(ApiException::class.java)
                val token = acc.idToken
                // The success report needs an attached activity; login attaches one before it
                // starts the sign-in activity.
                activity!!.runOnUiThread {
                    listener!!.onSuccess(acc.displayName, acc.email, token, "firebase")
                }
            } catch (e: ApiException) {
                if (isRegistration)
                    Analytics.instance.logEvent(RegistrationEvents.failSdkGoogle)
                else
                    Analytics.instance.logEvent(LoginResultEvents.failSdkGoogle)
                Log.e("GOOGLE", "login", e)
                // Unlike the success report, the error is delivered on the calling thread rather
                // than through runOnUiThread.
                listener!!.onError(e.message)
            }
        }

        fun attachActivity(activity: Activity) {
            this.activity = activity
        }

        fun setResultListener(listener: LoginResultListener?) {
            this.listener = listener
        }

        fun setRegistrationMode(enabled: Boolean) {
            isRegistration = enabled
        }
    }
}
