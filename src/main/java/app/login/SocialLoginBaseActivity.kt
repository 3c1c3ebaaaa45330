/*
 * Starts a social login activity and routes its result back to subclass hooks. startSocialLogin
 * records the social type in the UserSession and launches with getRequestCode(socialType).
 * onActivityResult reacts only to the codes for the Google and Facebook labels, passing RESULT_OK
 * to onSocialLoginSucceeded and RESULT_FIRST_USER to onSocialLoginCancelled.
 */
package app.login

import android.app.Activity
import android.content.Intent
import app.account.ShareSettings
import app.settings.UserSession
import app.ui.photo.PhotoPickerFragment
import hu.dalronor.app.SocialLoginActivity

abstract class SocialLoginBaseActivity : PhotoPickerFragment() {
    protected val requestCodePrimary = 1
    protected val requestCodeSimple = 3

    companion object {}

    protected fun startSocialLogin(socialType: String, autoLogin: Boolean) {
        val session = UserSession.getSession()
        session.setLastSocialType(socialType)
        val intent = SocialLoginActivity.IntentBuilder()
            .setSocialType(socialType)
            .setAutoLogin(autoLogin)
            .build()
        startActivityForResult(
            intent,
            getRequestCode(socialType)
        )
    }

    /**
     * Must return the same code for a label on every call, since onActivityResult recomputes the
     * codes to match incoming results.
     */
    protected abstract fun getRequestCode(socialLabel: String): Int

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == getRequestCode(ShareSettings.googleLabel) || requestCode == getRequestCode(
                ShareSettings.facebookLabel
            )
        ) {
            // Any other result code, including RESULT_CANCELED, is ignored.
            if (resultCode == Activity.RESULT_OK) {
                onSocialLoginSucceeded(requestCode)
            } else if (resultCode == Activity.RESULT_FIRST_USER) {
                onSocialLoginCancelled(Activity.RESULT_FIRST_USER, data, requestCode)
            }
        }
    }

    protected abstract fun onSocialLoginSucceeded(requestCode: Int)
    protected abstract fun onSocialLoginCancelled(resultCode: Int, data: Intent?, requestCode: Int)
}
