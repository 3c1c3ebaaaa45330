/*
 * Lets the user confirm withdrawing an application, or deleting it when the apply record reports
 * isInventory. onViewCreated picks the texts for one of the two modes and wires the close, cancel
 * and revoke buttons, and revoke runs withdraw. withdraw hides the buttons behind a loading
 * indicator and posts a status request built by CommentRequests. On an HTTP 200 result the sheet
 * dismisses, posts an ApplicationChangedEvent on the default EventBus, invokes onResult and logs
 * an analytics event; any other state only restores the buttons.
 */
package app.applications.ui

import analytics.ResultCallback
import android.os.Bundle
import android.view.View
import app.settings.ApplicationChangedEvent
import app.ui.binding.RevokeSheetBinding
import app.ui.photo.BaseBindingBottomSheetFragment
import applications.CommentRequests
import com.google.firebase.analytics.FirebaseAnalytics
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry.NotoSerif_Bold
import hu.dalronor.app.FontRegistry.NotoSerif_SemiBold
import hu.dalronor.app.LocalizationManager
import hu.dalronor.applications.network.entities.NewApplication
import java.net.HttpURLConnection
import org.greenrobot.eventbus.EventBus

/**
 * Withdraw applied job.
 */
class ApplicationWithdrawSheet : BaseBindingBottomSheetFragment<RevokeSheetBinding>() {

    /**
     * Set by the caller before the sheet is shown, because both onViewCreated and the request
     * callback read it.
     */
    lateinit var application: NewApplication
    /**
     * Defaults to a no-op, so callers that ignore the outcome needn't set it. It is invoked only
     * after a successful request, with the value of isInventory() as its argument.
     */
    var onResult: (revoked: Boolean) -> Unit = {}

    override fun createBinding() = RevokeSheetBinding.inflate(layoutInflater)

    private fun onDismissClicked(view: View) {
        close()
    }

    private fun onBackClicked(view: View) {
        close()
    }

    private fun onWithdrawClicked(view: View) {
        withdraw()
    }

    fun close() = dismiss()

    private fun withdraw() {
        // Keeps the binding in a local so that the callback below restores the same views that are
        // hidden here.
        val sheetBinding = binding
        sheetBinding.apply {
            loadingIndicator.visibility = View.VISIBLE
            revokeButton.visibility = View.INVISIBLE
            cancelButton.visibility = View.INVISIBLE
        }

        // Inventory entries are sent the "deleted" status and all others "withdraw". The same flag
        // chooses the wording in onViewCreated, so the button text and the request always agree.
        val isInventory = application.apply.isInventory()
        val request = if (isInventory)
            CommentRequests.createStatusRequest(
                "deleted", application
            )
        else
            CommentRequests.createStatusRequest(
                "withdraw", application
            )

        request.setResultCallback(object : ResultCallback {
            override fun onResult(state: Int, object_: Any?) = sheetBinding.run {
                loadingIndicator.visibility = View.INVISIBLE
                revokeButton.visibility = View.VISIBLE
                cancelButton.visibility = View.VISIBLE

                // The views are restored before this check, so any state other than 200 leaves the
                // sheet open with the revoke and cancel buttons usable for a retry.
                if (state == HttpURLConnection.HTTP_OK) {
                    dismiss()

                    // Change status
                    val event = ApplicationChangedEvent()
                    val eventBus = EventBus.getDefault()
                    // Posting on the default bus lets any subscriber to ApplicationChangedEvent
                    // learn that an application's status changed, without holding a reference to
                    // this sheet.
                    eventBus.post(event)

                    onResult.invoke(application.apply.isInventory())

                    Bundle().run {
                        putString("action", "jelentkezes_vissza")
                        FirebaseAnalytics.getInstance(Application.instance).logEvent("jelentkezesprofil_action", this)
                    }
                }
            }
        }).build().post()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val isInventory = application.apply.isInventory()

        binding.apply {
            titleLabel.typeface = NotoSerif_Bold
            positionLabel.typeface = NotoSerif_Bold
            companyLabel.typeface = NotoSerif_SemiBold
            explanation1Label.typeface = NotoSerif_SemiBold
            revokeButton.typeface = NotoSerif_Bold
            cancelButton.typeface = NotoSerif_Bold

            // Inventory entries hide yellowbox and use the same delete wording for both the title
            // and the revoke button.
            if (isInventory) {
                yellowbox.visibility = View.GONE
                titleLabel.text = LocalizationManager.sharedInstance.translate("applications_crawlolt_torles_menu_delete")
                revokeButton.text = LocalizationManager.sharedInstance.translate("applications_crawlolt_torles_menu_delete")
            } else {
                yellowbox.visibility = View.VISIBLE
                titleLabel.text = LocalizationManager.sharedInstance.translate("applications_delete_the_applicati")
                revokeButton.text = LocalizationManager.sharedInstance.translate("applications_cta_i_delete_my_applicat")
            }

            explanation1Label.text = LocalizationManager.sharedInstance.translate("applications_your_application_det")
            cancelButton.text = LocalizationManager.sharedInstance.translate("applications_cta_cancel")

            // Close and cancel only dismiss the sheet; no request is sent and onResult is not
            // called.
            closeButton.setOnClickListener(::onDismissClicked)
            cancelButton.setOnClickListener(::onBackClicked)
            revokeButton.setOnClickListener(::onWithdrawClicked)

            positionLabel.text = application.advertisement.position
            companyLabel.text = application.advertiser.name
        }
    }
}
