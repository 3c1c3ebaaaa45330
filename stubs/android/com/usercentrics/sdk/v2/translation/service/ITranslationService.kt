// Stand-in for the Usercentrics consent SDK (not served): loads the legal-basis translations.
package com.usercentrics.sdk.v2.translation.service

import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization

interface ITranslationService {
    suspend fun loadTranslations(language: String)

    fun currentLocalization(): LegalBasisLocalization?
}
