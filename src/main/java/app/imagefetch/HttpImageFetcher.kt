/*
 * Fetches an image with HTTP GET and a ten-second read timeout, and returns its bytes together
 * with the response headers. readResponse always closes the stream and disconnects, even when
 * reading fails.
 */
package app.imagefetch

import java.net.HttpURLConnection
import java.net.URL

class HttpImageFetcher : ImageFetcher {

    override fun fetch(imageUrl: String): ImageResponse {
        val urlConn = URL(imageUrl).openConnection() as HttpURLConnection
        urlConn.requestMethod = "GET"
        urlConn.readTimeout = READ_TIMEOUT_MS
        return readResponse(urlConn)
    }

    private fun readResponse(urlConn: HttpURLConnection): ImageResponse {
        try {
            urlConn.connect()
            val headers = urlConn.headerFields
            // readBytes loads the whole body into memory.
            val bytes: ByteArray = urlConn.inputStream.readBytes()
            return ImageResponse(bytes, headers)
        } finally {
            runCatching { urlConn.inputStream.close() }
            runCatching { urlConn.disconnect() }
        }
    }

    companion object {
        private const val READ_TIMEOUT_MS = 10000
    }

}
