package app.consent4

import com.usercentrics.sdk.v2.settings.data.ConsentDisclosureObject

/** Gives what a service keeps on the device, from the address of its cookie information. */
interface ConsentDisclosureSource {
    fun fetchConsentDisclosure(cookieInfoURL: String): ConsentDisclosureObject
}
