/*
 * Reads a 200 response's JSON array into a list of strings; non-200 gives false, and an
 * unparseable body gives the list built so far.
 */
package app.cv.sync

import analytics.ResponseHandler
import java.net.HttpURLConnection
import org.json.JSONArray

class TextListParser : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any? {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            val data = ArrayList<String>()
            try {
                val array = JSONArray(body)
                val count = array.length()
                for (index in 0 until count) {
                    // optString returns text for each in-range element, numbers included, so each
                    // one is added.
                    val item = array.optString(index)
                    if (item != null) {
                        data.add(item)
                    }
                }
            }
            catch (e: Exception) {
            }
            return data
        }
        return false
    }
}
