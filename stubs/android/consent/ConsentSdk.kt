// Stand-in for the Usercentrics consent SDK's entry point (not served), under the name the app
// imports: initialise once, then hand out the SDK instance once it is ready.
package consent

import android.content.Context
import com.usercentrics.sdk.UsercentricsOptions
import com.usercentrics.sdk.UsercentricsReadyStatus
import com.usercentrics.sdk.UsercentricsSDK
import com.usercentrics.sdk.errors.UsercentricsError

object ConsentSdk {
    private var sdk: UsercentricsSDK? = null

    @JvmStatic
    fun initialize(options: UsercentricsOptions, context: Context) {
        sdk = UsercentricsSDK(context.applicationContext, options)
    }

    @JvmStatic
    fun instance(): UsercentricsSDK = sdk ?: throw IllegalStateException("Consent SDK not initialised")

    @JvmStatic
    fun getSdk(): UsercentricsSDK = instance()

    @JvmStatic
    fun isReady(onSuccess: (UsercentricsReadyStatus) -> Unit, onFailure: (UsercentricsError) -> Unit) {
        val s = sdk ?: return onFailure(UsercentricsError("Consent SDK not initialised"))
        onSuccess(UsercentricsReadyStatus(s.shouldCollectConsent(), s.getConsents()))
    }

    @JvmStatic
    fun load(onSuccess: (UsercentricsSDK) -> Unit, onFailure: (UsercentricsError) -> Unit) {
        val s = sdk ?: return onFailure(UsercentricsError("Consent SDK not initialised"))
        onSuccess(s)
    }
}
