/*
 * Produces the complete LayerEvent for this consent view: shared component texts, the first layer
 * from CcpaLayerBuilder and the detail layer from SecondLayerBuilder, all fed by the same settings
 * and ConsentLayerInfo. Every part reads settings.f() with !!, so a null there makes build throw.
 */
package layers

import app.consent.model.ButtonLabels
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory as CategoryInfo
import app.consent.model.ComponentSettings
import app.consent.model.ConsentLayerInfo
import app.consent.model.LayerEvent
import app.consent.model.Service
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization
import texts.TextLabels

internal class ConsentLayerFactory(
    private val settings: UsercentricsSettings,
    private val customization: ConsentLayerInfo,
    private val labels: TextLabels,
    private val controllerId: String,
    private val categories: List<CategoryInfo>,
    private val services: List<Service>,
    private val acceptAllEnabled: Boolean,
    private val translations: LegalBasisLocalization,
) {
    /**
     * The accept-all and manage-settings labels come from TextLabels, while saveSettings and
     * rejectAll use c() and d() of settings.f(); labels.buttonTexts() is called twice, once for
     * buttonTexts and once here.
     */
    fun buildLabelsConfig(): ComponentSettings = ComponentSettings(
        buttonTexts = labels.buttonTexts(),
        serviceLabels = labels.serviceLabels(),
        labels = labels.buttonTexts().let { buttons ->
            with(settings.f()!!) {
                ButtonLabels(
                    acceptAll = buttons.acceptAll(),
                    manageSettings = buttons.manageSettings(),
                    saveSettings = c(),
                    rejectAll = d(),
                )
            }
        },
        customLabels = null,
        consentDetails = labels.consentDetails()
    )

    /**
     * acceptAllEnabled feeds isFirstLayer of the first layer, where it sets showDetails, and
     * showDetails of the detail footer directly; the parts are built in argument order.
     */
    fun build(): LayerEvent = LayerEvent(
        customization = customization,
        componentSettings = buildLabelsConfig(),
        firstLayer = CcpaLayerBuilder(
            settings = settings,
            customization = customization,
            isFirstLayer = acceptAllEnabled
        ).build(),
        detailLayer = SecondLayerBuilder(
            settings = settings,
            customization = customization,
            controllerId = controllerId,
            categories = categories,
            services = services,
            acceptAllEnabled = acceptAllEnabled,
            translations = translations,
        ).build()
    )
}
