/*
 * Assembles the first consent layer from the settings, customization and labels. buildFirstLayer
 * combines a header from buildContent, with its legal links, and a footer from buildFooter, which
 * wraps the buttons from buildButtons and the branding item. settings.n() decides whether a
 * deny-all button appears and whether manage-settings shows as a footer button or a header link.
 * Each call rebuilds every piece from the constructor inputs, and nothing is cached between calls.
 */
package consent.ui2

import consent.ui3.EventType
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import shared.BrandingMapper
import shared.ButtonGroup
import app.consent.model.BrandingInput
import app.consent.model.ButtonAction
import app.consent.model.ComponentStyle
import app.consent.model.ConsentLayerInfo
import app.consent.model.ConsentLayout
import app.consent.model.PredefinedUILabeledItem
import app.consent.model.LayerContent
import app.consent.model.PredefinedUIActionButton
import app.consent.model.PredefinedUIButtonsLayout
import app.consent.model.PredefinedUIInfo
import app.settings2.Alignment
import app.settings2.LayerType
import app.settings2.LogoType
import texts.TextLabels

class FirstLayerBuilder(
  private val settings: UsercentricsSettings,
  private val customization: ConsentLayerInfo,
  private val labels: TextLabels,
) {

  private fun buildBranding(): PredefinedUILabeledItem? {
    return BrandingMapper.map(BrandingInput(
      logo = settings.m(),
    ))
  }

  private fun buildFooter(): PredefinedUIButtonsLayout {
    // Both the portrait and landscape button lists come from this one ButtonGroup.
    val buttons = buildButtons()
    return PredefinedUIButtonsLayout(
      primaryButton = buildBranding(),
      buttons = buttons.buttons(),
      buttonsLandscape = buttons.orderedButtons(),
    )
  }

  private fun buildButtons(): ButtonGroup {
    return ButtonGroup(
      accept = PredefinedUIActionButton(
        label = settings.t().b(),
        type = ButtonAction.ACCEPT_ALL,
        customization = customization.buttonCustomization().acceptAll(),
      ),
      deny = if (this.hasDenyAllButton()) PredefinedUIActionButton(
        label = settings.t().d(),
        type = ButtonAction.DENY_ALL,
        customization = customization.buttonCustomization().denyAll(),
      ) else null,
      customize = if (this.settings.n()?.f() == LayerType.BUTTON) PredefinedUIActionButton(
        label = settings.t().e(),
        type = ButtonAction.MANAGE_SETTINGS,
        customization = customization.buttonCustomization().manageSettings(),
      ) else null,
    )
  }

  private fun buildLegalLinks(): List<ComponentStyle> {
    return listOfNotNull(
      ComponentStyle.create(
        label = settings.t().T(),
        url =settings.w(),
        event = EventType.PRIVACY_POLICY_LINK,
      ),
      ComponentStyle.create(
        label = settings.t().B(),
        url = settings.r(),
        event = EventType.IMPRINT_LINK,
      ),
      if (this.settings.n()?.f() == LayerType.LINK) ComponentStyle.createLink(
        label = settings.t().e(),
      ) else null,
    ).filter { it.isEmpty() == false }
  }

  private fun buildContent(): LayerContent {
    return PredefinedUIInfo(
      title = settings.t().u(),
      subtitle = if (settings.d()) settings.p() else null,
      contentDescription = settings.o() ?: "",
      links = buildLegalLinks(),
      logoPosition = settings.n()?.d() ?: defaultAlignment,
      logoAltText = settings.j()?.f(),
      image = null,
      imageUrl = (if (this.settings.n()?.b() == LogoType.LINK) this.labels.generalLabels().linkLabel() else null)?.takeIf { it.isNotBlank() },
      visible = this.settings.n()?.b()?.equals(LogoType.ICON),
      readMoreText = this.settings.t().c(),
    )
  }

  private fun hasDenyAllButton(): Boolean {
    // Because of the == false comparison, a null n() or a null c() counts as no deny button; only
    // an explicit false enables it.
    return this.settings.n()?.c() == false
  }

  /**
   * The layout falls back to ConsentLayout.defaultLayoutStyle() when n() or its e() is null. Reveal
   * is always empty here.
   */
  fun buildFirstLayer(): ConsentLayout {
    return ConsentLayout(
      layout = this.settings.n()?.e() ?: ConsentLayout.defaultLayoutStyle(),
      header = buildContent(),
      footer = buildFooter(),
      categories = listOf(),
    )
  }

  companion object {
    /**
     * The logo position used when n() or its d() is null.
     */
    private val defaultAlignment = Alignment.LEFT
  }

}
