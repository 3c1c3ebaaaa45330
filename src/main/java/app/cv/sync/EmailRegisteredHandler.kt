package app.cv.sync

import analytics.ResponseHandler
import java.net.HttpURLConnection
import org.json.JSONException
import org.json.JSONObject

/** Whether the address has an account ("registered" of a 200 answer); null otherwise. */
internal class EmailRegisteredHandler : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any? {
        if (statusCode != HttpURLConnection.HTTP_OK) return null
        return try {
            JSONObject(body ?: "").optBoolean("registered")
        } catch (e: JSONException) {
            null
        }
    }
}
