/*
 * Parses a 200 response's JSON array into EducationEntity objects, converting start and end dates
 * through AppUtils.parseDate; a non-200 status returns false. A parse exception stops the loop and
 * returns the entries built so far.
 */
package app.cv.sync

import analytics.ResponseHandler
import android.text.TextUtils
import app.candidate.EducationEntity
import app.util.AppUtils
import java.net.HttpURLConnection
import org.json.JSONArray

class QualificationListParser : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any? {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            val data = ArrayList<EducationEntity>()
            try {
                val array = JSONArray(body)
                // The inclusive range reaches one past the last index; optJSONObject yields null
                // there and the null check skips it.
                for (index in 0..array.length()) {
                    val json = array.optJSONObject(index)
                    if (json != null) {
                        // optInt returns 0 for a missing id, giving the id string '0'.
                        val id = json.optInt("s_qual_id").toString()
                        val item = EducationEntity(id)
                        item.institution = json.optString("inst_name", null)
                        item.degree = json.optString("qual_name", null)
                        item.fieldOfStudy = json.optString("inst_type_id")
                        item.graduationYear = json.optInt("u_grade_id")
                        item.startDate = AppUtils.parseDate(json.optString("start_date"))
                        item.endDate = AppUtils.parseDate(json.optString("end_date"))
                        item.score = json.optInt("country_id")
                        item.verified = json.optBoolean("still")
                        // Only institution has a 'null' text value cleared to null; degree gets no
                        // such check.
                        if (!TextUtils.isEmpty(item.institution) && item.institution.equals("null", ignoreCase = true)) {
                            item.institution = null
                        }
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
