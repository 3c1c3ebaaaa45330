package app.consent2

/** Loads the settings and translations for a settings id and language, mapped for the layers. */
interface SettingsFetcherApi {
    suspend fun fetchSettings(settingsId: String, version: String, language: String, defaultLanguage: String): Result<Any>
}
