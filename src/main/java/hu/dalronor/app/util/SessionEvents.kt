package hu.dalronor.app.util

import analytics.FirebaseEvents

/**
 * Reports the session's start, login and logout to Firebase Analytics.
 */
object SessionEvents {
    fun onAppStart() {
        FirebaseEvents.logger().logEvent("app_start", null)
    }

    fun onLogin() {
        FirebaseEvents.logger().logEvent("login", null)
    }

    fun onLogout() {
        FirebaseEvents.logger().logEvent("logout", null)
    }
}
