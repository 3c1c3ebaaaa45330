/*
 * Shows a bottom sheet asking whether to boost one job application, with the boosts left and the
 * user's standing taken from application.premium. The caller must set application before the view
 * is created. The boost button posts a boost request for the advertisement id with a
 * PremiumBoosterStep1Listener. On HTTP 200 that listener dismisses this sheet, runs onSuccess,
 * broadcasts ApplicationChangedEvent and opens PremiumBoosterStep2Fragment with the same
 * application. Close and cancel only dismiss.
 */
package app.applications.ui

import android.os.Bundle
import android.view.View
import analytics.ResultCallback
import app.settings.ApplicationChangedEvent
import app.ui.binding.ApplicationsPromoteSheetBinding
import app.ui.photo.BaseBindingBottomSheetFragment
import data.premium.SubscriptionRequests
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.applications.network.entities.NewApplication
import org.greenrobot.eventbus.EventBus

class PremiumBoosterStep1Fragment : BaseBindingBottomSheetFragment<ApplicationsPromoteSheetBinding>() {

    lateinit var application: NewApplication
    /**
     * A hook the host can replace to react after a successful boost; by default it does nothing.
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

    private fun onCancelClick(view: View) {
        closeDialog()
    }

    private fun onBoostClick(view: View) {
        boostApplication()
    }

    private fun boostApplication() {
        // The spinner takes the place of the button while the request runs. INVISIBLE keeps the
        // button's space, and the listener restores it on any response.
        binding.promoteButtonLoadingIndicator.visibility = View.VISIBLE
        binding.promoteButton.visibility = View.INVISIBLE

        SubscriptionRequests.boost(application.advertisement.id)
            .setCallback(PremiumBoosterStep1Listener(binding, this))
            .build()
            .post()
    }

    private fun showBoosterStep2() {
        val step2Fragment = PremiumBoosterStep2Fragment()
        step2Fragment.application = application
        // Uses the main activity's fragment manager, because by the time the listener calls this
        // the sheet has already been dismissed. Throws if no main activity is set.
        step2Fragment.show(Application.getInstance().mainActivity!!.supportFragmentManager, step2Fragment.tag)
    }

    override fun createBinding(): ApplicationsPromoteSheetBinding {
        return ApplicationsPromoteSheetBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val fontRegistry = FontRegistry.getInstance()

        binding.titleLabel.typeface = fontRegistry.boldTypeface
        binding.positionLabel.typeface = fontRegistry.boldTypeface
        binding.companyLabel.typeface = fontRegistry.mediumTypeface
        binding.subtitleLabel.typeface = fontRegistry.mediumTypeface
        binding.promoteButton.typeface = fontRegistry.boldTypeface
        binding.cancelButton.typeface = fontRegistry.boldTypeface
        binding.standingLabel.typeface = fontRegistry.boldTypeface

        binding.closeButton.setOnClickListener { view -> onCloseClick(view) }

        // labels
        binding.titleLabel.text = LocalizationManager.getInstance().translate("premium_application_booster_step1_header_would_you_like_to_us")
        binding.positionLabel.text = application.advertisement.position
        binding.companyLabel.text = application.advertiser.name
        // Replaces every capital X in the translated text with the boost count, e.g. superLikes 3
        // puts "3" where X stood. A missing premium or count shows "0".
        binding.subtitleLabel.text = LocalizationManager.getInstance().translate("premium_application_booster_step1_copy1_you_have_x_more_boos")
            .replace("X", application.premium?.superLikes?.toString() ?: "0")
        // The same substitution with the user's ranking, again falling back to "0".
        binding.standingLabel.text = LocalizationManager.getInstance().translate("premium_application_booster_step1_copy2_(cta_fel_you_are_currently_x(")
            .replace("X", application.premium?.userRanking?.toString() ?: "0")

        // buttons
        binding.promoteButton.text = LocalizationManager.getInstance().translate("premium_application_booster_cta_boost_application")
        binding.cancelButton.text = LocalizationManager.getInstance().translate("premium_application_booster_masodlagos_cta_cancel")

        binding.cancelButton.setOnClickListener { view -> onCancelClick(view) }
        binding.promoteButton.setOnClickListener { view -> onBoostClick(view) }
    }

    class PremiumBoosterStep1Listener(private val binding: ApplicationsPromoteSheetBinding,
                                      private val fragment: PremiumBoosterStep1Fragment
    ): ResultCallback {
        /**
         * Any code other than 200 only restores the button, and the sheet stays open.
         */
        override fun onResult(responseCode: Int, data: Any?) {
            binding.promoteButtonLoadingIndicator.visibility = View.INVISIBLE
            binding.promoteButton.visibility = View.VISIBLE

            // Dismisses before opening step 2, so the two sheets are never shown together.
            if (responseCode == 200) {
                fragment.dismiss()
                fragment.onSuccess()
                EventBus.getDefault().post(ApplicationChangedEvent())
                fragment.showBoosterStep2()
            }
        }
    }


}
