package consent.mapping

import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization

/** Turns the loaded settings, services and translations into what the layers show. */
interface SettingsMapper {
    fun map(settings: UsercentricsSettings, services: List<Any?>, translations: LegalBasisLocalization, defaultLanguage: String): Any
}
