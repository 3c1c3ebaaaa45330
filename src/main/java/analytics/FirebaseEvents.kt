package analytics

import app.settings.UserSession
import com.google.firebase.analytics.FirebaseAnalytics
import hu.dalronor.app.Application

/**
 * Firebase Analytics for the app: the logger and the user properties it reports.
 */
object FirebaseEvents {
    fun logger(): FirebaseAnalytics = FirebaseAnalytics.getInstance(Application.getInstance())

    /** Reports whether a user is logged in. */
    fun updateUserProperties() {
        logger().setUserProperty("logged_in", UserSession.current().isLoggedIn().toString())
    }
}
