package analytics

import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import hu.dalronor.app.Application

/**
 * Google Analytics screen views and events. While disabled (no analytics consent) nothing is sent
 * and [googleTracker] is null.
 */
class ScreenTracker private constructor() {
    private val tracker: Tracker = GoogleAnalytics.getInstance(Application.getInstance()).newTracker("UA-00000000-0")
    private var enabled = false

    fun enable() {
        enabled = true
    }

    fun disable() {
        enabled = false
    }

    fun googleTracker(): Tracker? = if (enabled) tracker else null

    fun trackScreen(name: String) {
        val t = googleTracker() ?: return
        t.setScreenName(name)
        t.send(HitBuilders.ScreenViewBuilder().build())
    }

    fun trackEvent(name: String) {
        googleTracker()?.send(HitBuilders.EventBuilder().setCategory("Action").setAction(name).build())
    }

    fun trackDeepLink(target: String, link: String) {
        googleTracker()?.send(HitBuilders.EventBuilder().setCategory("Deep link").setAction(target).setLabel(link).build())
    }

    /** The screen names of the bottom-navigation tabs. */
    object TabScreens {
        fun search() = "Álláskeresés | Jobportal.example"
        fun applications() = "Jelentkezéseim | Jobportal.example"
        fun notifications() = "Értesítések | Jobportal.example"
        fun others() = "Egyebek | Jobportal.example"
    }

    /** The screen names of the four menu entries. */
    object MenuScreens {
        fun first() = "Menü 1 | Jobportal.example"
        fun second() = "Menü 2 | Jobportal.example"
        fun third() = "Menü 3 | Jobportal.example"
        fun fourth() = "Menü 4 | Jobportal.example"
    }

    companion object {
        private var instance: ScreenTracker? = null

        @JvmStatic
        fun getInstance(): ScreenTracker {
            if (instance == null) {
                instance = ScreenTracker()
            }
            return instance!!
        }
    }
}
