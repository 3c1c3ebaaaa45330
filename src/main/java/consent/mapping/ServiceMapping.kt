package consent.mapping

import app.consent.model.Service
import com.usercentrics.sdk.v2.settings.data.UsercentricsService
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization

/** Builds the services the layers show from the settings and the API's services. */
internal interface ServiceMapping {
    fun buildServices(
        apiSettings: UsercentricsSettings,
        apiServices: List<UsercentricsService>,
        translations: LegalBasisLocalization,
    ): List<Service>
}

/** Makes a new id for each service built. */
internal fun interface IdsGenerator {
    fun generate(): String
}
