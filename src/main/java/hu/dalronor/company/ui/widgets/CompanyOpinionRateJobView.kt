/*
 * A card that shows a translated title, a subtitle and a label for reviewing another workplace,
 * and exposes these views and the ratings block through public properties for callers to fill or
 * wire up. setUpBinding inflates the layout, copies the bound views into those properties, and
 * then applies fonts and texts.
 */
package hu.dalronor.company.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.binding.OpinionRateJobViewBinding
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager

class CompanyOpinionRateJobView : FrameLayout {
    private lateinit var binding: OpinionRateJobViewBinding

    constructor(context: Context) : super(context) {
        setUpBinding(context)

    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        setUpBinding(context)

    }

    constructor(context: Context, attributeSet: AttributeSet, styleAttr: Int) : super(context, attributeSet, styleAttr) {
        setUpBinding(context)

    }

    private fun setUpBinding(context: Context) {
        binding = OpinionRateJobViewBinding.inflate(LayoutInflater.from(context), this, true)
        // In edit mode this returns before the public properties are assigned, so they stay
        // uninitialized in the layout preview.
        if (isInEditMode) return
        with(binding) {
            rateTitle2 = rateTitle
            reviewOtherWorkplace2 = reviewOtherWorkplace
            subtitleLabel2 = subtitleLabel
            // Only this line needs the qualifier: inside with(binding) the bare name ratingsBlock
            // resolves to the binding's view, while the other properties avoid the clash with
            // their 2 suffix.
            this@CompanyOpinionRateJobView.ratingsBlock = ratingsBlock

            rateTitle.typeface = FontRegistry.boldTypeface
            reviewOtherWorkplace.typeface = FontRegistry.regularTypeface
            subtitleLabel.typeface = FontRegistry.regularTypeface

            // Each text is looked up by key through LocalizationManager, so the wording follows
            // its current translations.
            subtitleLabel.text = LocalizationManager.getInstance().translate("company_page_review_your_former_o")
            rateTitle.text = LocalizationManager.getInstance().translate("company_page_review_your_employer")
            reviewOtherWorkplace.text = LocalizationManager.getInstance().translate("company_page_link_review_another_compa")

        }
    }

    lateinit var rateTitle2: TextView
    lateinit var reviewOtherWorkplace2: TextView
    lateinit var subtitleLabel2: TextView
    lateinit var ratingsBlock: LinearLayoutCompat
}
