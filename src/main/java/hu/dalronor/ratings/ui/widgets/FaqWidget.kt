/*
 * FAQ block with a bold title and two question buttons, each labelled with translated text.
 * Tapping the first button calls AdActions.showReviewInfoOne, and tapping the second calls
 * AdActions.showReviewGuidelines. The click handlers live in the companion object and reach a
 * context through the binding's buttons, so they hold no reference to the widget instance.
 */
package hu.dalronor.ratings.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.RateWizardFaqBinding
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.util.AdActions

class FaqWidget : FrameLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    private fun initView(context: Context) {
        val binding = RateWizardFaqBinding.inflate(LayoutInflater.from(context), this, true)

        binding.importantTextTitle.typeface = FontRegistry.boldTypeface
        val importantQuestionsTxt = getLocalizedText("rate_your_workplace_1_gyakran_ismetelt_ker_frequently_asked_que")
        binding.importantTextTitle.text = importantQuestionsTxt

        val qft1 = getLocalizedText("rate_your_workplace_1_gyik_kerdes_1_what_information_wil")
        // A "?" is appended to the translated text, so a translation "Question" is shown as
        // "Question?".
        binding.importantButton1.text = "$qft1?"
        binding.importantButton1.setOnClickListener {
            onFirstQuestionClick(binding, it)
        }

        val qft2 = getLocalizedText("rate_your_workplace_1_gyik_kerdes_2_what_to_look_out_for")
        binding.importantButton2.text = "$qft2?"
        binding.importantButton2.setOnClickListener {
            onSecondQuestionClick(binding, it)
        }
    }

    companion object {

        /**
         * Uses the button's context, which is the context the layout was inflated with.
         */
        private fun onFirstQuestionClick(binding: RateWizardFaqBinding, view: View) {
            val context = binding.importantButton1.context
            AdActions.showReviewInfoOne(context)
        }

        private fun onSecondQuestionClick(binding: RateWizardFaqBinding, view: View) {
            val context = binding.importantButton2.context
            AdActions.showReviewGuidelines(context)
        }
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
