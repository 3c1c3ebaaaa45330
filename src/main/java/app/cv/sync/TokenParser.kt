/*
 * Returns the 'token' string from a 200 JSON object body, empty when the key is absent; a non-200
 * status or malformed JSON, which is logged, gives null.
 */
package app.cv.sync

import analytics.ResponseHandler
import app.download.Logger
import java.net.HttpURLConnection
import org.json.JSONObject
import org.json.JSONException

internal class TokenParser : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any? {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            try {
                val json = JSONObject(body)
                return json.optString("token")
            }
            catch (e: JSONException) {
                Logger.errorWithTag("", "", e)
            }
        }
        return null
    }
}
