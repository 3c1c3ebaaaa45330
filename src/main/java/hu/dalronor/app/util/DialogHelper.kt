package hu.dalronor.app.util

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R

/** Information dialogs of the profile screen, with the texts of the translation files. */
object DialogHelper {

    /** Explains what making the CV visible to employers means. */
    fun showCvAvailabilityInfo(inflater: LayoutInflater, context: Context) {
        show(context, "profile_make_my_profile_visible_text", "profile_text_your_profile_has_bec")
    }

    /** Explains why the workplace with this id cannot be rated from the profile. */
    fun showInfoPopup(inflater: LayoutInflater, context: Context, workplaceId: Int) {
        AlertDialog.Builder(context)
            .setTitle(R.string.dialog_title_info)
            .setMessage(R.string.profile_workplace_not_rateable)
            .setPositiveButton(R.string.dialog_ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private fun show(context: Context, titleKey: String, messageKey: String) {
        val texts = LocalizationManager.getInstance()
        AlertDialog.Builder(context)
            .setTitle(texts.translate(titleKey))
            .setMessage(texts.translate(messageKey))
            .setPositiveButton(R.string.dialog_ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
