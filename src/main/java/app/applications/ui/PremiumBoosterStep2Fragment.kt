/*
 * Shows the bottom sheet confirming that an application was boosted, with the position, the
 * company and how many boosts remain. PremiumBoosterStep1Fragment creates it after a successful
 * boost and sets application before showing it. The continue and close buttons both end by
 * dismissing the sheet.
 */
package app.applications.ui

import android.os.Bundle
import android.view.View
import app.ui.binding.PromoteSuccessSheetBinding
import app.ui.photo.BaseBindingBottomSheetFragment
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.applications.network.entities.NewApplication

class PremiumBoosterStep2Fragment : BaseBindingBottomSheetFragment<PromoteSuccessSheetBinding>() {

    lateinit var application: NewApplication
    /**
     * Private and fixed to the empty default, so continuing does nothing beyond dismissing.
     */
    private val onContinue: () -> Unit = { defaultOnContinue() }

    private fun defaultOnContinue() {

    }

    fun closeDialog() {
        dismiss()
    }

    private fun onCloseClick(view: View) {
        closeDialog()
    }

    private fun onContinueClick(view: View) {
        continueBoosting()
    }

    private fun continueBoosting() {
        // Runs the continue hook before the sheet is dismissed.
        onContinue()
        dismiss()
    }

    override fun createBinding(): PromoteSuccessSheetBinding {
        return PromoteSuccessSheetBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val fontRegistry = FontRegistry.getInstance()

        binding.titleLabel.typeface = fontRegistry.boldTypeface
        binding.positionLabel.typeface = fontRegistry.boldTypeface
        binding.companyLabel.typeface = fontRegistry.mediumTypeface
        binding.subtitleLabel.typeface = fontRegistry.mediumTypeface
        binding.nextButton.typeface = fontRegistry.boldTypeface

        binding.closeButton.setOnClickListener { view -> onCloseClick(view) }

        // labels
        binding.titleLabel.text = LocalizationManager.getInstance().translate("premium_application_booster_step2_header_you_have_successfull")
        binding.positionLabel.text = application.advertisement.position
        binding.companyLabel.text = application.advertiser.name

        // premium and superLikes must both be non-null, or the !! throws. One is subtracted from
        // the stored count: 3 gives 2 and the "X more" text with X replaced by 2, while 1 gives 0
        // and the no-more-boosts text.
        val superLikes = application.premium!!.superLikes!! - 1
        binding.subtitleLabel.text = if(superLikes > 0) {
            LocalizationManager.getInstance().translate("premium_application_booster_step2_copy1_you_have_x_more_boos")
                .replace("X", superLikes.toString())
        } else {
            LocalizationManager.getInstance().translate("premium_application_booster_step2_copy2_you_have_no_more_boo")

        }

        // buttons
        binding.nextButton.setOnClickListener { view -> onContinueClick(view) }
        binding.nextButton.text = LocalizationManager.getInstance().translate("premium_application_booster_cta_continue")
    }


}
