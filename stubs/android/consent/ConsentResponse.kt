// Stand-in for the Usercentrics consent SDK (not served): the user's answer to a consent layer.
package consent

import com.usercentrics.sdk.UsercentricsServiceConsent

class ConsentResponse(private val consents: List<UsercentricsServiceConsent>) {
    fun consents(): List<UsercentricsServiceConsent> = consents
}
