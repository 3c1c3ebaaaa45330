/*
 * Returns the 'message' from a 200 JSON body whose success flag is false or absent; success, a
 * non-200 status or unparseable JSON yields null.
 */
package app.cv.sync

import analytics.ResponseHandler
import app.download.Logger
import java.net.HttpURLConnection
import org.json.JSONObject
import org.json.JSONException

class ErrorMessageParser : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any? {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            try {
                val json = JSONObject(body)
                val success = json.optBoolean("success", false)
                if (!success) {
                    return json.optString("message")
                }
            }
            catch (e: JSONException) {
                // Malformed JSON is logged, then falls through to the null return.
                Logger.errorWithTag("", "", e)
            }
        }
        return null
    }
}
