/*
 * Presents a consent first layer: it derives header, logo, title, buttons, privacy toggle,
 * categories and links lazily from a ConsentLayout, and turns button and link clicks into calls on
 * the optional ConsentManager. Each resulting response becomes a state passed to the
 * ActionListener. Two mutable fields carry state between calls: the CCPA toggle, set by
 * setCcpaToggle and read by the OK button and second-layer navigation, and a fallback flag that
 * markFallbackUsed sets to switch the header text. Toggle changes, second-layer openings and URL
 * links are each sent to Analytics.
 */
package firstlayer

import com.usercentrics.sdk.ui.components.c_2
import com.usercentrics.sdk.ui.components.d_2
import analytics.Analytics
import items.SimpleItemBuilderImpl
import app.consent.layer.CategoryGroupItem
import consent.ConsentManager
import consent.ConsentLayer
import app.ui.ActionListener
import app.ui.SecondLayerStyle
import app.consent.model.ButtonLabels
import app.consent.model.ConsentAction
import app.consent.model.ConsentDetailsModel
import app.consent.model.ConsentLayout
import app.consent.model.ComponentStyle as LinkItem
import app.consent.model.LinkType
import app.consent.model.PredefinedUIInfo
import theme.Theme
import toggle.ToggleMediator
import toggle.ToggleState
import consent.ui3.Alignment
import consent.ui3.EventType
import consent.ui3.Layout as LayoutType
import consent.ui3.LinksSettings
import consent.ui3.LogoImage
import consent.ui3.LogoState
import uimodel.SettingsSource
import consent.ui3.toState

