/*
 * Reads the Remote Config values active at call time; check does not fetch them. Use it as
 * with(activity).setListener(...).check(), since a listener set after check is never told. The
 * listener gets the store URL only when the update flag is on and the remote version is above the
 * installed one.
 */
package hu.dalronor.app.util

import android.app.Activity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Forced-update check: when Remote Config requires an update and names a newer version than the
 * installed one, the listener is told the store URL to open.
 */
class AppUpdater private constructor(private val activity: Activity) {

    interface OnUpdateNeededListener {
        fun onUpdateNeeded(updateUrl: String)
    }

    private var listener: OnUpdateNeededListener? = null

    fun setListener(listener: OnUpdateNeededListener): AppUpdater {
        this.listener = listener
        return this
    }

    fun check() {
        val config = FirebaseRemoteConfig.getInstance()
        if (!config.getBoolean(KEY_UPDATE_REQUIRED)) {
            return
        }
        val currentVersion = config.getString(KEY_CURRENT_VERSION)
        val appVersion = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
        // An empty remote version never asks for an update, whatever the flag says.
        if (currentVersion.isNotEmpty() && isNewer(currentVersion, appVersion)) {
            listener?.onUpdateNeeded(config.getString(KEY_UPDATE_URL))
        }
    }

    /**
     * Compares dot-separated parts as numbers, using only each part's leading digits; a missing or
     * non-numeric part counts as 0. So "2.10" beats "2.9", "1.0" equals "1" (false), and a null
     * installed version is always older.
     */
    private fun isNewer(remote: String, installed: String?): Boolean {
        if (installed == null) return true
        val a = remote.split('.')
        val b = installed.split('.')
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrNull(i)?.takeWhile { it.isDigit() }?.toIntOrNull() ?: 0
            val y = b.getOrNull(i)?.takeWhile { it.isDigit() }?.toIntOrNull() ?: 0
            if (x != y) return x > y
        }
        return false
    }

    companion object {
        const val KEY_UPDATE_REQUIRED = "force_update_required"
        const val KEY_CURRENT_VERSION = "force_update_current_version"
        const val KEY_UPDATE_URL = "force_update_store_url"

        fun with(activity: Activity) = AppUpdater(activity)
    }
}
