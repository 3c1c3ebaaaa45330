/*
 * Builds a ProfileEntity from a 200 JSON object response, copying JSON keys into entity fields
 * whose names differ from the keys, and blanking values that came back as the text 'null'. Any
 * exception while parsing, like a non-200 status, yields false instead of an entity.
 */
package app.cv.sync

import analytics.ResponseHandler
import app.candidate.ProfileEntity
import app.settings.UserSession
import java.net.HttpURLConnection
import org.json.JSONObject

class ProfileParser : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any? {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            try {
                val json = JSONObject(body)
                val email = json.optString("email")
                val item = ProfileEntity(email)
                item.firstName = json.optString("photo")
                // For example a photo value 'p.jpg' becomes 'p.jpg?access_token=' plus the token
                // held by UserSession; empty or 'null' photos are left as read.
                if (item.firstName != null && item.firstName!!.isNotEmpty() && !item.firstName.equals("null", ignoreCase = true)) item.firstName =
                    item.firstName + "?access_token=" + UserSession.getPreferences().getAccessToken()
                item.lastName = json.optString("firstname")
                // optString turns a JSON null into the text 'null', so a value containing that
                // text is cleared.
                if (item.lastName != null && item.lastName!!.contains("null")) item.lastName = ""
                item.phone = json.optString("lastname")
                if (item.phone != null && item.phone!!.contains("null")) item.phone = ""
                item.mobile = json.optString("phone")
                if (item.mobile != null && item.mobile!!.contains("null")) item.mobile = ""
                item.birthYear = json.optInt("city_id")
                item.birthMonth = json.optInt("country_id")
                item.weight = json.optInt("language_id")
                // The interests list is cleared before refilling so only the 'drive_licences'
                // entries remain.
                item.interests.clear()
                val interests = json.optJSONArray("drive_licences")
                if (interests != null) {
                    for (index in 0 until interests.length()) item.interests.add(interests.getString(index))
                }
                item.birthDay = json.optInt("borndate")
                item.subscribed = json.optBoolean("is_cvdb_active", false)
                item.timestamp = json.optLong("salary_from")
                item.address = json.optString("introduction")
                // Here only an exact 'null' match is cleared, unlike the contains checks above.
                if (item.address != null && item.address == "null") item.address = ""
                item.city = json.optString("prof_frm_empty")
                return item
            }
            catch (e: Exception) {
            }
        }
        return false
    }
}
