package language

import ag.LanguageApi
import bd.JsonHolder
import bd.JsonParser
import com.usercentrics.sdk.v2.language.data.LanguageData
import consent.location.LocationAwareResponse
import logging.Logger
import kotlinx.serialization.serializer
import network.etag.EtagNetworkService
import xf.EtagCacheStorage
import zc.NetworkStrategy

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
    ): LocationAwareResponse<List<String>> {
        val networkResponse =
            fetchWithCache { languageApi.getLanguages(preferredLanguages, idVersion, getEtagHeaders()) }

        // A malformed body or a missing required field throws from decodeFromString and propagates
        // out of fetchLanguages.
        val languages = decodeLanguageData(networkResponse.getBody()).b()
        return LocationAwareResponse(data = languages, location = networkResponse.getLocation())
    }

    private fun decodeLanguageData(data: String): LanguageData {
        val parser = JsonHolder.json
        val serializer = parser.serializersModule.serializer<LanguageData>()
        return parser.decodeFromString(serializer, data)
    }

    /**
     * Fixed key, shared by every preferredLanguages and idVersion combination.
     */
    override fun getCacheKey(): String = "languages"
}
