package app.translations

import rest.RestClient
import app.text.labels.LabelSource

class TranslationRepository (
    private val restClient: RestClient,
    private val networkResolver: LabelSource,
) : TranslationApi {

    override suspend fun fetchTranslations(
        language: String,
        params: Map<String, String>,
    ): Any {
        val url = buildTranslationUrl(language)
        val response = restClient.get(url, params)
        // The client's result is returned as is, without conversion.
        return response
    }

    private fun buildTranslationUrl(language: String): String {
        // For example, language "de" gives <getAcceptLabel()>/translations/translations-de.json.
        return "${networkResolver.getAcceptLabel()}/translations/translations-${language}.json"
    }
}
