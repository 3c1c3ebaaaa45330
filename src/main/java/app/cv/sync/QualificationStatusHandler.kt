/*
 * Returns true when the status is HTTP 200 and false otherwise; the body is ignored.
 */
package app.cv.sync

import analytics.ResponseHandler
import java.net.HttpURLConnection

class QualificationStatusHandler : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any {
        return statusCode == HttpURLConnection.HTTP_OK
    }
}
