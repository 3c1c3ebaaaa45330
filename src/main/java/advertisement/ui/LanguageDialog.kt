/*
 * Shows a popup for choosing English or Hungarian. Each button saves the language on the session's
 * auth manager, logs the choice and closes the popup through the main activity's back handling. It
 * then recreates that activity so its screens are built again in the new language.
 */
package advertisement.ui

import android.os.Bundle
import android.view.View
import app.settings.Language
import app.settings.UserSession
import app.ui.binding.EnglishWelcomeBinding
import app.ui.photo.BaseBindingPopupFragment
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry

class LanguageDialog : BaseBindingPopupFragment<EnglishWelcomeBinding>() {

    override fun createBinding(): EnglishWelcomeBinding {
        return EnglishWelcomeBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        binding.titleLabel.typeface = FontRegistry.mediumTypeface
        binding.subtitleLabel.typeface = FontRegistry.boldTypeface
        binding.englishButton.typeface = FontRegistry.boldTypeface
        binding.hungarianButton.typeface = FontRegistry.boldTypeface
        
        binding.englishButton.setOnClickListener { onEnglishClick(it) }
        binding.hungarianButton.setOnClickListener { onHungarianClick(it) }
    }

    private fun onEnglishClick(clickedView: View) {
        UserSession.authManager.setLanguage(Language.ENGLISH)
        AnalyticsTracker().logLanguageTap("english")
        
        // Both lookups use !!, so the handler requires Application to hold a main activity. The
        // second lookup reads it again after the back press, before recreate.
        val mainActivity = Application.getInstance().mainActivity!!
        mainActivity.onBackPressed()
        
        val activity = Application.getInstance().mainActivity!!
        activity.recreate()
    }

    private fun onHungarianClick(clickedView: View) {
        // Mirrors onEnglishClick; only the language value and the logged label differ.
        UserSession.authManager.setLanguage(Language.HUNGARIAN)
        AnalyticsTracker().logLanguageTap("magyar")
        
        val mainActivity = Application.getInstance().mainActivity!!
        mainActivity.onBackPressed()
        
        val activity = Application.getInstance().mainActivity!!
        activity.recreate()
    }
}
