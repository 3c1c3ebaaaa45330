package hu.dalronor.ratings.ui.widgets

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.settings.UserSession
import app.ui.binding.StartRateBinding
import app.util.ViewStyler
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import ratings.wizard.RateWizardCompanyFragment

/**
 * Card with a rate button that opens the first rating-wizard page. It has only the constructors
 * that take an AttributeSet, as the layouts that hold it need.
 */
class StartRateWidget : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        val binding = StartRateBinding.inflate(LayoutInflater.from(context), this, true)
        if (isInEditMode) return
        binding.title.typeface = FontRegistry.mediumTypeface
        binding.rateButton.typeface = FontRegistry.boldTypeface
        ViewStyler.stylePrimaryButton(binding.rateButton)
        binding.rateButton.setOnClickListener { onRateClick(it) }
    }

    /**
     * The button locks first and unlocks after two seconds, whether or not a screen was opened; a
     * guest's tap opens nothing.
     */
    private fun onRateClick(view: View) {
        view.isClickable = false
        if (UserSession.getInstance().isLoggedIn) {
            Application.getInstance().mainActivity?.pushFragment(RateWizardCompanyFragment())
        }
        Handler().postDelayed({ view.isClickable = true }, 2000)
    }
}
