/*
 * Builds the detail consent layer. buildSecondLayer combines a settings header from
 * buildSettingsLayer, a button footer from buildFirstLayer and the sections from buildLayers. Two
 * flags read from settings.z() when the builder is created steer the result. isCompact collapses
 * the layer to one untitled categories section, without service lists, legal links or a services
 * section. showToggles decides whether services get switches. Categories are paired with their
 * services through CategoryGroups.group before each group becomes an a_2 card, while the services
 * section lists every non-hidden service directly.
 */
package consent.ui2

import catalog.CategoryEntry
import catalog.CategoryGroups
import consent.ui3.EventType
import com.usercentrics.sdk.models.settings.a_2
import com.usercentrics.sdk.models.settings.c_2
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization
import shared.BaseLayerBuilder
import shared.BrandingMapper
import shared.ButtonGroup
import app.consent.model.BrandingInput
import app.consent.model.ButtonAction
import app.consent.model.CategoryGroup
import app.consent.model.CategoryContent
import app.consent.model.CategoryInfo
import app.consent.model.ComponentStyle
import app.consent.model.ConsentLayerInfo
import app.consent.model.DetailLayout
import app.consent.model.LanguageItem
import app.consent.model.LanguageList
import app.consent.model.PredefinedUILabeledItem
import app.consent.model.LayerContent
import app.consent.model.ListSection
import app.consent.model.PredefinedUIActionButton
import app.consent.model.PredefinedUIButtonsLayout
import app.consent.model.PredefinedUISection
import app.consent.model.PredefinedUISwitchSettingsUI
import app.consent.model.Service
import app.consent.model.ServiceContentWrapper
import app.consent.model.ServiceLabels
import app.consent.model.ServiceList
import app.consent.model.SettingsContent
import app.settings2.Alignment
import kotlin.comparisons.compareValues

