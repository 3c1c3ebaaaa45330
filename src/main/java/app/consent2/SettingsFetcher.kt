/*
 * Loads settings and translations for one language and maps them into a single result value. Both
 * loads must finish before the state getters are read, because their results are asserted
 * non-null. Any exception along the way, including a failed assertion, is wrapped in a
 * UsercentricsException and returned as a failure rather than thrown.
 */
package app.consent2

import app.consent3.SettingsService
import com.usercentrics.sdk.errors.UsercentricsException
import consent.mapping.SettingsMapper
import com.usercentrics.sdk.v2.translation.service.ITranslationService as TranslationService

class SettingsFetcher(
    private val settingsService: SettingsService,
    private val translationService: TranslationService,
    private val settingsMapper: SettingsMapper
) : SettingsFetcherApi {

    override suspend fun fetchSettings(
        settingsId: String,
        version: String,
        language: String,
        defaultLanguage: String
    ): Result<Any> {
        return try {
            settingsService.loadSettings(settingsId, version, language)
            translationService.loadTranslations(language)
            val settings = settingsService.getState()!!
            val localization = translationService.currentLocalization()!!
            // defaultLanguage reaches only the mapper, not either load.
            val data = settingsMapper.map(
                settings.data,
                settings.services,
                localization,
                defaultLanguage
            )
            Result.success(data)
        } catch (ex: Exception) {
            val exception = UsercentricsException(
                "Something went wrong while fetching the settings.",
                ex
            )
            Result.failure(exception)
        }
    }
}
