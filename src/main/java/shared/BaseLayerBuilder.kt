package shared

import app.consent.model.ComponentStyle
import app.consent.model.LinkType
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import consent.ui3.EventType

/** What the second layers' builders share: the links of a service's details. */
abstract class BaseLayerBuilder(private val settings: UsercentricsSettings) {

    /** The "read more" link of a service, opening the services tab; none without a label. */
    protected fun mapDetails(serviceId: String): List<ComponentStyle> =
        listOf(ComponentStyle(settings.t().c(), null, LinkType.VENDOR_LIST, EventType.MORE_INFORMATION_LINK))
            .filter { !it.isEmpty() }

    /** A service card's links (layers/SecondLayerBuilder's name for [mapDetails]). */
    protected fun buildServiceLinks(serviceId: String): List<ComponentStyle> = mapDetails(serviceId)
}
