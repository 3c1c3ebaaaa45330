/*
 * Shows a bottom sheet with a title and an HTML body, both read from the ConditionsInfo kept in
 * the fragment arguments. Links in the body can be tapped, and the close button dismisses the
 * sheet.
 */
package advertisement.ui

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import app.ui.binding.ConditionsSheetBinding
import app.ui.photo.BaseBindingBottomSheetFragment
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.network.impl.ConditionsInfo

class ConditionsDialog : BaseBindingBottomSheetFragment<ConditionsSheetBinding>() {
    /**
     * Must be assigned before the view is created. It is kept in the arguments, so the sheet that
     * the system makes again (a rotation, a restored process) still has it.
     */
    var info: ConditionsInfo
        get() = requireArguments().getSerializable("info") as ConditionsInfo
        set(value) {
            // The setter replaces the whole arguments bundle, so any argument set earlier is lost.
            // Reading info before it is assigned makes requireArguments throw.
            arguments = Bundle().apply { putSerializable("info", value) }
        }

    override fun createBinding(): ConditionsSheetBinding {
        return ConditionsSheetBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        binding.titleLabel.typeface = FontRegistry.boldTypeface
        binding.conditionsTextView.typeface = FontRegistry.regularTypeface
        binding.closeButton.typeface = FontRegistry.boldTypeface
        
        binding.titleLabel.text = info.aszfLayerTitleHu
        // fromHtml turns the markup into styled text with link spans. The movement method set on
        // the next line is what makes those spans respond to taps.
        binding.conditionsTextView.text = Html.fromHtml(info.aszfLayerDescrHu)
        binding.conditionsTextView.movementMethod = LinkMovementMethod.getInstance()
        binding.closeButton.setOnClickListener { onCloseClick(it) }
    }
    
    /**
     * Public, so other code can dismiss the sheet the same way the close button does.
     */
    fun close() {
        dismiss()
    }

    private fun onCloseClick(clickedView: View) {
        close()
    }
}
