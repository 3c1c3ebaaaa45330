/*
 * Shows a bottom sheet explaining how search results are ordered, with every text taken from
 * LocalizationManager by key. Two close controls dismiss it. The details button dismisses it and
 * pushes a help web page onto the main activity.
 */
package advertisement.ui

import android.os.Bundle
import android.view.View
import app.accessibility.HelpWebFragment
import app.ui.binding.ResultsOrderInfoSheetBinding
import app.ui.photo.BaseBindingBottomSheetFragment
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager

class SearchInfoDialog : BaseBindingBottomSheetFragment<ResultsOrderInfoSheetBinding>() {

    override fun createBinding(): ResultsOrderInfoSheetBinding {
        return ResultsOrderInfoSheetBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        binding.titleText.typeface = FontRegistry.boldTypeface
        binding.infoTitle.typeface = FontRegistry.regularTypeface
        binding.infoText.typeface = FontRegistry.regularTypeface
        binding.detailsButton.typeface = FontRegistry.boldTypeface
        binding.closeButtonText.typeface = FontRegistry.boldTypeface
        
        binding.titleText.text = LocalizationManager.getInstance().translate("search_how_we_organize_jobs_popup_title")
        binding.infoTitle.text = LocalizationManager.getInstance().translate("search_how_we_organize_jobs_popup_text1")
        binding.infoText.text = LocalizationManager.getInstance().translate("search_how_we_organize_jobs_popup_text2")
        binding.detailsButton.text = LocalizationManager.getInstance().translate("search_how_we_organize_jobs_popup_details_button")
        binding.closeButtonText.text = LocalizationManager.getInstance().translate("search_how_we_organize_jobs_popup_close_button")
        
        // The close container and its label each get their own listener. Tapping either one ends
        // in close().
        binding.closeButton.setOnClickListener { onCloseButtonClick(it) }
        binding.closeButtonText.setOnClickListener { onCancelClick(it) }
        binding.detailsButton.setOnClickListener { onMoreInfoClick(it) }
    }

    /**
     * Public, so other code can dismiss the sheet the same way the close controls do.
     */
    fun close() {
        dismiss()
    }

    private fun onCloseButtonClick(clickedView: View) {
        close()
    }

    private fun onCancelClick(clickedView: View) {
        close()
    }

    private fun onMoreInfoClick(clickedView: View) {
        // The sheet is dismissed first, then the help page is pushed through the main activity.
        // The !! below requires that activity to be present.
        dismiss()
        val helpWebFragment = HelpWebFragment()
        helpWebFragment.setUrl("https://support.jobsite.example/allashirdetesek-sorrendje-a-listaoldalon/")
        
        val mainActivity = Application.getInstance().mainActivity!!
        mainActivity.pushFragment(helpWebFragment)
    }
}
