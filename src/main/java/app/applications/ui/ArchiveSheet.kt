/*
 * A bottom sheet confirms archiving, or restoring from the archive, for one application and then
 * sends the status change to the server. The caller sets application, isRestoreMode and onArchived
 * before showing it. onViewCreated picks the texts and info boxes for one of three cases: restore,
 * inventory archive or normal archive. The save button posts a status request, and ArchiveCallback
 * handles the response. On HTTP 200 the callback closes the sheet, broadcasts a change event, runs
 * onArchived and logs analytics.
 */
package app.applications.ui

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import app.settings.ApplicationChangedEvent
import app.ui.binding.ApplicationsArchiveSheetBinding
import app.ui.photo.BaseBindingBottomSheetFragment
import analytics.ResultCallback
import applications.CommentRequests
import hu.dalronor.app.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.analytics.FirebaseAnalytics
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.applications.network.entities.NewApplication
import java.net.HttpURLConnection
import org.greenrobot.eventbus.EventBus

class ArchiveSheet : BaseBindingBottomSheetFragment<ApplicationsArchiveSheetBinding>() {
    lateinit var application: NewApplication
    /**
     * Set by the caller before the view is created; it only changes the texts and boxes, since the
     * request status comes from application.apply.archived.
     */
    var isRestoreMode: Boolean = false
    fun dismissSheet() {
        dismiss()
    }
    /**
     * Runs only after the server returns HTTP 200, right after this sheet is dismissed.
     */
    var onArchived: (() -> Unit) = { }
    /**
     * The loading indicator replaces the buttons so that no second request can be started while
     * one is pending; ArchiveCallback shows the buttons again.
     */
    private fun submitArchiveRequest() {
        binding.loadingIndicator.visibility = View.VISIBLE
        binding.saveButton.visibility = View.INVISIBLE
        binding.cancelButton.visibility = View.INVISIBLE
        // An archived application is sent the status "active", which restores it; any other
        // application is sent "archive".
        CommentRequests
                .createStatusRequest(status = if (application.apply.archived) "active" else "archive", application = application)
                .setCallback(ArchiveCallback(binding))
                .build()
                .post()
    }

    override fun createBinding(): ApplicationsArchiveSheetBinding {
        return ApplicationsArchiveSheetBinding.inflate(layoutInflater)
    }

    /**
     * The sheet opens fully expanded and skips the collapsed state, so a downward drag dismisses
     * it instead of collapsing it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
            BottomSheetBehavior.from(bottomSheet).skipCollapsed = true;
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleLabel.typeface = FontRegistry.boldTypeface
        binding.positionLabel.typeface = FontRegistry.boldTypeface
        binding.companyLabel.typeface = FontRegistry.mediumTypeface
        binding.explanation1Label.typeface = FontRegistry.boldTypeface
        binding.explanation2Label.typeface = FontRegistry.mediumTypeface
        binding.explanation3Label.typeface = FontRegistry.boldTypeface
        binding.explanation4Label.typeface = FontRegistry.mediumTypeface
        binding.saveButton.typeface = FontRegistry.boldTypeface
        binding.cancelButton.typeface = FontRegistry.boldTypeface

        // The first explanation's text depends only on the inventory flag; the restore branch
        // below leaves it as it is.
        if (application.apply.isInventory()) {
            binding.explanation1Label.text = LocalizationManager.sharedInstance.translate("applications_crawlolt_archivalas__you_can_move_it_to_t")
        } else {
            binding.explanation1Label.text = LocalizationManager.sharedInstance.translate("applications_you_can_move_your_ap")
        }
        binding.explanation2Label.text = (LocalizationManager.sharedInstance.translate("applications_employers_will_not_b"))
        binding.saveButton.text = LocalizationManager.sharedInstance.translate("applications_cta_archive")
        binding.cancelButton.text = LocalizationManager.sharedInstance.translate("applications_cta_cancel_cancel")

        binding.cancelButton.setOnClickListener { dismissSheet() }
        binding.closeButton.setOnClickListener { dismissSheet() }
        binding.saveButton.setOnClickListener { submitArchiveRequest() }
        binding.positionLabel.text = application.advertisement.position
        binding.companyLabel.text = application.advertiser.name
        // Restore mode returns early, so greenBox stays GONE and the final greenBox line never
        // runs.
        if (isRestoreMode) {
            binding.titleLabel.text = LocalizationManager.sharedInstance.translate("applications_restore_from_archive")
            binding.greenBox.visibility = View.GONE
            binding.explanation3Label.text = LocalizationManager.sharedInstance.translate("applications_crawlolt_archivumbol_you_can_restore_from")
            binding.explanation4Label.text = (LocalizationManager.sharedInstance.translate("applications_crawlolt_jelentkezes_employers_will_not_b"))
            binding.yellowBox.visibility = View.VISIBLE
            binding.saveButton.text = LocalizationManager.sharedInstance.translate("applications_cta_arch_restore_from_archive")
            return
        } else if (application.apply.isInventory()) {
            binding.titleLabel.text = LocalizationManager.sharedInstance.translate("applications_details_archive")
            binding.yellowBox.visibility = View.GONE
        } else {
            binding.titleLabel.text = LocalizationManager.sharedInstance.translate("applications_application_archivin")
            binding.explanation3Label.text = (LocalizationManager.sharedInstance.translate("applications_archiving_does_not_w"))
            binding.explanation4Label.text = (LocalizationManager.sharedInstance.translate("applications_advertiser_can_view_"))
            binding.yellowBox.visibility = View.VISIBLE
        }
        // Both archive cases reach this line and show the green box.
        binding.greenBox.visibility = View.VISIBLE
    }
    /**
     * Receives the binding from submitArchiveRequest and resets the loading state for every result
     * code.
     */
    private inner class ArchiveCallback(private val binding: ApplicationsArchiveSheetBinding)
        : ResultCallback {
        override fun onResult(result: Int, data: Any?) {
            binding.loadingIndicator.visibility = View.INVISIBLE
            binding.saveButton.visibility = View.VISIBLE
            binding.cancelButton.visibility = View.VISIBLE
            // Any status other than HTTP 200 only restores the buttons; the sheet stays open and
            // no message is shown.
            if (result == HttpURLConnection.HTTP_OK) {
                dismiss()
                EventBus.getDefault().post(ApplicationChangedEvent())
                onArchived()
                // This reads the archived flag from before the request, since nothing here updates
                // it: true logs a restore action and false logs an archive action.
                if (application.apply.archived) {
                    val params: Bundle = Bundle()
                    params.putString("action", "visszahely_archivum")
                    val mFirebaseAnalytics = FirebaseAnalytics.getInstance(Application.instance)
                    mFirebaseAnalytics.logEvent("jelentkezesprofil_action", params)
                } else {
                    val params: Bundle = Bundle()
                    params.putString("action", "jelentkezes_archivalas")
                    val mFirebaseAnalytics = FirebaseAnalytics.getInstance(Application.instance)
                    mFirebaseAnalytics.logEvent("jelentkezesprofil_action", params)
                }
            }
        }
    }
}
