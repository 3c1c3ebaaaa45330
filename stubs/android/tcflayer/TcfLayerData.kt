// Stand-in for the Usercentrics consent SDK (not served): the TCF variant's layer builder, beside the DEFAULT
// (consent.ui2.UiLayerBuilder) and CCPA (layers.ConsentLayerFactory) ones: the default layers, with the TCF
// purposes, special features and stacks, and the vendors with the Additional Consent Mode providers, as two
// more tabs of the second layer (titles from the translations' "purposes" and "vendors").
package tcflayer

import app.consent.model.CategoryContent
import app.consent.model.CategoryGroup
import app.consent.model.CategoryInfo
import app.consent.model.ConsentLayerInfo
import app.consent.model.DetailLayout
import app.consent.model.LayerEvent
import app.consent.model.ListSection
import app.consent.model.PredefinedUISection
import app.consent.model.Service
import com.usercentrics.sdk.acm.service.AdTechProvider
import com.usercentrics.sdk.models.settings.a_2
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization
import consent.ui2.UiLayerBuilder
import texts.TextLabels

class TcfLayerData(
    applicationInfo: UsercentricsSettings,
    info: ConsentLayerInfo,
    textLabels: TextLabels,
    private val language: LegalBasisLocalization,
    private val tcfData: TCFData,
    services: List<Service>,
    categories: List<UsercentricsCategory>,
    private val controllerId: String,
    private val additionalConsentModeServices: List<AdTechProvider>,
) {
    private val defaultLayers =
        UiLayerBuilder(applicationInfo, info, textLabels, language, controllerId, categories, services)

    fun build(): LayerEvent {
        val layers = defaultLayers.buildLayout()
        val detail = layers.detailLayer
        return LayerEvent(
            customization = layers.customization,
            componentSettings = layers.componentSettings,
            firstLayer = layers.firstLayer,
            detailLayer = DetailLayout(detail.content, detail.firstLayer, detail.layers + listOf(purposes(), vendors())),
        )
    }

    private fun purposes() = PredefinedUISection(
        title = language.data?.get("purposes").orEmpty(),
        content = CategoryContent(listOf(CategoryGroup(null,
            tcfData.purposes.map { card("purpose-${it.id}", it.name, it.purposeDescription) } +
                tcfData.specialFeatures.map { card("feature-${it.id}", it.name, it.purposeDescription) } +
                tcfData.stacks.map { card("stack-${it.id}", it.name, it.description) }))),
    )

    private fun vendors() = PredefinedUISection(
        title = language.data?.get("vendors").orEmpty(),
        content = ListSection(listOf(CategoryGroup(null,
            tcfData.vendors.map { card("vendor-${it.id}", it.name, null) } +
                additionalConsentModeServices.map { card("adtech-${it.id}", it.name, null) },
            CategoryInfo(language.c().b(), controllerId)))),
    )

    private fun card(id: String, title: String, description: String?) = a_2(id, title, description, null, null, null)
}
