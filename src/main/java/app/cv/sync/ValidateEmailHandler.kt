package app.cv.sync

import analytics.ResponseHandler
import java.net.HttpURLConnection
import org.json.JSONException
import org.json.JSONObject

/** Whether the server accepts the address ("valid" of a 200 answer); false otherwise. */
internal class ValidateEmailHandler : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any? {
        if (statusCode != HttpURLConnection.HTTP_OK) return false
        return try {
            JSONObject(body ?: "").optBoolean("valid")
        } catch (e: JSONException) {
            false
        }
    }
}
