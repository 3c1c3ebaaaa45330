package shared

import app.consent.model.ComponentStyle
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings

/**
 * Base of the layer builders: what they build from the settings alike.
 */
internal open class BaseLayerBuilder(private val settings: UsercentricsSettings) {

    /** A service card's links; the settings carry no per-service link, so a card has none. */
    protected fun buildServiceLinks(serviceId: String): List<ComponentStyle> = emptyList()
}
