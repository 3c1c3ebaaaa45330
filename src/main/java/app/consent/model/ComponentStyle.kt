package app.consent.model

import consent.ui3.EventType

/**
 * A link of a consent layer (privacy policy, imprint, manage settings): its label, where it
 * leads and the analytics event a tap sends.
 */
class ComponentStyle(
    private val label: String,
    val url: String?,
    val linkType: LinkType,
    val eventType: EventType,
) {
    fun label(): String = label

    /** A link without a label is not shown. */
    fun isEmpty(): Boolean = label.isEmpty()

    companion object {
        fun create(label: String, url: String?, event: EventType) = ComponentStyle(label, url, LinkType.URL, event)

        fun createLink(label: String) = ComponentStyle(label, null, LinkType.MANAGE_SETTINGS, EventType.MORE_INFORMATION_LINK)
    }
}
