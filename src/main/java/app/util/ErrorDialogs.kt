package app.util

import android.annotation.SuppressLint
import androidx.appcompat.app.AlertDialog
import app.account.ErrorReport
import hu.dalronor.app.Application
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R

object ErrorDialogs {

	/**
	 * Does nothing when message is null, there is no main activity, or it is finishing. runOnUiThread
	 * lets background threads call this.
	 */
	@SuppressLint("PrivateResource")
	fun showErrorMessage(message: String?) {
		message?.let {
			@SuppressLint("StaticFieldLeak")
			val activity: MainActivity? = Application.instance.mainActivity
			if (activity != null && !activity.isFinishing) {
				activity.runOnUiThread {
					showAlertDialog(activity, it)
				}
			}
		}
	}

	private fun showAlertDialog(activity: MainActivity, message: String) {
		val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
		builder.setTitle(LocalizationManager.sharedInstance.translate("alert_general_error_title"))
		builder.setMessage(message)
			.setPositiveButton(R.string.dialog_ok) { dialog, which ->
				// OK button pressed
				dialog.dismiss()
			}
		builder.show()
	}

	/**
	 * Shows the dialog directly, so the caller must be on the UI thread. A missing main activity
	 * throws here.
	 */
	fun showApiError(report: ErrorReport?) {
		// Runs before the message check, so it happens even when no dialog is shown.
		report?.stack

		val errorText = report?.message ?: return

		val activity: MainActivity = Application.instance.mainActivity!!
		val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
		// When line is 410 for a call containing "/advertisement", a localized expired dialog
		// replaces the raw message.
		if (report.line == 410 && report.problematicCall.contains("/advertisement")) {
			val localization = LocalizationManager.Companion
			builder.setTitle(localization.sharedInstance.translate("applications_expired_dialog_title"))
			builder.setMessage(localization.sharedInstance.translate("applications_expired_dialog_description"))
				.setPositiveButton(localization.sharedInstance.translate("applications_expired_dialog_ok")) { dialog, which ->
					// OK button pressed
					dialog.dismiss()
				}
		} else {
			builder.setTitle(LocalizationManager.sharedInstance.translate("alert_general_error_title"))
				val message: String? = errorText
				builder.setMessage(message)
			builder.setPositiveButton(R.string.dialog_ok) { dialog, which ->
				// OK button pressed
                dialog.dismiss()
            }
		}
		builder.show()
	}
}
