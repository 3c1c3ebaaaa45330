/*
 * Yields true only for HTTP 200; every other status gives false, body unused.
 */
package app.cv.sync

import analytics.ResponseHandler
import java.net.HttpURLConnection

class StatusCodeHandler : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any {
        return statusCode == HttpURLConnection.HTTP_OK
    }
}
