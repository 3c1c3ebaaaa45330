/*
 * Bottom sheet that inflates PamInfoSheetBinding and gives its title the bold registry font and
 * its message the medium one.
 */
package app.application

import android.os.Bundle
import android.view.View
import app.ui.binding.PamInfoSheetBinding
import app.ui.photo.BaseBindingBottomSheetFragment
import hu.dalronor.app.FontRegistry

class TypefaceFragment : BaseBindingBottomSheetFragment<PamInfoSheetBinding>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.titleLabel.typeface = FontRegistry.Bold
        binding.messageLabel.typeface = FontRegistry.mediumTypeface
    }

    override fun createBinding(): PamInfoSheetBinding {
        return PamInfoSheetBinding.inflate(layoutInflater)
    }

}
