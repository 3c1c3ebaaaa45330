/*
 * Info box that inflates its layout and sets its only text to the translation of a fixed
 * localization key. Both constructors require an AttributeSet, so the widget is created with
 * attributes, for example from layout XML.
 */
package hu.dalronor.ratings.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.RateWizardAnonymousInfoBoxBinding
import hu.dalronor.app.LocalizationManager

class AnonymusInfoBoxWidget : FrameLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    private fun initView(context: Context) {
        val binding = RateWizardAnonymousInfoBoxBinding.inflate(LayoutInflater.from(context), this, true)

        val onlyCount = getLocalizedText("rate_your_workplace_2_szurke_doboz_az_erte_your_information_wil")
        binding.onlyCountWillShowText.text = onlyCount
    }

    /**
     * Returns the translation of the key from the shared LocalizationManager.
     */
    fun getLocalizedText(id: String): String {
        return LocalizationManager.sharedInstance.translate(id)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }
}
