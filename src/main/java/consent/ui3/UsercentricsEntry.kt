package consent.ui3

import android.content.Context
import com.usercentrics.sdk.UsercentricsOptions
import com.usercentrics.sdk.errors.UsercentricsError

object UsercentricsEntry {
  @JvmStatic
  fun getSdk(): UsercentricsSDK = ApplyFragment.instance.getSdk()

  @JvmStatic
  fun initialize(context: Context, options: UsercentricsOptions) {
    // Passing the application context keeps the singleton from holding an Activity.
    ApplyFragment.instance.initialize(options, context.applicationContext)
  }

  @JvmStatic
  fun load(onSuccess: (UsercentricsSDK) -> Unit, onFailure: (UsercentricsError) -> Unit) {
    ApplyFragment.instance.load(onSuccess, onFailure)
  }
}
