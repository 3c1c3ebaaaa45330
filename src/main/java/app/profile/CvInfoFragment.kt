/*
 * Shows a static help screen for the CV generator, opened from the generator's info title. It
 * turns on the toolbar back button and sets the translated title, then gives each of three steps a
 * bold title and a regular-weight description.
 */
package app.profile

import android.os.Bundle
import android.view.View
import app.ui.binding.CvGeneratorInfoBinding
import app.ui.photo.BaseBindingPopupFragment
import hu.dalronor.app.FontRegistry

class CvInfoFragment : BaseBindingPopupFragment<CvGeneratorInfoBinding>() {

    override fun createBinding(): CvGeneratorInfoBinding {
        return CvGeneratorInfoBinding.inflate(layoutInflater)
    }

    /**
     * Every text comes from translate with a fixed key, and each view gets its typeface set just
     * before its text.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ui = binding
        ui.toolbar.toolbar.showBackButton()
        ui.toolbar.actionBarTitle.text = translate("cv_generator_info_screen_title")
        ui.step1Title.typeface = FontRegistry.instance.boldTypeface
        ui.step1Title.text = translate("cv_generator_info_step_1_title")
        ui.step2Title.typeface = FontRegistry.instance.boldTypeface
        ui.step2Title.text = translate("cv_generator_info_step_2_title")
        ui.step3Title.typeface = FontRegistry.instance.boldTypeface
        ui.step3Title.text = translate("cv_generator_info_step_3_title")
        ui.step1Info.typeface = FontRegistry.instance.regularTypeface
        ui.step1Info.text = translate("cv_generator_info_step_1_info")
        ui.step2Info.typeface = FontRegistry.instance.regularTypeface
        ui.step2Info.text = translate("cv_generator_info_step_2_info")
        ui.step3Info.typeface = FontRegistry.instance.regularTypeface
        ui.step3Info.text = translate("cv_generator_info_step_3_info")
    }
}
