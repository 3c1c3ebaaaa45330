/*
 * Fills a bottom sheet that explains application statuses, with one title and description pair for
 * each of sent, relayed, seen, rejected, check, revoked, archived and superliked. All text comes
 * from the shared LocalizationManager by fixed keys, so the sheet needs no input data from its
 * caller. onViewCreated first sets every string and then applies fonts: bold for the sheet title
 * and semi-bold for all sixteen status labels.
 */
package app.applications.ui

import android.os.Bundle
import android.view.View
import app.ui.binding.ApplicationsStatusSheetBinding
import app.ui.photo.BaseBindingBottomSheetFragment
import hu.dalronor.app.FontRegistry.NotoSerif_Bold
import hu.dalronor.app.FontRegistry.NotoSerif_SemiBold
import hu.dalronor.app.LocalizationManager

/**
 * Status explanation of application job item.
 */
class ApplicationStatusHelpSheet : BaseBindingBottomSheetFragment<ApplicationsStatusSheetBinding>() {

    override fun createBinding() = ApplicationsStatusSheetBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            // Each text is set once, when the view is created; nothing here refreshes it if the
            // language changes while the sheet is open.
            titleLabel.text = LocalizationManager.sharedInstance.translate("applications_modal_how_do_statuses_work")

            sentTitleLabel.text = LocalizationManager.sharedInstance.translate("applications_modal_sent")
            sentDescriptionLabel.text = LocalizationManager.sharedInstance.translate("applications_modal_you_submitted_your_a")

            // Only the key decides which text a label gets, so each title and description pair
            // must keep keys that belong together when rows are added, removed or reordered.
            relayedTitleLabel.text = LocalizationManager.sharedInstance.translate("applications_crawlolt_hirdetes_je_redirected")
            relayedDescriptionLabel.text = LocalizationManager.sharedInstance.translate("applications_crawlolt_hirdetes_je_you_were_redirected_")

            seenTitleLabel.text = LocalizationManager.sharedInstance.translate("applications_modal_viewed_by_the_employ")
            seenDescriptionLabel.text = LocalizationManager.sharedInstance.translate("applications_modal_your_profile_was_vie")

            rejectedTitleLabel.text = LocalizationManager.sharedInstance.translate("applications_modal_rejected")
            rejectedDescriptionLabel.text = LocalizationManager.sharedInstance.translate("applications_modal_the_employer_sent_a_")

            checkTitleLabel.text = LocalizationManager.sharedInstance.translate("applications_modal_classification_in_pr")
            checkDescriptionLabel.text = LocalizationManager.sharedInstance.translate("applications_modal_for_certain_position")

            revokedTitleLabel.text = LocalizationManager.sharedInstance.translate("applications_modal_cancelled")
            revokedDescriptionLabel.text = LocalizationManager.sharedInstance.translate("applications_modal_you_have_withdrawn_y")

            archivedTitleLabel.text = LocalizationManager.sharedInstance.translate("applications_modal_archived")
            archivedDescriptionLabel.text = LocalizationManager.sharedInstance.translate("applications_modal_application_in_archi")

            // The superliked pair draws its keys from a different group than the other statuses,
            // so its texts are maintained separately from the rest of this sheet.
            superlikedTitleLabel.text = LocalizationManager.sharedInstance.translate("applications_premium_statusz_badg_boosted")
            superlikedDescriptionLabel.text = LocalizationManager.sharedInstance.translate("applications_premium_info_tooltip_your_application_has")

            // Apply typeface
            titleLabel.typeface = NotoSerif_Bold

            // Every title and description label below gets the semi-bold face, and only the sheet
            // title above is bold. Each assignment touches a different view, so their order has no
            // effect.
            relayedDescriptionLabel.typeface = NotoSerif_SemiBold
            seenDescriptionLabel.typeface = NotoSerif_SemiBold
            rejectedDescriptionLabel.typeface = NotoSerif_SemiBold
            rejectedTitleLabel.typeface = NotoSerif_SemiBold
            revokedDescriptionLabel.typeface = NotoSerif_SemiBold

            revokedTitleLabel.typeface = NotoSerif_SemiBold
            seenTitleLabel.typeface = NotoSerif_SemiBold
            sentTitleLabel.typeface = NotoSerif_SemiBold
            sentDescriptionLabel.typeface = NotoSerif_SemiBold
            relayedTitleLabel.typeface = NotoSerif_SemiBold
            checkTitleLabel.typeface = NotoSerif_SemiBold
            checkDescriptionLabel.typeface = NotoSerif_SemiBold
            archivedDescriptionLabel.typeface = NotoSerif_SemiBold
            archivedTitleLabel.typeface = NotoSerif_SemiBold
            superlikedDescriptionLabel.typeface = NotoSerif_SemiBold
            superlikedTitleLabel.typeface = NotoSerif_SemiBold
        }
    }
}
