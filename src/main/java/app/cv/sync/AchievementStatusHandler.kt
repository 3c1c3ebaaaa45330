/*
 * Reports success as a Boolean: true only for HTTP 200, body ignored.
 */
package app.cv.sync

import analytics.ResponseHandler
import java.net.HttpURLConnection

class AchievementStatusHandler : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any {
        return statusCode == HttpURLConnection.HTTP_OK
    }
}