internal class FirstLayerPresenter(
    private val layout: LayoutType,
    private val layerSettings: ConsentLayout,
    private val responseProvider: ConsentManager?,
    private val buttonLabels: ButtonLabels,
    private val theme: Theme,
    settingsSource: SettingsSource?,
    logoImage: LogoImage?,
    private val linksSettings: LinksSettings,
    private val coordinator: ActionListener,
    private val toggleMediator: ToggleMediator,
    private val alternateLinks: Boolean,
    override val ariaLabels: ConsentDetailsModel,
    override val tabIndex: Int?
) : FirstLayer {

    /**
     * Starts from the footer's showDetails and may stay null; every reader treats null the same as
     * off.
     */
    private var ccpaToggleState: Boolean? = layerSettings.footer.showDetails
    /**
     * Only ever goes from false to true, via markFallbackUsed.
     */
    private var fallbackUsed: Boolean = false

    override fun setCcpaToggle(value: Boolean) {
        ccpaToggleState = value

        val event = if (value) EventType.CCPA_TOGGLES_ON else EventType.CCPA_TOGGLES_OFF
        trackEvent(event)
    }

    // MARK: - Header
    override val headerTitle: String? by lazy {
        // No header subtitle means no title; the cast throws ClassCastException if the header is
        // not a PredefinedUIInfo.
        if (description == null) {
            null
        } else {
            (layerSettings.header as PredefinedUIInfo).readMoreText
        }
    }

    fun headerDescriptionText(): String? =
        (layerSettings.header as PredefinedUIInfo).subtitle

    private val description: AppStrings? by lazy {
        headerDescriptionText()?.let { AppStrings(it, null, null, null, null, null, null) }
    }

    private val contentDescription: AppStrings by lazy {
        AppStrings(layerSettings.header.contentDescription, null, null, null, null, null, null)
    }

    /**
     * A getter rather than lazy, so a markFallbackUsed call after first use still switches the
     * text to contentDescription on the next read.
     */
    override val headerDescription: AppStrings
        get() = when {
            description == null -> contentDescription
            fallbackUsed -> contentDescription
            else -> description!!
        }

    /**
     * Alignment and the predefined URL are lazy, so they are only resolved when the branch that
     * needs them runs.
     */
    override val logo: LogoState? by lazy {
        val alignment by lazy {
            Alignment.fromGravity(layerSettings.header.logoPosition)
        }

        val predefinedUrl by lazy { LogoImage.ImageUrl.from(layerSettings.header.imageUrl) }

        // An explicitly passed logoImage wins over the header's imageUrl; with neither, there is
        // no logo.
        if (logoImage != null) {
            LogoState.LogoSettings(logoImage, alignment)
        } else if (predefinedUrl != null) {
            LogoState.LogoSettings(predefinedUrl!!, alignment)
        } else {
            null
        }
    }

    override val ccpaLabel: String
        get() = layerSettings.header.logoAltText.orEmpty()

    // MARK: - Title
    override val title: TitleModel by lazy {
        val titleText = layerSettings.header.title
        TitleModel(titleText, null, null, null, null)
    }

    // MARK: - Buttons
    override val buttons: List<c_2> by lazy {
        // The first flag is true only when the footer defines a secondary button, the same
        // condition that makes privacyPolicy non-null.
        c_2.b(
            privacyPolicy != null,
            null,
            linkItems,
            theme,
            buttonLabels
        )
    }

    // MARK: - Privacy Policy
    override val privacyPolicyLabel: String?
        get() = layerSettings.footer.primaryButton?.label

    /**
     * Its initial state is the footer's showDetails, not the current ccpaToggleState.
     */
    override val privacyPolicy: ConsentToggleModel? by lazy {
        layerSettings.footer.secondaryButton?.let {
            ConsentToggleModel(it.label, layerSettings.footer.showDetails)
        }
    }

    // MARK: - Categories
    override val categories: List<CategoryGroupItem> by lazy {
        val itemBuilder = SimpleItemBuilderImpl()
        val result = with(itemBuilder) {
            layerSettings.categories.map { category ->
                val name = category.callToAction
                // Each section is built with the state the mediator holds for it.
                val items = category.sections.map { item ->
                    build(item, vendorState(item), toggleMediator)
                }
                // Runs once per category, after that category's items are built.
                toggleMediator.refresh()
                CategoryGroupItem(name, items, null)
            }
        }
        result.toList()
    }

    // MARK: - Links
    override val links: List<LinkItem> by lazy {
        // For example, with HIDDEN every URL link is dropped and manage-settings or vendor-list
        // links stay; other settings keep all links.
        val filter = (linksSettings == LinksSettings.SECOND_LAYER_ONLY || linksSettings == LinksSettings.HIDDEN)
        layerSettings.header.links.filter { !filter || it.linkType != LinkType.URL }.toList()
    }

    /**
     * alternateLinks selects the landscape button list.
     */
    private val linkItems by lazy { if (alternateLinks) layerSettings.footer.buttonsLandscape else layerSettings.footer.buttons }

    override val isCcpaAvailable: Boolean by lazy {
        // CCPA applies only to the popup layout (the one layout with a setting of its own, its position).
        layout is LayoutType.Popup
    }

    override val isHeaderOptionEnabled: Boolean
        get() = layerSettings.header.visible ?: false

    // MARK: - Actions

    override fun markFallbackUsed() {
        fallbackUsed = true
    }

    /**
     * Any other action is ignored.
     */
    override fun onLinkClick(action: ConsentAction) {
        when (action) {
            ConsentAction.ACCEPT_ALL_LINK -> acceptAllFirstLayer()
            ConsentAction.DENY_ALL_LINK -> denyAllFirstLayer()
            ConsentAction.SHOW_SECOND_LAYER -> openManageSettings()
            else -> Unit
        }
    }

    override fun onButtonClick(type: d_2) {
        when (type) {
            d_2.ACCEPT_ALL -> acceptAllFirstLayer()
            d_2.DENY_ALL -> denyAllFirstLayer()
            d_2.SAVE -> handleSaveClick()
            d_2.OK -> handleOkClick()
            d_2.MORE -> openManageSettings()
            else -> Unit
        }
    }

    override fun onLink(link: LinkItem) {
        when (link.linkType) {
            LinkType.URL -> openUrlLink(link)
            // Both link types open the second layer on the tab index carried by the link type.
            LinkType.MANAGE_SETTINGS -> openManageSettings(link.linkType.tabIndex)
            LinkType.VENDOR_LIST -> openManageSettings(link.linkType.tabIndex)
            else -> Unit
        }
    }

    // MARK: - Helpers
    private fun vendorState(item: com.usercentrics.sdk.models.settings.a_2): ToggleState =
        toggleMediator.stateFor(item)

    private fun acceptAllFirstLayer() {
        // With no ConsentManager the response is null, and onEvent still receives a null state.
        val response = responseProvider?.acceptAll(ConsentLayer.FIRST_LAYER)
        val state = response?.toState()
        coordinator.onEvent(state)
    }

    private fun denyAllFirstLayer() {
        val response = responseProvider?.denyAll(ConsentLayer.FIRST_LAYER)
        val state = response?.toState()
        coordinator.onEvent(state)
    }

    private fun handleSaveClick() {
        // Saves whatever decisions the mediator currently holds, so categories and their toggles
        // must be in place first.
        val response = responseProvider?.saveDecisions(
            ConsentLayer.FIRST_LAYER,
            toggleMediator.collectDecisions()
        )
        val state = response?.toState()
        coordinator.onEvent(state)
    }

    private fun handleOkClick() {
        // A switched-on toggle denies, anything else accepts
        val toggledOn = ccpaToggleState == true
        // For example, a toggle state of null or false leads to acceptAll, and only true leads to
        // denyAll.
        val response = if (toggledOn) {
            responseProvider?.denyAll(ConsentLayer.FIRST_LAYER)
        } else {
            responseProvider?.acceptAll(ConsentLayer.FIRST_LAYER)
        }
        val state = response?.toState()
        coordinator.onEvent(state)
    }

    private fun openManageSettings(tabIndex: Int? = null) {
        // Button and click paths pass no tab index; only links supply one.
        val action = SecondLayerStyle(ccpaToggleState, tabIndex)
        coordinator.onSubmit(action)
        trackEvent(EventType.MORE_INFORMATION_LINK)
    }

    private fun openUrlLink(link: LinkItem) {
        coordinator.onNavigate(link.url)
        // The analytics event comes from the link itself, unlike the fixed event used for the
        // second layer.
        trackEvent(link.eventType)
    }

    private fun trackEvent(type: EventType) {
        Analytics.instance.track(type)
    }
}