class SecondLayerBuilder(
  private val settings: UsercentricsSettings,
  private val translations: LegalBasisLocalization,
  private val customization: ConsentLayerInfo,
  private val controllerId: String,
  private val categories: List<UsercentricsCategory>,
  private val services: List<Service>,
  private val serviceLabels: ServiceLabels,
) : BaseLayerBuilder(settings) {

  /**
   * These flags are evaluated once at construction and stay fixed for this instance.
   */
  private val showToggles = this.settings.z().f()
  private val isCompact = this.settings.z().d()

  private fun buildBranding(): PredefinedUILabeledItem? {
    return BrandingMapper.map(BrandingInput(
      logo = this.settings.m(),
    ))
  }

  private fun resolveBannerTitle(): String {
    // A null or blank z().a() falls back to t().b(); for example, "  " is blank, so t().b()
    // becomes the accept label.
    return this.settings.z().a()?.takeIf { it.isNotBlank() }
      ?: this.settings.t().b()
  }

  private fun buildFirstLayer(): PredefinedUIButtonsLayout {
    // The deny button is left out only when z().c() is exactly true; a null c() still shows it.
    val denyButton = if (this.settings.z().c() == true) null else PredefinedUIActionButton(
      label = resolveDenyText(),
      type = ButtonAction.DENY_ALL,
      customization = customization.buttonCustomization().denyAll(),
    )
    val acceptButton = PredefinedUIActionButton(
      label = resolveBannerTitle(),
      type = ButtonAction.ACCEPT_ALL,
      customization = customization.buttonCustomization().acceptAll(),
    )
    // Unlike the first layer, this footer carries a save-settings button in the more slot and no
    // manage-settings button.
    val moreButton = PredefinedUIActionButton(
      label = this.settings.t().f(),
      type = ButtonAction.SAVE_SETTINGS,
      customization = customization.buttonCustomization().saveSettings(),
    )
    return ButtonGroup(
      accept = acceptButton,
      deny = denyButton,
      more = moreButton,
    ).let {
      PredefinedUIButtonsLayout(
        primaryButton = buildBranding(),
        buttons = it.buttons(),
        buttonsLandscape = it.orderedButtons(),
      )
    }
  }

  private fun resolveDenyText(): String {
    // Returns empty when deny is hidden. Otherwise a non-blank z().b() wins, and a null or blank
    // value falls back to t().d().
    if (this.settings.z().c() == true) return ""
    val label = this.settings.z().b()
      ?.takeIf { it.isNotBlank() }
      ?: return this.settings.t().d()
    return label
  }

  private fun buildCategory(it: CategoryEntry): a_2 {
    return a_2(
      it,
      if (isCompact) null else ServiceList(
        it.services().map { service ->
          c_2(
            service,
            hasToggle = this.showToggles,
            isTCF = this.settings.l(),
            label = mapDetails(service.id),
          )
        }
      ),
      it.category().b(),
    )
  }

  private fun buildControllerInfo(): CategoryInfo {
    return CategoryInfo(
      this.translations.c().b(),
      this.controllerId,
    )
  }

  private fun buildCategoriesSection(): CategoryGroup {
    val cards = CategoryGroups.group(
      categories = categories,
      services = services,
    ).map { buildCategory(it) }
    // The controller info row is attached here only in compact mode, where the services section
    // that otherwise carries it is not built.
    return CategoryGroup(null, cards, if (isCompact) buildControllerInfo() else null)
  }

  private fun buildServicesSection(): CategoryGroup {
    // Hidden services are skipped, and with toggles off each card gets null in place of a switch.
    val cards = services.filter { it.isHidden == false }.map {
      a_2(
        it,
        if (!showToggles) null else PredefinedUISwitchSettingsUI(
          service = it,
        ),
        ServiceContentWrapper(
          c_2(
            it,
            isTCF = this.settings.l(),
            label = mapDetails(it.id),
          )
        ),
      )
    }
    return CategoryGroup(null, cards, buildControllerInfo())
  }

  /**
   * Default mode yields two sections in order: categories titled z().g(), then services titled
   * z().h().
   */
  private fun buildLayers(): List<PredefinedUISection> {
    // Compact variant
    if (isCompact) {
      // A single section with an empty title that holds only the categories.
      return listOf(
        PredefinedUISection(
          title = "",
          content = CategoryContent(
            rows = listOf(buildCategoriesSection()),
          ),
        ),
      )
    }
    // Default layout variant
    return listOf(
      PredefinedUISection(
        title = this.settings.z().g(),
        content = CategoryContent(
          rows = listOf(buildCategoriesSection()),
        ),
      ),
      PredefinedUISection(
        title = this.settings.z().h(),
        content = ListSection(
          rows = listOf(buildServicesSection()),
        )
      )
    )
  }

  private fun buildLanguages(): LanguageList? {
    // Languages from v() are sorted by name with NameComparator before the emptiness check.
    val languages = this.settings.v().map { LanguageItem(it) }.sortedWith(NameComparator())
    // Returns null when z().e() is true or there are no languages. A null e() still shows the
    // list, with u() as the selected item.
    if (this.settings.z().e() != true && languages.isNotEmpty()) return LanguageList(
      rows = languages,
      selected = LanguageItem(this.settings.u()),
    ) else return null
  }

  private fun buildLegalLinks(): List<ComponentStyle> {
    // Compact mode shows no legal links; otherwise links with an empty label are dropped.
    if (isCompact) return listOf()
    return listOf(
      ComponentStyle.create(
        label = this.settings.t().T(),
        url = this.settings.w(),
        event = EventType.PRIVACY_POLICY_LINK,
      ),
      ComponentStyle.create(
        label = this.settings.t().B(),
        url = this.settings.r(),
        event = EventType.IMPRINT_LINK,
      ),
    ).filter { it.label().isNotEmpty() }
  }

  private fun buildSettingsLayer(): LayerContent {
    // The title uses t().X() unless it is null or blank, then t().v(). A null Y() gives an empty
    // subtitle, and the two trailing positional arguments are always null.
    return SettingsContent(
      title = this.settings.t().X()?.takeIf { it.isNotBlank() } ?: this.settings.t().v(),
      subtitle = this.settings.t().Y() ?: "",
      links = buildLegalLinks(),
      logoPosition = defaultAlignment,
      logoAltText = this.settings.j()?.f(),
      languages = buildLanguages(),
      null,
      null,
    )
  }

  fun buildSecondLayer(): DetailLayout {
    return DetailLayout(
      content = buildSettingsLayer(),
      firstLayer = buildFirstLayer(),
      layers = buildLayers(),
    )
  }

  companion object {
    /**
     * The second layer always places the logo on the left, whereas the first layer reads n().d().
     */
    private val defaultAlignment = Alignment.LEFT
  }

  class NameComparator : Comparator<LanguageItem> {
    override fun compare(o1: LanguageItem, o2: LanguageItem): Int {
      // compareValues orders by the natural order of name() and treats null as less than any
      // value.
      return compareValues(o1.name(), o2.name())
    }
  }

}
