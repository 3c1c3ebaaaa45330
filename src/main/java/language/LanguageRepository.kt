/*
 * Fetches language data for the preferred languages and a version through the language API, using
 * the ETag caching inherited from EtagNetworkService. The body of the response is decoded into
 * LanguageData, and the result is paired with the location reported by the response.
 */
package language

import com.usercentrics.sdk.v2.language.api.ILanguageApi as LanguageApi
import com.usercentrics.sdk.core.json.JsonParser
import com.usercentrics.sdk.core.json.codec
import com.usercentrics.sdk.v2.language.data.LanguageData
import consent.location.LocationAwareResponse
import logging.Logger
import kotlinx.serialization.serializer
import network.etag.EtagNetworkService
import com.usercentrics.sdk.v2.etag.cache.IEtagCacheStorage as EtagCacheStorage
import com.usercentrics.sdk.core.application.INetworkStrategy as NetworkStrategy

internal class LanguageRepository(
    private val languageApi: LanguageApi,
    private val jsonParser: JsonParser,
    logger: Logger,
    etagCacheStorage: EtagCacheStorage,
    networkStrategy: NetworkStrategy
) : EtagNetworkService(logger, etagCacheStorage, networkStrategy), LanguageService {

    override suspend fun fetchLanguages(
        preferredLanguages: String,
        idVersion: String
    ): LocationAwareResponse {
        val networkResponse =
            fetchWithCache { languageApi.getLanguages(preferredLanguages, idVersion, getEtagHeaders()) }

        // If the body is malformed, decodeFromString throws and no response is returned.
        val languages = decodeLanguageData(networkResponse.body).b()
        return LocationAwareResponse(data = languages, location = networkResponse.location)
    }

    private fun decodeLanguageData(data: String): LanguageData {
        val parser = codec()
        // The serializer is looked up through the codec's serializers module, so any contextual
        // serializers registered there take part in decoding.
        val serializer = parser.serializersModule.serializer<LanguageData>()
        return parser.decodeFromString(serializer, data)
    }

    /**
     * The same key is returned for every preferredLanguages and idVersion combination.
     */
    override fun getCacheKey(): String = "languages"
}
