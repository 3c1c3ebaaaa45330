/*
 * Shows a bottom sheet that explains ad reporting, then passes the advertisement on to
 * ReportFormDialog. onViewCreated styles and translates the labels, underlines the cancel text,
 * and wires its buttons. Close and cancel only dismiss the sheet, while next calls openReportForm.
 * The caller must set advertisement before the user continues. A show listener makes the sheet
 * open fully expanded.
 */
package advertisement.ui

import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import app.search.Article
import app.ui.binding.DetailReportInfoSheetBinding
import app.ui.photo.BaseBindingBottomSheetFragment
import hu.dalronor.app.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager

class ReportAdvertisementDialog : BaseBindingBottomSheetFragment<DetailReportInfoSheetBinding>() {

    /**
     * Read only when the user continues; a null value is passed to ReportFormDialog as it is.
     */
    var advertisement: Article? = null

    private fun onCloseClick(dialog: ReportAdvertisementDialog, view: View) {
        dialog.dismissDialog()
    }

    private fun onCancelClick(dialog: ReportAdvertisementDialog, view: View) {
        dialog.dismissDialog()
    }

    private fun onContinueClick(dialog: ReportAdvertisementDialog, view: View) {
        dialog.openReportForm()
    }

    /**
     * Wraps the view's current text in a SpannableString carrying one UnderlineSpan from 0 to its
     * length.
     */
    private fun underline(view: TextView) {
        val spanString = SpannableString(view.text)
        spanString.setSpan(UnderlineSpan(), 0, view.text.length, 0)
        view.text = spanString
    }

    /**
     * The sheet view is looked up by design_bottom_sheet inside the BottomSheetDialog's own
     * layout. The !! throws if the dialog is not a BottomSheetDialog or lacks that view.
     * STATE_EXPANDED skips the collapsed peek height.
     */
    private fun expandBottomSheet(di: DialogInterface) {
        val dialog = this.dialog as? BottomSheetDialog
        val d = dialog?.findViewById<View>(R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from(d!!)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set in onViewCreated, before the dialog is shown, so the listener runs on the first
        // show.
        dialog?.setOnShowListener { di -> expandBottomSheet(di) }

        underline(binding.cancelButton)

        val fonts = FontRegistry.instance

        binding.explanation2Label.typeface = fonts.mediumTypeface
        binding.explanation2Label.text = LocalizationManager.getInstance().translate("job_page_report_we_strive_to_monitor_text")

        binding.explanation3Label.typeface = fonts.mediumTypeface
        binding.explanation3Label.text = LocalizationManager.getInstance().translate("job_page_allas_jelentese_you_cannot_report_on")

        binding.nextButton.typeface = fonts.boldTypeface
        binding.nextButton.text = LocalizationManager.getInstance().translate("job_page_report_continue_button")

        binding.cancelButton.typeface = fonts.mediumTypeface
        binding.cancelButton.text = LocalizationManager.getInstance().translate("job_page_allas_jelentese_link_cancel")

        binding.closeButton.setOnClickListener { view -> onCloseClick(this, view) }
        binding.cancelButton.setOnClickListener { view -> onCancelClick(this, view) }

        binding.nextButton.setOnClickListener { view -> onContinueClick(this, view) }
    }

    override fun createBinding(): DetailReportInfoSheetBinding {
        return DetailReportInfoSheetBinding.inflate(this.layoutInflater)
    }

    fun dismissDialog() {
        dismiss()
    }

    /**
     * Dismisses this sheet first, then shows the form through the main activity's fragment
     * manager; the !! throws if no main activity is set.
     */
    fun openReportForm() {
        dismiss()

        val fragment = ReportFormDialog()
        fragment.setAdvertisement(this.advertisement)
        val fm = Application.getInstance().mainActivity!!.supportFragmentManager
        fragment.show(fm, fragment.tag)
    }

}
