/*
 * Builds and posts a report about a company page from a bottom sheet. onViewCreated fills the
 * labels and hides the name and email fields for a logged-in user. submitReport collects the
 * ticked reasons and takes the name and email from the session or the fields. It checks them in
 * order and shows the first failure in an alert; otherwise it posts the report and dismisses the
 * sheet on success. The setters must run before the view is created, since the company name label
 * is filled there.
 */
package app.company.ui

import analytics.ResultCallback
import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import app.company.api.CompanyApi
import app.settings.UserSession
import app.ui.binding.ReportAboutUsBinding
import app.ui.photo.BaseBindingBottomSheetFragment
import app.util.EmailValidator

/**
 * Form for reporting a company's own page: the ticked reasons, and for a guest a name and an
 * email, go to CompanyApi.submitCompanyReport under the page id given as reason.
 */
class InfoDialogFragment : BaseBindingBottomSheetFragment<ReportAboutUsBinding>() {

    private var companyId: String = ""
    private var companyName: String = ""
    /**
     * Sent as the first argument of submitCompanyReport; it stays 0 unless setReason is called.
     */
    private var reason = 0

    fun setCompanyId(companyId: String) { this.companyId = companyId }
    fun setCompanyName(companyName: String) { this.companyName = companyName }
    fun setReason(reason: Int) { this.reason = reason }

    override fun createBinding(): ReportAboutUsBinding = ReportAboutUsBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding
        // A logged-in user reports under the account's name and email.
        val guest = !UserSession.getInstance().isLoggedIn
        b.nameView.isVisible = guest
        b.emailView.isVisible = guest
        b.explanation1Label.text = companyName
        b.reasonTitleLabel.text = translate("company_page_please_select_why_yo")
        b.textView2.text = translate("company_page_report_reason_untrue")
        b.textView4.text = translate("company_page_report_reason_offensive")
        b.textView5.text = translate("company_page_report_reason_other")
        b.nameLabel.text = translate("job_page_report_your_name_category")
        b.emailLabel.text = translate("job_page_report_email_category")
        b.emailInfoLabel.text = translate("job_page_report_we_reply_to_this_email_text")
        b.reportButton.text = translate("company_page_cta_report_report")
        b.cancelButton.text = translate("company_page_cancel_link_cancel")
        b.closeButton.setOnClickListener { dismiss() }
        b.cancelButton.setOnClickListener { dismiss() }
        b.reportButton.setOnClickListener { submitReport() }
    }

    private fun submitReport() {
        val b = binding
        // Each reason sent is the shown text of its label, so it is already translated; ticking
        // boxes 2 and 5 sends the untrue and other texts, in that order.
        val reasons = listOf(b.checkbox2 to b.textView2, b.checkbox4 to b.textView4, b.checkbox5 to b.textView5)
            .filter { it.first.isChecked }.map { it.second.text.toString() }
        val session = UserSession.getInstance()
        // With the fields hidden, a session without a name or email yields an empty string, which
        // then trips the checks below.
        val name = if (session.isLoggedIn) session.getName() ?: "" else b.nameTextField.text.toString()
        val email = if (session.isLoggedIn) session.getEmail() ?: "" else b.emailTextField.text.toString()
        // The same checks, in the same order, as the report form of a review.
        val error = when {
            // Only the first failing check is shown, so an empty email never reaches the format
            // check.
            reasons.isEmpty() -> "company_page_report_opinions_error_please_choose"
            name.isEmpty() -> "company_page_report_opinions_error_please_enter_your_na"
            email.isEmpty() -> "company_page_report_opinions_error_please_enter_your_em"
            !EmailValidator.isValid(email) -> "company_page_report_opinions_error_the_entered_email_ad"
            else -> null
        }
        if (error != null) {
            showMessage(translate(error))
            return
        }
        b.loadingIndicator.isVisible = true
        // Hiding the button keeps a second tap from posting again while the request runs; the
        // callback shows it again.
        b.reportButton.isVisible = false
        CompanyApi.submitCompanyReport(reason, email, name, reasons)
            .withCallback(object : ResultCallback {
                override fun onResult(code: Int, result: Any?) {
                    // The answer can arrive after the sheet is dismissed; reading binding without
                    // a view would fail, so it returns early.
                    if (!isAdded || view == null) return
                    binding.loadingIndicator.isVisible = false
                    binding.reportButton.isVisible = true
                    // true on success, otherwise the server's message.
                    if (result == true) dismiss() else showMessage(result.toString())
                }
            }).build().post()
    }

    private fun showMessage(message: String) {
        AlertDialog.Builder(requireContext())
            .setTitle(translate("alert_general_error_title"))
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
