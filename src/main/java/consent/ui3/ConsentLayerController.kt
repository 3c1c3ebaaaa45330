/*
 * Loads consent layer view data through one ConsentLayerLoader built from the injected services,
 * and hands it to the caller in a UiHolder together with controller params and a language-change
 * handler. The handler first asks the SDK to switch language. If that succeeds, it reloads the
 * layer with the same loader. If it fails, it logs the error and passes it on. The first load and
 * every reload go through that single loader.
 */
package consent.ui3

import app.async.TaskLauncher
import app.consent3.SettingsService
import com.usercentrics.sdk.UsercentricsSDK
import com.usercentrics.sdk.errors.UsercentricsError
import consent.TcfStorage
import com.usercentrics.sdk.acm.service.AdditionalConsentModeService
import consent.ccpa.CcpaService
import consent.controller.ControllerParams
import consent.layer.ConsentLayerLoader
import consent.mapping.LegacySettingsService
import com.usercentrics.sdk.v2.translation.service.ITranslationService as TranslationService
import com.usercentrics.sdk.models.common.UsercentricsVariant as ConsentConfig
import com.usercentrics.sdk.ui.PredefinedUIHolder as UiHolder
import consent.viewdata.LanguageSettings
import logging.Logger as Logger2

class ConsentLayerController(
  private val sdk: UsercentricsSDK,
  private val variant: ConsentConfig,
  private val controllerId: String,
  private val logger: Logger2,
  settingsService: SettingsService,
  translationService: TranslationService,
  ccpaInstance: CcpaService,
  settingsLegacy: LegacySettingsService,
  tcfInstance: TcfStorage,
  additionalConsentModeService: AdditionalConsentModeService,
  dispatcher: TaskLauncher
) {

  private val viewModel = ConsentLayerLoader(
    settingsService = settingsService,
    settingsLegacy = settingsLegacy,
    translationService = translationService,
    tcfInstance = tcfInstance,
    ccpaInstance = ccpaInstance,
    additionalConsentModeService = additionalConsentModeService,
    variant = variant,
    dispatcher = dispatcher,
  )

  /**
   * Params and handlers are built inside the load callback, so each delivered view data gets a
   * fresh set.
   */
  fun requestViewData(callback: (UiHolder) -> Unit) {
    viewModel.loadLayer { viewData ->
      val params = ControllerParams(sdk, variant, controllerId)
      val handlers = ViewHandlers { language, onSuccess, onFailure ->
        loadLayerForLanguage(language, onSuccess, onFailure)
      }
      callback(UiHolder(viewData, params, handlers))
    }
  }

  // Switches the SDK to the given language, then reloads the layer view data.
  private fun loadLayerForLanguage(
    language: String,
    onSuccess: (LanguageSettings) -> Unit,
    onFailure: (UsercentricsError) -> Unit,
  ) {
    sdk.changeLanguage(language,
      {
        // Reloading only after the switch succeeds means the loader runs once the SDK has changed
        // language.
        viewModel.loadLayer { viewData -> onSuccess(viewData) }
      } , { error ->
        logger.logError(error)
        onFailure(error)
      }
    )
  }
}
