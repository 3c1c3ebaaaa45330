package app.cv.sync

import analytics.ResponseHandler
import java.net.HttpURLConnection
import org.json.JSONException
import org.json.JSONObject

/**
 * The session token of a 200 login answer; any other status, or a body without a token, gives
 * null.
 */
internal class LoginHandler : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any? {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            try {
                return JSONObject(body ?: "").optString("token").ifEmpty { null }
            } catch (e: JSONException) {
                return null
            }
        }
        return null
    }
}
