package analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import me.leolin.shortcutbadger.ShortcutBadger

/**
 * Engagement tracking: the session's start, screenshots and the unread in-app message count shown
 * on the launcher badge.
 */
class EngagementTracker private constructor() {
    var started = false
        private set

    fun start(activity: Activity) {
        started = true
    }

    fun trackScreenshot(activity: Activity, screen: String) {
        val bundle = Bundle()
        bundle.putString("screen", screen)
        FirebaseEvents.logger().logEvent("screenshot", bundle)
    }

    fun clearUnreadCount(context: Context) {
        ShortcutBadger.removeCount(context)
    }

    companion object {
        private val instance = EngagementTracker()

        fun instance() = instance
    }
}
