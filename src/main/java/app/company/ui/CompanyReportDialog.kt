/*
 * A bottom sheet with information about a company and a link to report it. The caller sets the id,
 * name and reason through the setters before showing it. onViewCreated puts the name into the
 * title text. The report button dismisses this sheet and passes all three values to a new
 * InfoDialogFragment, which is shown on the main activity's fragment manager. The close button and
 * its text both just dismiss.
 */
package app.company.ui

import android.os.Bundle
import android.view.View
import app.ui.binding.ReportAboutUsInfoBinding
import app.ui.photo.BaseBindingBottomSheetFragment
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager

class CompanyReportDialog : BaseBindingBottomSheetFragment<ReportAboutUsInfoBinding>() {

    /**
     * These fields live only on the instance and are filled by the setters. If a setter is not
     * called, the field keeps its default: an empty string, or 0 for reason.
     */
    private var companyId: String = ""
    private var companyName: String = ""
    private var reason = 0

    fun setCompanyId(companyId: String) { this.companyId = companyId }
    fun setCompanyName(companyName: String) { this.companyName = companyName }
    fun setReason(reason: Int) { this.reason = reason }

    override fun createBinding(): ReportAboutUsInfoBinding =
        ReportAboutUsInfoBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding

        b.infoTitle.setTypeface(FontRegistry.regular)
        b.infoText.setTypeface(FontRegistry.regular)
        b.closeButtonText.setTypeface(FontRegistry.bold)
        b.reportLabel.setTypeface(FontRegistry.bold)

        LocalizationManager.sharedInstance.apply {
            b.infoText.text = translate("company_page_professionhu_ltd_h")
            b.reportLabel.text = translate("company_page_link_report_content")
            b.closeButtonText.text = translate("company_page_cta_close")
            b.closeButton.setOnClickListener { closeDialog() }
            b.closeButtonText.setOnClickListener { closeDialog() }
            // Dismisses this sheet before showing the follow-up dialog. The main activity is
            // forced non-null with !!, so this throws if none is registered.
            b.reportButton.setOnClickListener {
                dismiss()
                InfoDialogFragment().apply {
                    setCompanyId(this@CompanyReportDialog.companyId)
                    setCompanyName(this@CompanyReportDialog.companyName)
                    setReason(this@CompanyReportDialog.reason)
                    show(Application.getInstance().mainActivity!!.supportFragmentManager, this.tag)
                }
            }
            // Replaces the {company} placeholder with the name set before show. If setCompanyName
            // was never called, the placeholder becomes an empty string.
            b.infoTitle.text = translate("company_page_company_can_edit_t(about_")
                .replace("{company}", companyName)
        }
    }

    fun closeDialog() { dismiss() }
}
