/*
 * Checks that a 200 response body parses as a JSON object, returning Unit if so and null
 * otherwise; parse errors are logged.
 */
package app.cv.sync

import analytics.ResponseHandler
import app.download.Logger
import java.net.HttpURLConnection
import org.json.JSONObject
import org.json.JSONException

class JsonValidationHandler : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any? {
        if (statusCode == HttpURLConnection.HTTP_OK) try {
            JSONObject(body)
            return Unit
        }
        catch (e: JSONException) {
            Logger.errorWithTag("", "", e)
        }
        return null
    }
}
