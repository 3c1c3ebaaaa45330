// Stand-in for the Usercentrics consent SDK (not served): holds the banner UI bound at the moment
// (its key, options, SDK and consent details) until reset.
package predefined

import adapter.SdkAdapter
import app.consent.model.ConsentDetailsModel
import keys.BindingKey

object UiBridge {
    class Binding(val key: BindingKey, val options: Any?, val sdk: SdkAdapter, val details: ConsentDetailsModel?)

    var current: Binding? = null
        private set

    fun bind(key: BindingKey, options: Any?, sdk: SdkAdapter, details: ConsentDetailsModel?) {
        current = Binding(key, options, sdk, details)
    }

    fun reset() {
        current = null
    }
}
