/*
 * A bottom sheet for reporting one advertisement. The caller sets the advertisement with
 * setAdvertisement. onViewCreated fills the labels, shows the name and email fields to a guest
 * only, and wires the buttons. A report tap runs submitReport, which collects the ticked reasons,
 * checks them, and sends them through AdvertisementApi. The sheet closes on HTTP 200 and shows an
 * error alert otherwise. Both methods read the login state from UserSession separately, so they
 * agree only if the session does not change while the sheet is open.
 */
package advertisement.ui

import advertisement.AdvertisementApi
import analytics.ResultCallback
import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import app.search.Article
import app.settings.UserSession
import app.ui.binding.ReportAboutUsBinding
import app.ui.photo.BaseBindingBottomSheetFragment
import app.util.EmailValidator
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import hu.dalronor.app.R
import java.net.HttpURLConnection

/**
 * The form ReportAdvertisementDialog opens: the ticked reasons, and for a guest a name and an
 * email, go to /advertisement/report for the advertisement given.
 */
class ReportFormDialog : BaseBindingBottomSheetFragment<ReportAboutUsBinding>() {

    /**
     * Stays null until setAdvertisement is called, and submitReport returns at once while it is
     * null.
     */
    private var advertisement: Article? = null

    /**
     * Call this before the view is created: onViewCreated reads the category label from the
     * advertisement only once, so a later call changes only which advertisement a report is sent
     * for.
     */
    fun setAdvertisement(advertisement: Article?) {
        this.advertisement = advertisement
    }

    override fun createBinding(): ReportAboutUsBinding = ReportAboutUsBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // the form opens fully, as its first sheet does: its buttons within the screen, the fields scrolled
        dialog?.setOnShowListener { (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED }
        val b = binding
        // A logged-in user reports under the account's email.
        val guest = !UserSession.getInstance().isLoggedIn
        // The name and email fields are hidden for a logged-in user, and submitReport then sends
        // null for both.
        b.nameView.isVisible = guest
        b.emailView.isVisible = guest
        // With no advertisement set, this sets null text, which shows an empty label.
        b.explanation1Label.text = advertisement?.category
        // These label texts are the reasons that are sent: submitReport sends each ticked
        // checkbox's label text, so changing these strings changes the submitted reasons.
        b.textView2.setText(R.string.search_report_reason_misleading)
        b.textView4.setText(R.string.search_report_reason_offensive)
        b.textView5.setText(R.string.search_report_reason_other)
        b.nameLabel.text = translate("job_page_report_your_name_category")
        b.emailLabel.text = translate("job_page_report_email_category")
        b.emailInfoLabel.text = translate("job_page_report_we_reply_to_this_email_text")
        b.reportButton.text = translate("job_page_report_continue_button")
        // Close and cancel both only dismiss the sheet; nothing is sent.
        b.closeButton.setOnClickListener { dismiss() }
        b.cancelButton.setOnClickListener { dismiss() }
        b.reportButton.setOnClickListener { submitReport() }
    }

    private fun submitReport() {
        val b = binding
        // With no advertisement set, a tap does nothing and shows no message.
        val job = advertisement ?: return
        // Each checkbox is paired with its label, in this fixed order. Ticking the second and the
        // last sends the misleading text and the other text, in that order.
        val reasons = listOf(b.checkbox2 to b.textView2, b.checkbox4 to b.textView4, b.checkbox5 to b.textView5)
            .filter { it.first.isChecked }.map { it.second.text.toString() }
        val guest = !UserSession.getInstance().isLoggedIn
        val email = if (guest) b.emailTextField.text.toString() else null
        // The first failing check wins. A guest with no reason ticked and a bad email sees only
        // the reason error.
        val error = when {
            reasons.isEmpty() -> "company_page_report_opinions_error_please_choose"
            // The non-null assertion holds because email is non-null whenever guest is true.
            guest && !EmailValidator.isValid(email!!) -> "company_page_report_opinions_error_the_entered_email_ad"
            else -> null
        }
        if (error != null) {
            showMessage(translate(error))
            return
        }
        // A guest's empty name is sent as null.
        val name = if (guest) b.nameTextField.text.toString().ifEmpty { null } else null
        // The spinner replaces the button while the request runs, so a second tap cannot send the
        // report again.
        b.loadingIndicator.isVisible = true
        b.reportButton.isVisible = false
        AdvertisementApi.requestReportAdvertisement(job, email, name, reasons, null)
            .onComplete(object : ResultCallback {
                override fun onResult(code: Int, result: Any?) {
                    // The answer can arrive after the sheet is dismissed or its view is destroyed;
                    // the binding is then left untouched.
                    if (!isAdded || view == null) return
                    binding.loadingIndicator.isVisible = false
                    binding.reportButton.isVisible = true
                    // Only HTTP 200 counts as success. Any other code shows the result as text, or
                    // an empty message when the result is null, and leaves the sheet open for
                    // another try.
                    if (code == HttpURLConnection.HTTP_OK) dismiss() else showMessage(result?.toString() ?: "")
                }
            }).execute().post()
    }

    /**
     * A plain alert with the translated general error title; its OK button only closes it.
     */
    private fun showMessage(message: String) {
        AlertDialog.Builder(requireContext())
            .setTitle(translate("alert_general_error_title"))
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
