/*
 * Builds and drives the second consent layer: it turns the DetailLayout's sections into
 * LayerContent items, passes them with two view models to a ComponentCallback, and turns button,
 * link and language events into ConsentManager calls. Rendering starts in setCallback, and
 * setTitle renders again with the stored callback after a language change succeeds. Each consent
 * result is converted with toState and passed to the coordinator's onEvent. All item toggles come
 * from the shared ToggleMediator, which onSave later reads back.
 */
package app.consent.layer

import analytics.Analytics
import android.content.Context
import app.consent.model.CategoryContent
import app.consent.model.CategoryGroup
import app.consent.model.ComponentSettings
import app.consent.model.ComponentStyle
import app.consent.model.DetailLayout
import app.consent.model.LinkType
import app.consent.model.ListSection
import app.consent.model.PredefinedUIButtonsLayout
import app.consent.model.PredefinedUIStorageInformationButtonInfo
import app.ui.ActionListener
import app.ui.SecondLayerStyle
import com.usercentrics.sdk.models.settings.a_2
import com.usercentrics.sdk.ui.PredefinedUIResponse
import com.usercentrics.sdk.ui.components.d_2
import callback.ComponentCallback
import consent.ConsentLayer
import com.usercentrics.sdk.ui.components.c_2 as ButtonSettings
import consent.ui3.EventType
import consent.ui3.LinksSettings
import consent.ui3.LogoImage
import consent.ui3.ViewHandlers
import consent.ui3.toState
import dialog.DialogDisplay
import items.ItemBuilder
import items.ItemBuilderImpl
import items.SimpleItemBuilder
import items.SimpleItemBuilderImpl
import layer.LayerViewModel
import items.CategoryLink
import consent.ConsentManager
import theme.Theme
import toggle.ToggleMediator
import ui.secondlayer.SecondLayerViewModel
import util.copyToClipboard
import util.openUrl

/**
 * layerSettings and labels are mutable so a language change can replace both before the layer is
 * drawn again.
 */
