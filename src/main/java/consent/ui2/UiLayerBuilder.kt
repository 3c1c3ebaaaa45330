/*
 * Produces the complete consent UI event. The constructor creates one FirstLayerBuilder and one
 * SecondLayerBuilder from the same settings and customization. buildLayout then bundles their
 * layers with the component labels from buildConfig. controllerId, categories and services pass
 * straight through to the second-layer builder.
 */
package consent.ui2

import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization
import app.consent.model.ButtonLabels
import app.consent.model.ComponentSettings
import app.consent.model.ConsentLayerInfo
import app.consent.model.LayerEvent
import app.consent.model.Service
import texts.TextLabels

class UiLayerBuilder(
  private val settings: UsercentricsSettings,
  private val customization: ConsentLayerInfo,
  private val labels: TextLabels,
  private val translations: LegalBasisLocalization,
  controllerId: String,
  categories: List<UsercentricsCategory>,
  services: List<Service>,
) {
  private val firstLayerBuilder = FirstLayerBuilder(
    settings = settings,
    customization = customization,
    labels = labels,
  )
  /**
   * The second layer receives only the service labels from labels, not the whole TextLabels.
   */
  private val secondLayerBuilder = SecondLayerBuilder(settings, translations, customization, controllerId, categories, services, labels.serviceLabels())

  fun buildLayout(): LayerEvent {
    return LayerEvent(
      customization = customization,
      componentSettings = buildConfig(),
      firstLayer = this.firstLayerBuilder.buildFirstLayer(),
      detailLayer = this.secondLayerBuilder.buildSecondLayer(),
    )
  }

  /**
   * Footer labels come from the general labels, except close, which reuses t().f(), the same text
   * as the second layer's save-settings button; annotation is always null.
   */
  fun buildConfig(): ComponentSettings {
    return ComponentSettings(
      category = labels.generalLabels(),
      services = this.labels.serviceLabels(),
      footer = ButtonLabels(
        component = labels.generalLabels().componentLabel(),
        toggle = labels.generalLabels().toggleLabel(),
        showMore = labels.generalLabels().showMoreLabel(),
        close = this.settings.t().f(),
      ),
      annotation = null,
      customLabels = this.labels.customLabels(),
    )
  }


}
