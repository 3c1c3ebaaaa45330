package social.login

import android.app.Activity
import android.content.Intent

/** A social sign-in service; the calling activity forwards its activity results here. */
interface SocialLoginProvider {
    fun login(callingActivity: Activity, listener: LoginResultListener)
    fun handleActivityResult(callingActivity: Activity, requestCode: Int, resultCode: Int, intent: Intent?)
}
