/*
 * Wraps a logo image URL; from returns null instead of an instance when the string is null or
 * blank.
 */
package consent.ui3

sealed class LogoImage {

    data class ImageUrl(val imageUrl: String) : LogoImage() {

        companion object {
            fun from(imageUrl: String?): LogoImage? {
                if (imageUrl != null && !imageUrl.isBlank()) {
                    return ImageUrl(imageUrl)
                }
                return null
            }
        }
    }
}
