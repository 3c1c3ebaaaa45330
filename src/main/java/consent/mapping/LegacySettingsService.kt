package consent.mapping

import app.consent.model.ConsentData

/** Keeps the settings in the form the layers are built from. */
interface LegacySettingsService {
    val settings: ConsentData
}
