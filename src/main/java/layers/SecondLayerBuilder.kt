/*
 * Assembles the second, detailed consent layer. build joins a header from buildUiLayer, a footer
 * from buildLayerSettings and two sections from buildCategories. One section groups services by
 * category through CategoryPropsFactory, and the other lists each non-hidden service on its own.
 * In both sections services are wrapped with c_2 and entries with a_2, with links from
 * buildServiceLinks. The header, footer and legal-basis steps read settings.f() with !!, so build
 * throws NullPointerException when it is null.
 */
package layers

import app.consent.model.BrandingInput
import app.consent.model.ButtonAction
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory as CategoryInfo
import app.consent.model.ComponentStyle
import app.consent.model.ConsentLayerInfo
import model.ControllerIdInfo
import app.consent.model.DetailLayout
import model.LanguageGroup
import app.consent.model.LanguageItem
import app.consent.model.LayerContent
import app.consent.model.PredefinedUIActionButton
import app.consent.model.PredefinedUIButtonsLayout
import app.consent.model.PredefinedUILabeledItem
import app.consent.model.PredefinedUISection
import app.consent.model.CategoryContent
import app.consent.model.CategoryGroup
import app.consent.model.ListSection
import app.consent.model.ServiceContentWrapper
import app.consent.model.ServiceList
import app.consent.model.Service
import app.consent.model.SettingsContent
import app.settings2.Alignment
import com.usercentrics.sdk.models.settings.a_2
import com.usercentrics.sdk.models.settings.c_2
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization
import consent.CategoryPropsFactory
import consent.ui3.EventType
import shared.BaseLayerBuilder
import shared.BrandingMapper
import shared.ButtonGroup
import kotlin.comparisons.compareValues

internal class SecondLayerBuilder(
    private val settings: UsercentricsSettings,
    private val customization: ConsentLayerInfo,
    private val controllerId: String,
    private val categories: List<CategoryInfo>,
    private val services: List<Service>,
    private val acceptAllEnabled: Boolean,
    private val translations: LegalBasisLocalization,
) : BaseLayerBuilder(settings) {

    /**
     * The section titles come from settings.z().g() and settings.z().h(), and each section holds
     * exactly one CategoryGroup.
     */
    private fun buildCategories(): List<PredefinedUISection> = listOf(
        PredefinedUISection(
            title = settings.z().g(),
            content = CategoryContent(rows = listOf(buildCategoryServices()))
        ), PredefinedUISection(
            title = settings.z().h(),
            content = ListSection(listOf(buildNonEssentialServices()))
        )
    )

    private fun buildCategoryServices(): CategoryGroup {
        // Each section returned by CategoryPropsFactory.create becomes an a_2 entry whose services
        // list holds its services wrapped with c_2; descriptionOverride takes the category label,
        // and no call to action is set.
        val categorySections = CategoryPropsFactory.create(categories, services)
        val categorySectionItems = categorySections.map { categorySection ->
            val serviceItems = categorySection.services.map { service ->
                c_2(
                    service = service,
                    dataCollectionLabel = null,
                    consentTemplates = settings.l(),
                    links = buildServiceLinks(service.id)
                )
            }
            a_2(
                sectionItem = categorySection,
                callToAction = null,
                servicesList = ServiceList(serviceItems),
                descriptionOverride = categorySection.category.label
            )
        }
        return CategoryGroup(
            callToAction = null,
            sections = categorySectionItems
        )
    }

    private fun buildNonEssentialServices(): CategoryGroup {
        // Hidden services are left out of this list only; the category grouping above receives the
        // full services list.
        val nonHiddenServices = services.filterNot { it.isHidden }
        val sectionItems = nonHiddenServices.map { service ->
            val serviceItem = c_2(
                service = service,
                dataCollectionLabel = null,
                consentTemplates = settings.l(),
                links = buildServiceLinks(service.id)
            )
            // Unlike the category section, each service here is its own a_2 entry, wrapping a
            // single service in ServiceContentWrapper.
            a_2(
                sectionItem = service,
                callToAction = null,
                servicesList = ServiceContentWrapper(service = serviceItem)
            )
        }
        // The controller id block is attached to this group only and takes its title from
        // translations.c().b().
        val info = ControllerIdInfo(
            title = translations.c().b(),
            controllerId = controllerId,
        )
        return CategoryGroup(null, sectionItems, info)
    }

    /**
     * Mirrors the first layer's footer but with only the accept button; the secondary item is
     * again null when ccpa.l() is true, and showDetails follows acceptAllEnabled.
     */
    private fun buildLayerSettings(): PredefinedUIButtonsLayout {
        val ccpa = settings.f()!!
        val doNotSell = ccpa.takeIf { !it.l() }?.let { serviceToggle ->
            PredefinedUILabeledItem(label = serviceToggle.j())
        }
        val brandingInfo = BrandingInput(settings.m())
        val buttons = ButtonGroup(
            accept = PredefinedUIActionButton(
                ccpa.d(),
                type = ButtonAction.OK,
                customization = customization.buttonCustomization().acceptAll()
            )
        )

        return PredefinedUIButtonsLayout(
            primaryButton = BrandingMapper.map(brandingInfo),
            secondaryButton = doNotSell,
            showDetails = acceptAllEnabled,
            buttons = buttons.buttons(),
            buttonsLandscape = buttons.orderedButtons()
        )
    }

    /**
     * The logo position is always LEFT here, whereas the first layer reads it from settings;
     * read-more and security details are left null.
     */
    private fun buildUiLayer(): LayerContent {
        val ccpa = settings.f()!!
        return SettingsContent(
            title = ccpa.p(),
            subtitle = ccpa.n(),
            links = buildLinks(),
            logoPosition = DEFAULT_POSITION,
            logoAltText = settings.j()?.f(),
            languages = buildLegalBasisSection(),
            readMoreContent = null,
            securityDetailsContent = null,
        )
    }

    private fun buildLegalBasisSection(): LanguageGroup? {
        // Names are sorted with compareValues into a new list, and settings.v()
        // keeps its order.
        val items = settings.v().map {
            LanguageItem(name = it)
        }.sortedWith(ServiceNameComparator())
        // Returns null when settings.f().o() is true or there are no names; otherwise it returns
        // the sorted items plus a selected item built from settings.u().
        return if (settings.f()!!
                .o() || !items.isNotEmpty()
        ) null else LanguageGroup(items, LanguageItem(settings.u()))
    }

    /**
     * Orders items by name with compareValues, which places a null name before any other and
     * compares the rest with compareTo.
     */
    private class ServiceNameComparator : Comparator<LanguageItem> {
        override fun compare(a: LanguageItem, b: LanguageItem): Int =
            compareValues(a.name, b.name)
    }

    /**
     * Builds the same two links as the first layer, privacy policy then imprint, with empty ones
     * dropped.
     */
    private fun buildLinks() = listOf(
        ComponentStyle.create(
            label = settings.t().T(),
            url = settings.w(),
            event = EventType.PRIVACY_POLICY_LINK
        ), ComponentStyle.create(
            label = settings.t().B(),
            url = settings.r(),
            event = EventType.IMPRINT_LINK
        )
    ).filter { !it.isEmpty() }

    /**
     * The three parts are built in argument order; buildCategories does not read settings.f(), but
     * the other two need it to be non-null.
     */
    fun build(): DetailLayout {
        return DetailLayout(
            content = buildUiLayer(),
            firstLayer = buildLayerSettings(),
            layers = buildCategories()
        )
    }

    companion object {
        private val DEFAULT_POSITION = Alignment.LEFT
    }
}
