/*
 * Builds the consent-layer layout that matches the configured variant and passes it to a callback
 * as LanguageSettings, together with the controller id and the variant. loadLayer reads the legacy
 * settings once and runs one of three private builders inside the dispatcher's launched task. It
 * then posts the callback through the same dispatcher from that task's onSuccess handler. Each
 * builder reads the current state from settingsService, the current localization from
 * translationService, and the services and categories from settingsLegacy. It then adds the
 * variant's own inputs: the CCPA opt-out state, or the TCF data plus the additional consent mode
 * providers.
 */
package consent.layer

import com.usercentrics.sdk.acm.service.AdditionalConsentModeService
import consent.ccpa.CcpaService
import layers.ConsentLayerFactory
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import consent.ui2.UiLayerBuilder
import app.async.TaskLauncher
import consent.viewdata.LanguageSettings
import consent.mapping.LegacySettingsService
import app.consent.model.ConsentData
import app.consent.model.LayerEvent
import app.consent3.SettingsService
import consent.TcfStorage
import tcflayer.TcfLayerData
import com.usercentrics.sdk.v2.translation.service.ITranslationService as TranslationService
import com.usercentrics.sdk.models.common.UsercentricsVariant as ConsentConfig

/**
 * Holds no mutable state of its own, so every load reads fresh values from the injected services.
 */
internal class ConsentLayerLoader(
    private val settingsService: SettingsService,
    private val settingsLegacy: LegacySettingsService,
    private val translationService: TranslationService,
    private val tcfInstance: TcfStorage,
    private val ccpaInstance: CcpaService,
    private val additionalConsentModeService: AdditionalConsentModeService,
    private val variant: ConsentConfig,
    private val dispatcher: TaskLauncher
) {

    /**
     * The callback is posted only from the onSuccess handler, and no other path shown here invokes
     * it.
     */
    fun loadLayer(callback: (info: LanguageSettings) -> Unit) {
        val additionalSettings = settingsLegacy.settings

        // The launched block writes this and the onSuccess handler reads it, so the !! there
        // relies on the assignment having finished before onSuccess runs.
        var layoutData: LayerEvent? = null
        dispatcher.launch {
            // The when is used as an expression, so each variant branch must yield a LayerEvent;
            // tcfInstance.tcfData is read inside the task, not when loadLayer is called.
            layoutData = when (variant) {
                ConsentConfig.DEFAULT -> buildDefaultData(additionalSettings).buildLayout()
                ConsentConfig.CCPA -> buildCcpaData(additionalSettings).build()
                ConsentConfig.TCF -> buildTcfData(
                    additionalSettings,
                    tcfInstance.tcfData
                ).build()
            }
        }.onSuccess {
            // The callback runs in whatever context dispatcher.post uses, separate from the block
            // that built the layout.
            dispatcher.post {
                callback(
                    LanguageSettings(
                        controllerId = additionalSettings.controllerId,
                        variant = variant,
                        layoutData = layoutData!!
                    )
                )
            }
        }
    }

    /**
     * settingsService.getState(), additionalSettings.ui and currentLocalization() must all be
     * non-null, or the !! throws inside the launched task; services and categories come from a
     * second read of settingsLegacy.settings.
     */
    private fun buildCcpaData(
        additionalSettings: ConsentData
    ): ConsentLayerFactory {
        val data = settingsLegacy.settings
        return ConsentLayerFactory(
            settings = settingsService.getState()!!.data,
            customization = additionalSettings.ui!!.info,
            labels = additionalSettings.ui.labels,
            controllerId = additionalSettings.controllerId,
            services = data.services,
            categories = data.categories,
            acceptAllEnabled = hasCcpaOptOut(),
            translations = translationService.currentLocalization()!!
        )
    }

    private fun buildDefaultData(additionalSettings: ConsentData): UiLayerBuilder {
        val data = settingsLegacy.settings
        return UiLayerBuilder(
            settings = settingsService.getState()!!.data,
            customization = additionalSettings.ui!!.info,
            labels = additionalSettings.ui.labels,
            translations = translationService.currentLocalization()!!,
            controllerId = additionalSettings.controllerId,
            services = data.services,
            categories = data.categories
        )
    }

    /**
     * Unlike the other builders, this one reads the tcfUi section, so additionalSettings.tcfUi
     * must be non-null; a null adTechProviders list becomes an empty list rather than failing.
     */
    private fun buildTcfData(
        additionalSettings: ConsentData,
        tcfData: TCFData
    ): TcfLayerData {
        val data = settingsLegacy.settings
        val applicationInfo = settingsService.getState()!!.data
        val additionalConsentModeList = additionalConsentModeService.adTechProviders ?: emptyList()
        return TcfLayerData(
            applicationInfo = applicationInfo,
            info = additionalSettings.tcfUi!!.info,
            textLabels = additionalSettings.tcfUi.labels,
            language = translationService.currentLocalization()!!,
            tcfData = tcfData,
            services = data.services,
            categories = data.categories,
            controllerId = additionalSettings.controllerId,
            additionalConsentModeServices = additionalConsentModeList
        )
    }

    /**
     * Feeds acceptAllEnabled directly: optedOut true yields true, and a null optedOut is treated
     * as false.
     */
    private fun hasCcpaOptOut(): Boolean {
        return ccpaInstance.getCcpaData().optedOut ?: false
    }

    companion object
}
