/*
 * Forwards getSdk, initialize and load to ConsentSdk; initialize passes the application context of
 * the given context, and @JvmStatic lets Java call these directly on the object.
 */
package consent.ui3

import android.content.Context
import com.usercentrics.sdk.UsercentricsOptions
import com.usercentrics.sdk.UsercentricsSDK
import com.usercentrics.sdk.errors.UsercentricsError
import consent.ConsentSdk

object UsercentricsEntry {
  @JvmStatic
  fun getSdk(): UsercentricsSDK = ConsentSdk.getSdk()

  @JvmStatic
  fun initialize(context: Context, options: UsercentricsOptions) {
    ConsentSdk.initialize(options, context.applicationContext)
  }

  @JvmStatic
  fun load(onSuccess: (UsercentricsSDK) -> Unit, onFailure: (UsercentricsError) -> Unit) {
    ConsentSdk.load(onSuccess, onFailure)
  }
}
