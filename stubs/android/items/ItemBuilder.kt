// Stand-in for the consent SDK's card builders (not served; short package as the callers import it):
// a layer's card (category or service) made into a list item with its toggle; the second layer's
// service cards also carry the service's details, links and storage information.
package items

import app.consent.model.ComponentSettings
import app.consent.model.DeviceStorage
import app.consent.model.PredefinedUIStorageInformationButtonInfo
import com.usercentrics.sdk.models.settings.a_2
import toggle.ToggleMediator
import toggle.ToggleState

interface SimpleItemBuilder {
    /** The card of [item] with [toggle] (one of [mediator]'s), its description and its services' names. */
    fun build(item: a_2, toggle: ToggleState, mediator: ToggleMediator): CardItem
}

class SimpleItemBuilderImpl : SimpleItemBuilder {
    override fun build(item: a_2, toggle: ToggleState, mediator: ToggleMediator): CardItem =
        CardItem(item.id, item.title, contentOf(item), toggle)
}

interface ItemBuilder {
    /** As [SimpleItemBuilder.build], plus the links of a service card, labelled from [settings]. */
    fun build(item: a_2, toggle: ToggleState, mediator: ToggleMediator, settings: ComponentSettings): CardItem
}

class ItemBuilderImpl(
    private val onLinkClick: (String) -> Unit,
    private val onStorageInfoItemClicked: (PredefinedUIStorageInformationButtonInfo) -> Unit,
) : ItemBuilder {
    override fun build(item: a_2, toggle: ToggleState, mediator: ToggleMediator, settings: ComponentSettings): CardItem {
        val details = item.details?.service
        val links = details?.label.orEmpty().filter { !it.isEmpty() }.map { link ->
            CategoryLink(link.label(), link.url, onLinkClicked = { onLinkClick(link.url ?: "") })
        }
        // A service that discloses what it stores on the device gets a link to that information.
        val service = details?.service
        val storage = service?.takeIf { it.deviceStorageDisclosureUrl != null || it.deviceStorage != null }?.let {
            val info = PredefinedUIStorageInformationButtonInfo(
                settings.footer?.showMore ?: "",
                it.deviceStorageDisclosureUrl,
                it.deviceStorage?.disclosures?.map { id -> DeviceStorage(id, "", it.cookieMaxAgeSeconds) }
            )
            CategoryLink(info.label, info.url, onLinkClicked = { onStorageInfoItemClicked(info) })
        }
        val content = contentOf(item) + listOfNotNull(service?.serviceDescription?.takeIf { it.isNotEmpty() },
            details?.dataCollectionLabel)
        return CardItem(item.id, item.title, content, toggle, links + listOfNotNull(storage))
    }
}

/** A card's lines: its description, then the names of the services it lists. */
private fun contentOf(item: a_2): List<String> =
    listOfNotNull(item.description?.takeIf { it.isNotEmpty() }) +
        item.services?.services.orEmpty().map { it.service.name }
