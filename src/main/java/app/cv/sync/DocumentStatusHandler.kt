/*
 * Maps the response to true for HTTP 200 and false for any other status.
 */
package app.cv.sync

import analytics.ResponseHandler
import java.net.HttpURLConnection

class DocumentStatusHandler : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any {
        return statusCode == HttpURLConnection.HTTP_OK
    }
}
