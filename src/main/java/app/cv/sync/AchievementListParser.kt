/*
 * Turns a 200 response holding a JSON array into a list of AchievementEntity objects built by the
 * entity's CREATOR; any other status yields false.
 */
package app.cv.sync

import analytics.ResponseHandler
import hu.dalronor.profile.network.entities.AchievementEntity
import java.net.HttpURLConnection
import org.json.JSONArray

class AchievementListParser : ResponseHandler() {
    override fun processResponse(statusCode: Int, body: String?): Any? {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            val data = ArrayList<AchievementEntity>()
            // A parse failure is swallowed, so the returned list holds whatever entries were read
            // before it, possibly none.
            try {
                val array = JSONArray(body)
                for (index in 0 until array.length()) {
                    val json = array.optJSONObject(index)
                    data.add(AchievementEntity.CREATOR.fromJson(json))
                }
            }
            catch (e: Exception) {
            }
            return data
        }
        return false
    }
}
