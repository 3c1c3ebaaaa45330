package app.imagefetch

/**
 * Loads the image at a URL with its response headers.
 */
interface ImageFetcher {
    fun fetch(imageUrl: String): ImageResponse
}
