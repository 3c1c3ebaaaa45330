/*
 * Lets the user pick Hungarian or English on a settings popup and stores the choice only when Save
 * is pressed. The two radio images use View.isSelected as their state. The select methods flip
 * both flags, and updateRadioButtons redraws the images from them. Saving writes the language to
 * UserSession, leaves through the toolbar's back action and logs the saved language code.
 */
package app.accessibility

import android.os.Bundle
import android.view.View
import app.settings.Language
import app.settings.UserSession
import app.ui.binding.LanguageSettingsBinding
import app.ui.photo.BaseBindingPopupFragment
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R

class LanguageFragment : BaseBindingPopupFragment<LanguageSettingsBinding>() {

    override fun createBinding(): LanguageSettingsBinding =
        LanguageSettingsBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.toolbar.showBackButton()

        binding.hungarianLabel.typeface = FontRegistry.mediumTypeface
        binding.englishLabel.typeface = FontRegistry.mediumTypeface
        binding.saveButton.typeface = FontRegistry.boldTypeface

        // Any language other than ENGLISH starts with Hungarian selected. Both flags start false,
        // so setting one is enough here.
        if (UserSession.getInstance().getLanguage() == Language.ENGLISH) {
            binding.englishRadioButton.isSelected = true
        } else {
            binding.hungarianRadioButton.isSelected = true
        }
        // Without this redraw the images would not match the initial flags.
        updateRadioButtons()

        binding.hungarianButton.setOnClickListener {
            onHungarianClicked(it)
        }
        binding.englishButton.setOnClickListener {
            onEnglishClicked(it)
        }
        binding.saveButton.setOnClickListener {
            onSaveClicked(it)
        }

        // Run once here so the title and the save label are set on first display.
        onLanguageChanged()
    }

    override fun onLanguageChanged() {
        super.onLanguageChanged()

        binding.toolbar.actionBarTitle.text = translate("language_screen_title")
        binding.saveButton.text = translate("language_screen_save_button")
    }

    private fun onHungarianClicked(it: View?) { selectHungarian() }
    private fun selectHungarian() {
        binding.hungarianRadioButton.isSelected = true
        binding.englishRadioButton.isSelected = false
        updateRadioButtons()
    }

    private fun onEnglishClicked(it: View?) { selectEnglish() }
    private fun selectEnglish() {
        binding.englishRadioButton.isSelected = true
        binding.hungarianRadioButton.isSelected = false
        updateRadioButtons()
    }

    private fun onSaveClicked(it: View?) {
        // The unselected case means Hungarian, since after setup exactly one flag is true and each
        // select method clears the other.
        if (binding.englishRadioButton.isSelected) {
            UserSession.getInstance().setLanguage(Language.ENGLISH)
        } else {
            UserSession.getInstance().setLanguage(Language.HUNGARIAN)
        }
        binding.toolbar.toolbar.defaultBack()
        // The code is read back from the session after setLanguage, so it reports the stored
        // value.
        AnalyticsTracker().logLanguageTap(UserSession.getInstance().getLanguage().code())
    }

    /**
     * Each image shows the on drawable exactly when its own isSelected flag is true.
     */
    private fun updateRadioButtons() {
        binding.hungarianRadioButton.setImageResource(
            if (binding.hungarianRadioButton.isSelected) R.drawable.settings_language_radiobutton_on
            else R.drawable.settings_language_radiobutton_off
        )
        binding.englishRadioButton.setImageResource(
            if (binding.englishRadioButton.isSelected) R.drawable.settings_language_radiobutton_on
            else R.drawable.settings_language_radiobutton_off
        )
    }
}
