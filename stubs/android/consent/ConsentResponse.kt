// Stand-in for the Usercentrics consent SDK (not served): the user's answer to a consent layer.
package consent

import com.usercentrics.sdk.UsercentricsServiceConsent
import com.usercentrics.sdk.UsercentricsUserInteraction

class ConsentResponse(
    private val consents: List<UsercentricsServiceConsent>,
    val operation: UsercentricsUserInteraction? = null,
    val controllerId: String = "",
) {
    fun consents(): List<UsercentricsServiceConsent> = consents
}
