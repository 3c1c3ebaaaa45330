/*
 * Describes one link of a status box, parsed from a string-keyed map and compared by value across
 * all five fields.
 */
package app.subscription

class StatusBoxLink(
    val text: String,
    val url: String?,
    val isTransparent: Boolean,
    val isButton: Boolean,
    val color: String?,
) {

    companion object {
        fun fromMap(map: Map<String, Any?>): StatusBoxLink {
            // Only text falls back to an empty string. url and color stay null when absent or not
            // strings, and both flags default to false.
            return StatusBoxLink(
                text = map["text"] as? String ?: "",
                url = map["url"] as? String,
                color = map["color"] as? String,
                isButton = map["is_button"] as? Boolean ?: false,
                isTransparent = map["is_transparent"] as? Boolean ?: false,
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StatusBoxLink) return false
        if (text != other.text) return false
        if (url != other.url) return false
        if (isTransparent != other.isTransparent) return false
        if (isButton != other.isButton) return false
        if (color != other.color) return false
        return true
    }

    /**
     * Mirrors equals field by field, with url and color adding 0 when null, so equal links always
     * produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + isTransparent.hashCode()
        result = 31 * result + isButton.hashCode()
        result = 31 * result + (color?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PremiumMySubscriptionStatusBoxLink(text=$text, url=$url, isTransparent=$isTransparent, isButton=$isButton, color=$color)"
    }


}
