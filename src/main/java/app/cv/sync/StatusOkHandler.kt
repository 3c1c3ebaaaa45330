package app.cv.sync

import analytics.ResponseHandler
import java.net.HttpURLConnection

/**
 * Returns true only for status 200 and false otherwise; the body is ignored.
 */
class StatusOkHandler : ResponseHandler() {
    override fun processResponse(resultCode: Int, result: String?): Any {
        return resultCode == HttpURLConnection.HTTP_OK
    }
}