internal class SecondLayerController(
    private val context: Context,
    private val toggleMediator: ToggleMediator,
    private val consentManager: ConsentManager,
    private val viewHandlers: ViewHandlers,
    private var layerSettings: DetailLayout,
    private val controllerId: String,
    buttonSettings: ButtonSettings?,
    private val secondLayerStyle: SecondLayerStyle?,
    private val tcfSettings: LogoImage?,
    private var labels: ComponentSettings,
    private val theme: Theme,
    private val compact: Boolean,
    private val coordinator: ActionListener,
    private val linksSettings: LinksSettings,
    private val limit: Int?
) : ConsentView {

    /**
     * Stays null until setCallback, so a language change made before the first setCallback updates
     * settings but draws nothing.
     */
    private var callback: ComponentCallback? = null
    /**
     * A style value takes priority; without a style, the buttons layout's showDetails (its initial
     * toggle value) is used. Only setVisible changes this field later.
     */
    private var isExpanded = secondLayerStyle?.isExpanded() ?: layerSettings.firstLayer.showDetails
    private val itemBuilder: SimpleItemBuilder = SimpleItemBuilderImpl()
    /**
     * Used only for ListSection rows: link clicks open the URL through the context, and
     * storage-information clicks open the cookies dialog.
     */
    private val linkItemBuilder: ItemBuilder = ItemBuilderImpl(
        onLinkClick = context::openUrl,
        onStorageInfoItemClicked = ::showCookiesDialog
    )

    /**
     * Rebuilds all content from the current layerSettings on every call, so after setTitle swaps
     * the settings the whole layer shows the new language. Footer labels and theme are read
     * through getSettings and getTheme2 at call time.
     */
    private fun showLayer(callback: ComponentCallback) {
        val contentLayer = buildLayerContent()
        val layoutViewModel = LayerViewModel(layerSettings.content, linksSettings, this)
        val buttonsLayout: PredefinedUIButtonsLayout = layerSettings.firstLayer

        callback.render(
            contentLayer = contentLayer,
            layerViewModel = layoutViewModel,
            buttonViewModel = SecondLayerViewModel(
                buttonsLayout = buttonsLayout,
                singleButtonLayout = compact,
                singleButtonReplacesClicked = null,
                buttonLabels = getSettings().footer,
                theme = getTheme2(),
                taskLogger = this
            )
        )

        // Runs only after render has received the newly built items, whose toggle states were
        // taken from this mediator.
        toggleMediator.refresh()
    }

    /**
     * Makes one CategoryGroupItem per row; each section becomes an item from the simple builder,
     * with its toggle state and the row's optional category link.
     */
    private fun buildGroups(content: CategoryContent) = content.rows
        .map { group ->
            CategoryGroupItem(
                groupTitle = group.callToAction,
                categories = group.sections.map { categoryItem ->
                    itemBuilder.build(
                        categoryItem, mapToggle(categoryItem), toggleMediator
                    )
                },
                categoryLink = group.buildCategoryLink()
            )
        }

    private fun buildLayerContent(): LayerContent {
        // Without a second-layer style the background color is 0.
        return LayerContent(
            backgroundColor = secondLayerStyle?.getBackgroundColor() ?: 0,
            sections = layerSettings.layers.map { section ->
                LayerSectionItem(
                    title = section.title,
                    groups = when (val content = section.content) {
                        is ListSection -> content.buildLinkGroups()
                        is CategoryContent -> buildGroups(content)
                    }
                )
            }
        )
    }

    /**
     * Returns null when the group has no info, so that group gets no link; clicking the link
     * copies this controller's controllerId, not the info's.
     */
    private fun CategoryGroup.buildCategoryLink() = info?.let { info ->
        CategoryLink(
            url = info.controllerId,
            text = info.title,
            linkColor = getSettings().category?.linkColor ?: "",
            onLinkClicked = ::onCopyControllerId
        )
    }

    /**
     * Same shape as buildGroups, but items come from linkItemBuilder, which also receives the
     * current labels.
     */
    private fun ListSection.buildLinkGroups() = rows.map { group ->
        CategoryGroupItem(
            groupTitle = group.callToAction,
            categories = group.sections.map { categoryItem ->
                linkItemBuilder.build(
                    categoryItem, mapToggle(categoryItem), toggleMediator, getSettings()
                )
            },
            categoryLink = group.buildCategoryLink()
        )
    }

    /**
     * Both item builders take their toggles from this one mediator, so onSave reads every choice
     * from collectDecisions().
     */
    private fun mapToggle(categoryItem: a_2) = toggleMediator.stateFor(categoryItem)

    private fun onAcceptAll() {
        consentManager.acceptAll(ConsentLayer.SECOND_LAYER).let {
            coordinator.onEvent(it.toState())
        }
    }

    private fun onCopyControllerId() {
        context.copyToClipboard(controllerId, getSettings().controllerIdLabels.copyLabel)
    }

    private fun onDenyAll() {
        consentManager.denyAll(ConsentLayer.SECOND_LAYER).let {
            coordinator.onEvent(it.toState())
        }
    }

    private fun onLinkClicked(style: ComponentStyle) {
        // A style without a url still navigates, with an empty string, and the analytics event for
        // its eventType is tracked afterwards.
        coordinator.onNavigate(style.url ?: "")
        dispatchLinkEvent(eventType = style.eventType)
    }

    private fun onOk() {
        // Uses denyAll when isLoaded() is true and acceptAll otherwise; isLoaded() returns the
        // isExpanded field, which setVisible can change.
        val data: PredefinedUIResponse = when {
            isLoaded() -> consentManager.denyAll(ConsentLayer.SECOND_LAYER)
            else -> consentManager.acceptAll(ConsentLayer.SECOND_LAYER)
        }

        coordinator.onEvent(data.toState())
    }

    private fun onSave() {
        // Saves what the shared mediator collects from the rendered toggles, then forwards the
        // result like the accept and deny paths.
        consentManager
            .saveDecisions(ConsentLayer.SECOND_LAYER, toggleMediator.collectDecisions())
            .let { coordinator.onEvent(it.toState()) }
    }

    private fun showCookiesDialog(button: PredefinedUIStorageInformationButtonInfo) {
        // Each click builds a new dialog from the current theme and the clicked button's info.
        DialogDisplay(getTheme2(), button).show(context)
    }

    private fun dispatchLinkEvent(eventType: EventType) {
        Analytics.instance.track(eventType = eventType)
    }

    fun getTheme2(): Theme {
        return theme
    }

    fun setLabels(labels: ComponentSettings) {
        this.labels = labels
    }

    /**
     * Maps four button types to the consent handlers; every other value is ignored.
     */
    override fun onLabelsChanged(type: d_2) {
        when (type) {
            d_2.ACCEPT_ALL -> onAcceptAll()
            d_2.DENY_ALL -> onDenyAll()
            d_2.OK -> onOk()
            d_2.SAVE -> onSave()
            else -> Unit
        }
    }

    override fun setTitle(selectedLanguage: String) {
        // On success the new detail layer and labels replace the old ones before the re-render; on
        // error the settings stay as they are and nothing is drawn.
        viewHandlers.languageHandler.changeLanguage(
            selectedLanguage, onSuccess = { data ->
                layerSettings = data.layoutData.detailLayer
                setLabels(data.layoutData.componentSettings)

                callback?.let { showLayer(it) }
            }, onError = { })
    }

    override fun isExpanded(): Boolean {
        return false
    }

    override fun setStyle(link: ComponentStyle) {
        // Only URL links are handled; every other link type does nothing.
        when (link.linkType) {
            LinkType.URL -> onLinkClicked(link)
            else -> Unit
        }
    }

    override fun setVisible(expanded: Boolean) {
        isExpanded = expanded
    }

    override fun reset() {
        // Closing goes through the same toState and onEvent path as the consent actions.
        consentManager.close().let {
            coordinator.onEvent(it.toState())
        }
    }

    override fun setCallback(callback: ComponentCallback) {
        // Renders first, then stores the callback so setTitle can redraw later.
        showLayer(callback)
        this.callback = callback
    }

    override fun getSettings(): ComponentSettings {
        return labels
    }

    override fun getTheme(): LogoImage? {
        return tcfSettings
    }

    override fun isLoaded(): Boolean {
        return isExpanded
    }

    override fun getPosition(): Int? {
        return limit
    }

    companion object
}
