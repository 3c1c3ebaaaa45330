/*
 * Builds a list of LanguageEntity objects from a 200 response's JSON array, each keyed by its
 * s_emp_lang_id; a non-200 status or unparseable body gives an empty list, not false.
 */
package app.cv.sync

import analytics.ResponseHandler
import app.candidate.LanguageEntity
import java.net.HttpURLConnection
import org.json.JSONArray

internal class LanguageListParser : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any? {
        val data = ArrayList<LanguageEntity?>()
        if (statusCode == HttpURLConnection.HTTP_OK) {
            try {
                val list = JSONArray(body)
                // The range is inclusive, so the last index is one past the end; optJSONObject
                // returns null there and the null check skips it.
                for (index in 0..list.length()) {
                    val json = list.optJSONObject(index)
                    if (json != null) {
                        val id = json.optString("s_emp_lang_id")
                        val item = LanguageEntity(id)
                        item.languageName = json.optString("s_emp_id", null)
                        item.speakingLevel = json.optString("morder", null)
                        item.writingLevel = json.optString("known_lang_id", null)
                        item.readingLevel = json.optString("lang_level_id", null)
                        data.add(item)
                    }
                }
            }
            catch (e: Exception) {
            }
        }
        return data
    }
}
