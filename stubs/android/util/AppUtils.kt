// Stand-in for the Usercentrics consent SDK (not served): its context helpers, as the banner (consent/ui3) calls them.
package util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri

object AppUtils {
    /** The activity behind [context] (through its wrappers), else [context] itself. */
    fun resolveContext(context: Context): Context = activityOf(context) ?: context

    /** True when the activity behind [context] is finishing or gone. */
    fun isFinishing(context: Context): Boolean = activityOf(context)?.let { it.isFinishing || it.isDestroyed } ?: false

    /** Runs [block] unless the activity behind [context] is finishing. */
    fun openAfterReadyCheck(context: Context, block: () -> Unit) {
        if (!isFinishing(context)) block()
    }

    /** Opens [url] in the browser; a blank url opens nothing. */
    fun openUrl(context: Context, url: String) {
        if (url.isBlank()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (activityOf(context) == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private fun activityOf(context: Context): Activity? {
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }
}
