/*
 * Collects each element of a 200 response's JSON array as a string, returning false for other
 * statuses; a parse failure returns whatever was collected, possibly an empty list.
 */
package app.cv.sync

import analytics.ResponseHandler
import java.net.HttpURLConnection
import org.json.JSONArray

class StringArrayParser : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any? {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            val data = ArrayList<String>()
            try {
                val list = JSONArray(body)
                for (index in 0 until list.length()) {
                    // optString converts non-string elements to text rather than skipping them.
                    val item = list.optString(index)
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
