/*
 * Downloads a consent disclosure document from a given URL and decodes its body into a
 * ConsentDisclosureObject, using the codec from the Usercentrics SDK.
 */
package app.consent4

import com.usercentrics.sdk.core.json.JsonParser
import com.usercentrics.sdk.core.json.codec
import app.network.CookieInformationApi
import com.usercentrics.sdk.v2.settings.data.ConsentDisclosureObject
import kotlinx.serialization.serializer

class ConsentDisclosureRepository(
    private val cookieInformationApi: CookieInformationApi,
    private val json: JsonParser,
) :
    ConsentDisclosureSource {

    override fun fetchConsentDisclosure(cookieInfoURL: String): ConsentDisclosureObject {
        val body = cookieInformationApi.fetch(cookieInfoURL).body
        val codec = codec()
        val serializer = codec.serializersModule.serializer<ConsentDisclosureObject>()
        // Errors raised by decodeFromString are not caught here and reach the caller.
        return codec.decodeFromString(serializer, body)
    }

}
