/*
 * Broadcast receiver for the result of a share chooser. When the intent names the chosen app's
 * component, it logs the share with that app's package name to both event loggers. It reads the
 * share type, label, advertisement id and url from extras stored under the companion's keys.
 */
package hu.dalronor.app.util

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import analytics.AnalyticsTracker
import analytics.EventLogger
import hu.dalronor.app.Application

class ShareReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val componentName = intent.extras!!.get(Intent.EXTRA_CHOSEN_COMPONENT)
        if (componentName is ComponentName) {
            val shareType = intent.getBooleanExtra(shareTypeKey, false)
            val label = intent.getStringExtra(labelKey)
            val activity = Application.getInstance().mainActivity
            // Nothing is logged when no main activity is available.
            if (activity != null) {
                EventLogger.getInstance().logShare(activity, shareType, componentName.packageName, intent.getStringExtra(advertisementIdKey)!!, label)
                AnalyticsTracker.logShare(componentName.packageName, intent.getStringExtra(shareUrlKey)!!)
            }
        }
    }

    companion object {

        val shareTypeKey = "SHARE_TYPE"
        val advertisementIdKey = "ADVERTISEMENT_ID"
        val labelKey = "LABEL"
        val shareUrlKey = "SHARE_URL"
    }
}
