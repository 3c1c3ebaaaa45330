package app.consent3

import app.settings2.NewSettingsData

/** Loads the consent settings and their services, and keeps the last result. */
interface SettingsService {
    fun getState(): NewSettingsData?

    suspend fun loadSettings(settingsId: String?, version: String?, language: String?)
}
