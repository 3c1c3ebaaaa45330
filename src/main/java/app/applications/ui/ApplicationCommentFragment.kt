/*
 * Shows a bottom sheet where the user edits or clears their own comment on one job application,
 * then posts it to the server. The caller must set application before the view is created, because
 * onViewCreated reads its position, company name and existing comment. Saving and clearing both go
 * through saveComment, which swaps the save button for a spinner and passes an
 * ApplicationCommentListener to the request. On HTTP 200 that listener updates the applications
 * screen, dismisses the sheet, broadcasts ApplicationChangedEvent, runs onSuccess and logs an
 * analytics event.
 */
package app.applications.ui

import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import analytics.ResultCallback
import app.settings.ApplicationChangedEvent
import app.ui.binding.CommentSheetBinding
import app.ui.photo.BaseBindingBottomSheetFragment
import applications.CommentRequests
import com.google.firebase.analytics.FirebaseAnalytics
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.MainActivity
import hu.dalronor.applications.network.entities.NewApplication
import java.net.HttpURLConnection
import org.greenrobot.eventbus.EventBus

class ApplicationCommentFragment : BaseBindingBottomSheetFragment<CommentSheetBinding>() {

    lateinit var application: NewApplication
    /**
     * A hook the host can replace to react after a successful save; by default it does nothing.
     */
    var onSuccess: () -> Unit = { defaultOnSuccess() }

    private fun defaultOnSuccess() {

    }

    fun closeDialog() {
        dismiss()
    }

    private fun onCloseClick(view: View) {
        closeDialog()
    }

    /**
     * Clearing is a save of an empty string, so removing the comment goes through the same request
     * and listener as an edit rather than through a separate delete call.
     */
    private fun onClearClick(dialogBinding: CommentSheetBinding, view: View) {
        dialogBinding.commentInput.setText("")
        saveComment()
    }

    private fun onSaveClick(view: View) {
        saveComment()
    }

    private fun saveComment() {
        // INVISIBLE keeps the button's layout space while the spinner shows. The listener swaps
        // both back on every response code, success or not.
        binding.loadingIndicator.visibility = View.VISIBLE
        binding.saveButton.visibility = View.INVISIBLE

        // Sends the input's text as it is at click time, together with the application; the result
        // arrives later in ApplicationCommentListener.onResult.
        CommentRequests
            .createCommentRequest(binding.commentInput.text.toString(), application)
            .setCallback(ApplicationCommentListener(binding, this))
            .build()
            .post()

    }

    override fun createBinding(): CommentSheetBinding {
        return CommentSheetBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val fontRegistry = FontRegistry.getInstance()

        binding.titleLabel.typeface = fontRegistry.boldTypeface
        binding.positionLabel.typeface = fontRegistry.boldTypeface
        binding.companyLabel.typeface = fontRegistry.mediumTypeface
        binding.commentTitleLabel.typeface = fontRegistry.mediumTypeface
        binding.saveButton.typeface = fontRegistry.boldTypeface

        binding.titleLabel.text = LocalizationManager.getInstance().translate("applications_your_own_comment")
        binding.commentTitleLabel.text = LocalizationManager.getInstance().translate("applications_comment_(max_160_cha")
        binding.deleteCommentButton.text = LocalizationManager.getInstance().translate("applications_link_delete_comment")
        binding.saveButton.text = LocalizationManager.getInstance().translate("applications_cta_save")

        binding.closeButton.setOnClickListener { view -> onCloseClick(view) }

        // A null comment and an empty one both hide the delete link, because the safe call yields
        // null and null == true is false.
        if (application.apply.comment?.isNotEmpty() == true) {
            binding.deleteCommentLayout.visibility = View.VISIBLE
            binding.deleteCommentLayout.setOnClickListener { view ->
                onClearClick(binding, view)
            }
            binding.deleteCommentButton.typeface = fontRegistry.boldTypeface

            // Wraps the translated text set above in a SpannableString with an UnderlineSpan over
            // its whole length, so this must run after that text is assigned.
            val spanString = SpannableString(binding.deleteCommentButton.text)
            spanString.setSpan(UnderlineSpan(), 0, binding.deleteCommentButton.text.length, 0)
            binding.deleteCommentButton.text = spanString
        } else {
            binding.deleteCommentLayout.visibility = View.GONE
        }

        binding.saveButton.setOnClickListener { view -> onSaveClick(view) }

        binding.positionLabel.text = application.advertisement.position
        binding.companyLabel.text = application.advertiser.name

        // A null comment leaves the input empty, since TextView.setText treats null as an empty
        // string.
        binding.commentInput.setText(application.apply.comment)
    }

    /**
     * Keeps the binding and the fragment so the request result can update the sheet's views and
     * reach its application after the network call returns.
     */
    class ApplicationCommentListener(private val binding: CommentSheetBinding,
                                     private val fragment: ApplicationCommentFragment
    ): ResultCallback {
        override fun onResult(responseCode: Int, data: Any?) {
            binding.loadingIndicator.visibility = View.INVISIBLE
            binding.saveButton.visibility = View.VISIBLE

            if (responseCode == HttpURLConnection.HTTP_OK) {
                // The cast throws if the host activity is not a MainActivity. A detached fragment
                // has no activity and skips the applications screen update.
                val mainActivity = fragment.activity as MainActivity?
                val id = fragment.application.advertisement.id.toString()
                // The advertisement id is passed on as a string, e.g. id 42 becomes "42", both as
                // pendingJobId and to the archive fragment's filterByJobId.
                if (mainActivity != null) {
                    val applicationsFragment = mainActivity.mApplicationsFragment
                    applicationsFragment.pendingJobId = id
                    applicationsFragment.archiveFragment.filterByJobId(id)
                }

                // The order is dismiss, then the event broadcast, then onSuccess, with analytics
                // last. Any other response code leaves the sheet open with the typed text still in
                // place.
                fragment.dismiss()
                EventBus.getDefault().post(ApplicationChangedEvent())
                fragment.onSuccess()

                val bundle = Bundle()
                bundle.putString("action", "megjegyzes_lementese")
                FirebaseAnalytics.getInstance(Application.getInstance()).logEvent("jelentkezesprofil_action", bundle)
            }
        }
    }
}
