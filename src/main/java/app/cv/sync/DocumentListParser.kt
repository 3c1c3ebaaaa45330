/*
 * Parses a JSON array of uploaded documents into ResumeEntity objects, storing document ids,
 * upload and modification times, file names and flags in fields such as sequence, company and
 * current. It checks no status code, so a body that isn't a JSON array yields an empty list.
 */
package app.cv.sync

import analytics.ResponseHandler
import app.candidate.ResumeEntity
import org.json.JSONArray
import org.json.JSONException

class DocumentListParser : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any {
        val data = ArrayList<ResumeEntity>()
        try {
            val array = JSONArray(body)
            for (index in 0 until array.length()) {
                // getJSONObject throws on a non-object element, which ends the loop and returns
                // the entries parsed so far.
                val json = array.getJSONObject(index)
                val item = ResumeEntity()
                item.sequence = json.optInt("s_emp_doc_id")
                item.total = json.optInt("s_emp_id")
                item.pageSize = json.optInt("doc_category_id")
                item.pageIndex = json.optInt("doc_lang_id")
                item.startDate = json.optString("uploaded")
                item.endDate = json.optString("last_modified")
                item.company = json.optString("filename")
                item.position = json.optString("orig_system_original_name")
                item.description = json.optString("bIsPhoto")
                item.current = json.optBoolean("is_cvdb")
                val array1 = ArrayList<String>()
                // A missing or non-array 'applications' value leaves skills as an empty list
                // rather than null.
                val tags = json.optJSONArray("applications")
                if (tags != null) {
                    for (scheme in 0 until tags.length()) {
                        val tag = tags.optString(scheme)!!
                        array1.add(tag)
                    }
                }
                item.skills = array1
                data.add(item)
            }
        }
        catch (e: JSONException) {
        }
        return data
    }
}
