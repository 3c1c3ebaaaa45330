package app.notification

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test

/** The notification preferences go back to the server with every switch, the premium one as the server sent it. */
class NotificationPreferencesTest {

    @Test
    fun savingSendsEverySwitchAndKeepsThePremiumOne() {
        val prefs = NotificationPreferences()
        prefs.parse(JSONObject("""{"send_newsletter":1,"send_saved_advertisement":0,"send_edm_light":1,"send_premium":1}"""))
        prefs.newsletter = 0
        val sent = prefs.toJson().getJSONObject("preferences")
        assertEquals(0, sent.getInt("send_newsletter"))
        assertEquals(0, sent.getInt("send_saved_advertisement"))
        assertEquals(0, sent.getInt("send_browse_abandonment"))
        assertEquals(1, sent.getInt("send_edm_light"))
        assertEquals(1, sent.getInt("send_premium"))
    }
}
