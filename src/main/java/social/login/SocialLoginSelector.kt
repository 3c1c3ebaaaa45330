/*
 * Picks the Facebook or Google provider once, at construction, by matching the given label
 * case-insensitively against ShareSettings, then forwards login and activity results to it.
 */
package social.login

import android.app.Activity
import android.content.Intent
import app.account.ShareSettings

class SocialLoginSelector(social: String) : SocialLoginProvider {

    /**
     * Any other label throws IllegalArgumentException from the constructor, so provider is
     * non-null once construction succeeds.
     */
    var provider: SocialLoginProvider? = when {
        ShareSettings.facebookLabel.equals(social, ignoreCase = true) -> FacebookLoginProvider()
        ShareSettings.googleLabel.equals(social, ignoreCase = true) -> GoogleLoginProvider()
        else -> throw IllegalArgumentException("SOCIAL must be have a valid value!")
    }
        private set

    override fun handleActivityResult(callingActivity: Activity, requestCode: Int, resultCode: Int, intent: Intent?) {
        provider!!.handleActivityResult(callingActivity, requestCode, resultCode, intent)
    }

    override fun login(callingActivity: Activity, listener: LoginResultListener) {
        provider!!.login(callingActivity, listener)
    }
}
