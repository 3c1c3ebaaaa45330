/*
 * Holds the user's email notification switches as integers, read from JSON by parse and written
 * back by toJson. A key missing from the JSON gives 0, and premium can be set only through parse.
 */
package app.notification

import org.json.JSONObject

class NotificationPreferences {
    var newsletter: Int = 0
    var savedAdvertisement: Int = 0
    var browseAbandonment: Int = 0
    var unfinishedApplication: Int = 0
    var edmLight: Int = 0
    private var premium: Int = 0

    fun parse(jsonObject: JSONObject) {
        newsletter = jsonObject.optInt("send_newsletter")
        savedAdvertisement = jsonObject.optInt("send_saved_advertisement")
        browseAbandonment = jsonObject.optInt("send_browse_abandonment")
        unfinishedApplication = jsonObject.optInt("send_unfinished_application")
        edmLight = jsonObject.optInt("send_edm_light")
        premium = jsonObject.optInt("send_premium")
    }

    /**
     * Puts the six values under a "preferences" object, while parse reads the same keys at the top
     * level, so the output of toJson is not the shape that parse expects.
     */
    fun toJson(): JSONObject {
        val result = JSONObject()
        val pr = JSONObject()
        pr.put("send_newsletter", newsletter)
        pr.put("send_saved_advertisement", savedAdvertisement)

        pr.put("send_browse_abandonment", browseAbandonment)
        pr.put("send_unfinished_application", unfinishedApplication)
        pr.put("send_edm_light", edmLight)
        pr.put("send_premium", premium)
        result.put("preferences", pr)
        return result
    }
}
