package app.cv.sync

import analytics.ResponseHandler
import java.net.HttpURLConnection
import org.json.JSONException
import org.json.JSONObject

/**
 * True for a 200 answer; otherwise the server's message (the body itself when it carries none),
 * which the registration screen reports.
 */
internal class RegisterHandler : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any? {
        if (statusCode == HttpURLConnection.HTTP_OK) return true
        return try {
            JSONObject(body ?: "").optString("message").ifEmpty { body ?: "" }
        } catch (e: JSONException) {
            body ?: ""
        }
    }
}
