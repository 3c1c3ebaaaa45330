package hu.dalronor.app.util

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import hu.dalronor.app.Application
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import ratings.wizard.RateWizardCompanyFragment

/** Information dialogs of the profile screen, with the texts of the translation files. */
object DialogHelper {

    /** Explains what making the CV visible to employers means. */
    fun showCvAvailabilityInfo(inflater: LayoutInflater, context: Context) {
        show(context, "profile_make_my_profile_visible_text", "profile_text_your_profile_has_bec")
    }

    /** Offers to rate the profile's workplace with this id; its action opens the rating wizard for it. */
    fun showInfoPopup(inflater: LayoutInflater, context: Context, workplaceId: Int) {
        AlertDialog.Builder(context)
            .setTitle(R.string.profile_workplace_rate_title)
            .setMessage(R.string.profile_workplace_rate_message)
            .setPositiveButton(R.string.profile_workplace_rate_button) { dialog, _ ->
                dialog.dismiss()
                val activity = Application.instance.mainActivity
                if (activity != null && AdActions.checkReviewAllowed()) {
                    activity.pushFragment(RateWizardCompanyFragment.newForProfId(workplaceId, false))
                }
            }
            .setNegativeButton(R.string.dialog_cancel) { dialog, _ -> dialog.dismiss() }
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
