/*
 * Attachment filename, name and URL, read from a map where missing or non-string values become
 * empty strings.
 */
package app.subscription

class AttachmentInfo(
    private val filename: String,
    val name: String,
    val url: String
) {
    constructor(dict: Map<String, Any?>) : this(
        dict["filename"] as? String ?: "",
        dict["name"] as? String ?: "",
        dict["url"] as? String ?: ""
    )
}
