/*
 * Loads legal-basis translations for one language over HTTP with ETag caching, then decodes the
 * JSON into LegalBasisLocalization. loadTranslations records the language before fetching. This
 * lets getCacheKey, overridden from EtagNetworkService, name the cache entry for that language.
 */
package app.translations2

import app.translations.TranslationApi
import com.usercentrics.sdk.v2.etag.cache.IEtagCacheStorage as EtagCacheStorage
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization
import com.usercentrics.sdk.core.json.JsonParser
import com.usercentrics.sdk.core.json.codec
import com.usercentrics.sdk.domain.api.http.HttpResponse
import kotlinx.serialization.decodeFromString
import logging.Logger as Logger2
import network.etag.EtagNetworkService
import com.usercentrics.sdk.core.application.INetworkStrategy as NetworkStrategy

internal class TranslationRepositoryImpl(
    private val api: TranslationApi,
    private val jsonParser: JsonParser,
    logger: Logger2,
    etagCacheStorage: EtagCacheStorage,
    networkStrategy: NetworkStrategy
) : EtagNetworkService(logger, etagCacheStorage, networkStrategy), TranslationRepository {

    private var language = "en"

    override suspend fun loadTranslations(language: String): LegalBasisLocalization {
        // Set before fetch so getCacheKey gives the key for this request. The field is shared, so
        // overlapping calls for different languages see whichever language was written last.
        this.language = language
        val json = fetch { api.fetchTranslations(language, getEtagHeaders()) as HttpResponse }
        return parseLocalization(json)
    }

    private fun parseLocalization(json: String): LegalBasisLocalization {
        // decodeFromString throws on JSON that does not fit LegalBasisLocalization, and
        // loadTranslations passes that exception on to its caller.
        val codec = codec()
        return codec.decodeFromString<LegalBasisLocalization>(json)
    }

    // The cache entry is kept per language.
    override fun getCacheKey(): String = "translations-$language"
}
