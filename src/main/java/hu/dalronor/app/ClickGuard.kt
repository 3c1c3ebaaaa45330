package hu.dalronor.app

import android.os.SystemClock

/** Lets one tap through and drops the taps that follow it within a second (double taps). */
object ClickGuard {
    private const val INTERVAL_MS = 1000L
    private var lastAllowed = 0L

    fun isClickAllowed(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastAllowed != 0L && now - lastAllowed < INTERVAL_MS) {
            return false
        }
        lastAllowed = now
        return true
    }
}
