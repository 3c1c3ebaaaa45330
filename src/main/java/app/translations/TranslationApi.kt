package app.translations

/** Fetches the consent layer's translations for a language. */
interface TranslationApi {
    suspend fun fetchTranslations(language: String, params: Map<String, String>): Any
}
