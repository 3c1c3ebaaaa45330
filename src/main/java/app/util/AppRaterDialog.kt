package app.util

import android.app.AlertDialog
import android.content.Context

/**
 * The "rate the app" prompt: rate, later and feedback buttons; each tells the listener, and
 * closing the dialog any other way counts as dismissed.
 */
class AppRaterDialog(private val context: Context, private val listener: Listener) {

    interface Listener {
        fun onRateClicked()
        fun onLaterClicked()
        fun onFeedbackClicked()
        fun onDismissClicked()
    }

    fun show() {
        var answered = false
        AlertDialog.Builder(context)
            .setTitle("Tetszik az alkalmazás?")
            .setMessage("Értékelje az alkalmazást az áruházban!")
            .setPositiveButton("Értékelem") { _, _ -> answered = true; listener.onRateClicked() }
            .setNeutralButton("Később") { _, _ -> answered = true; listener.onLaterClicked() }
            .setNegativeButton("Visszajelzés") { _, _ -> answered = true; listener.onFeedbackClicked() }
            .setOnDismissListener { if (!answered) listener.onDismissClicked() }
            .show()
    }
}
