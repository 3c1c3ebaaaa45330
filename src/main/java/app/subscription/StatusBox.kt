/*
 * Holds the text and up to two links of a status box, built from a string-keyed map. Missing
 * strings become empty, and a link exists only when its key holds a map. Equality and hashing
 * cover all six fields, so two boxes parsed from the same data compare equal.
 */
package app.subscription

class StatusBox(
    val title: String,
    val bgColor: String,
    var text: String,
    val grayText: String,
    private var link1: StatusBoxLink?,
    private var link2: StatusBoxLink?,
) {

    companion object {
        fun fromMap(map: Map<String, Any?>): StatusBox {
            return StatusBox(
                title = map["title"] as? String ?: "",
                bgColor = map["bg_color"] as? String ?: "",
                text = map["text"] as? String ?: "",
                grayText = map["gray_text"] as? String ?: "",
                link1 = (map["link1"] as? Map<String, Any?>)?.let { StatusBoxLink.fromMap(it) },
                link2 = (map["link2"] as? Map<String, Any?>)?.let { StatusBoxLink.fromMap(it) }
            )
        }
    }

    /**
     * Keeps link1 before link2 and skips whichever is null, so the list has zero to two entries.
     */
    val links: List<StatusBoxLink>
        get() = listOfNotNull(link1, link2)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StatusBox) return false
        if (title != other.title) return false
        if (bgColor != other.bgColor) return false
        if (text != other.text) return false
        if (grayText != other.grayText) return false
        if (link1 != other.link1) return false
        if (link2 != other.link2) return false
        return true
    }

    /**
     * Combines the same fields as equals using the multiplier 31, with a null link contributing 0.
     * Because text and the links are vars, changing them changes the hash.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + bgColor.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + grayText.hashCode()
        result = 31 * result + (link1?.hashCode() ?: 0)
        result = 31 * result + (link2?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PremiumMySubscriptionStatusBox(title=$title, bgColor=$bgColor, text=$text, grayText=$grayText, link1=$link1, link2=$link2)"
    }


}
