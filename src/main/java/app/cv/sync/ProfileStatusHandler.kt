/*
 * Converts the status into a Boolean: true for HTTP 200, otherwise false.
 */
package app.cv.sync

import analytics.ResponseHandler
import java.net.HttpURLConnection

class ProfileStatusHandler : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any {
        return statusCode == HttpURLConnection.HTTP_OK
    }
}
