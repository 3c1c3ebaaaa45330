/*
 * Fetches the translation file for a language from the network resolver's base URL through the
 * REST client. The params are passed along, and the raw response is returned.
 */
package app.translations

import rest.RestClient
import com.usercentrics.sdk.services.api.NetworkResolver

class TranslationRepository (
    private val restClient: RestClient,
    private val networkResolver: NetworkResolver,
) : TranslationApi {

    override suspend fun fetchTranslations(
        language: String,
        params: Map<String, String>,
    ): Any {
        val url = buildTranslationUrl(language)
        // The response is returned untyped as Any, so callers must cast it.
        val response = restClient.get(url, params)
        return response
    }

    private fun buildTranslationUrl(language: String): String {
        // For example, language "de" gives <baseUrl()>/translations/translations-de.json.
        return "${networkResolver.baseUrl()}/translations/translations-${language}.json"
    }
}
