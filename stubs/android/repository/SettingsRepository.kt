// Stand-in for the Usercentrics consent SDK (not served): the settings repository (ISettingsRepository).
package repository

import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings

interface SettingsRepository {
    /** The settings of the given id, version and language. */
    suspend fun load(settingsId: String?, version: String?, language: String?): UsercentricsSettings
}
