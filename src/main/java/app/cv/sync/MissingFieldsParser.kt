/*
 * Reads the 'missings' string array from a 200 JSON object into a list of strings; every path
 * returns that list, empty or partly filled.
 */
package app.cv.sync

import analytics.ResponseHandler
import app.download.Logger
import java.net.HttpURLConnection
import org.json.JSONObject
import org.json.JSONException

class MissingFieldsParser : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any {
        val data = ArrayList<String>()
        if (statusCode == HttpURLConnection.HTTP_OK) {
            try {
                val json = JSONObject(body)
                // Without a 'missings' array the empty list is returned early.
                val array = json.optJSONArray("missings") ?: return data
                for (index in 0 until array.length()) {
                    val item = array.getString(index)
                    data.add(item)
                }
            }
            catch (e: JSONException) {
                Logger.errorWithTag("", "", e)
            }
        }
        return data
    }
}
