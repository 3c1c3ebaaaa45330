/*
 * Parses a 200 response's JSON array into WorkplaceEntity objects, returning false for any other
 * status. Dates go through AppUtils.parseDate, and sector names are joined into one
 * comma-separated string. Any exception is logged and the entries built before it are returned.
 */
package app.cv.sync

import analytics.ResponseHandler
import app.candidate.WorkplaceEntity
import app.download.Logger
import app.util.AppUtils
import java.net.HttpURLConnection
import org.json.JSONArray

class WorkActivityListParser : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any? {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            val data = ArrayList<WorkplaceEntity>()
            try {
                val array = JSONArray(body)
                // The inclusive range visits one index past the end, where optJSONObject returns
                // null and the element is skipped.
                for (index in 0..array.length()) {
                    val json = array.optJSONObject(index)
                    if (json != null) {
                        val id = json.optInt("s_prof_id").toString()
                        val item = WorkplaceEntity(id)
                        item.name = json.optString("activity")
                        item.address = json.optString("adv_name")
                        item.createdDate = AppUtils.parseDate(json.optString("start_date"))
                        item.updatedDate = AppUtils.parseDate(json.optString("end_date"))
                        item.phone = json.optString("main_work")
                        item.zipCode = json.optString("bisnode_company_id")
                        item.city = json.optString("bisnode_company_taxnumber")
                        // A JSON null read through optString arrives as the text 'null', so it is
                        // replaced with an empty string.
                        if (item.zipCode == "null") item.zipCode = ""
                        if (item.city == "null") item.city = ""
                        val array1 = json.optJSONArray("sectors")
                        if (array1 != null) {
                            val builder = StringBuilder()
                            // For example sectors ['IT','Sales'] gives 'IT,Sales'; a non-string
                            // element makes the cast throw, ending parsing without the current
                            // entry.
                            for (scheme in 0 until array1.length()) {
                                if (builder.length > 0) builder.append(",")
                                builder.append(array1.get(scheme) as String)
                            }
                            item.website = builder.toString()
                        }
                        data.add(item)
                    }
                }
            }
            catch (e: Exception) {
                Logger.errorWithException("workspace", e)
            }
            return data
        }
        return false
    }
}
