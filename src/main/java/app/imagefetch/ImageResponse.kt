/*
 * Wraps image bytes. isSvg checks the first content-type header value for an exact match.
 */
package app.imagefetch

class ImageResponse(
    val payload: ByteArray,
    private val headers: Map<String, List<String>>,
) {
    val isSvg: Boolean
        get() = headers["content-type"]?.firstOrNull() == "image/svg+xml"
}
