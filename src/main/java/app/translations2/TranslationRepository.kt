package app.translations2

import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization

/** Loads the consent layer's legal-basis translations for a language. */
interface TranslationRepository {
    suspend fun loadTranslations(language: String): LegalBasisLocalization
}
