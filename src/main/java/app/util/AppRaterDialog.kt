package app.util

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import hu.dalronor.app.R

/**
 * Asks the user to rate the app: rate (opens the app's store page), later, or send feedback.
 * Closing the dialog any other way counts as dismissing it. Each choice is reported to the listener.
 */
class AppRaterDialog(private val context: Context, private val listener: Listener) {

    interface Listener {
        fun onRateClicked()
        fun onLaterClicked()
        fun onFeedbackClicked()
        fun onDismissClicked()
    }

    fun show() {
        AlertDialog.Builder(context)
            .setTitle(R.string.app_rater_title)
            .setMessage(R.string.app_rater_message)
            .setPositiveButton(R.string.app_rater_rate) { _, _ ->
                listener.onRateClicked()
                openStorePage()
            }
            .setNeutralButton(R.string.app_rater_later) { _, _ -> listener.onLaterClicked() }
            .setNegativeButton(R.string.app_rater_feedback) { _, _ -> listener.onFeedbackClicked() }
            .setOnCancelListener { listener.onDismissClicked() }
            .show()
    }

    private fun openStorePage() {
        val uri = Uri.parse("market://details?id=" + context.packageName)
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            // No store app on the device.
        }
    }
}
