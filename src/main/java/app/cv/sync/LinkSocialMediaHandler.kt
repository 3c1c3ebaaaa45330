package app.cv.sync

import analytics.ResponseHandler
import java.net.HttpURLConnection

/** True when the social account was linked (a 200 answer). */
internal class LinkSocialMediaHandler : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any? {
        return statusCode == HttpURLConnection.HTTP_OK
    }
}
