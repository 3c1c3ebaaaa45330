/*
 * Always returns a new JobPreferences: on HTTP 200 it is filled from the JSON object body by
 * readFromJson, while any other status or a logged parse error leaves it as its constructor made
 * it.
 */
package app.cv.sync

import analytics.ResponseHandler
import app.candidate.JobPreferences
import app.download.Logger
import java.net.HttpURLConnection
import org.json.JSONObject
import org.json.JSONException

class ObjectFillHandler : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any {
        val preferences = JobPreferences()
        if (statusCode == HttpURLConnection.HTTP_OK) {
            try {
                preferences.readFromJson(JSONObject(body))
            }
            catch (e: JSONException) {
                Logger.errorWithTag("", "", e)
            }
        }
        return preferences
    }
}
