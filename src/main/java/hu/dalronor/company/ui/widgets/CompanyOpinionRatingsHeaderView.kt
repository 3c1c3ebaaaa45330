/*
 * A header that shows a company rating as a number, a star bar and a subtitle, and exposes those
 * three views as public properties for callers to fill. Setup inflates the layout, copies the
 * views into the properties, makes the number bold and puts the bar into indicator mode.
 */
package hu.dalronor.company.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import app.ui.binding.OpinionRatingsHeaderBinding
import hu.dalronor.app.FontRegistry

class CompanyOpinionRatingsHeaderView : FrameLayout {

    private lateinit var binding: OpinionRatingsHeaderBinding
    constructor(context: Context) : super(context) {
        setUpBinding(context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        setUpBinding(context)
    }

    constructor(context: Context, attributeSet: AttributeSet, styleAttr: Int) : super(context, attributeSet, styleAttr){
        setUpBinding(context)

    }

    private fun setUpBinding(context: Context) {
        binding = OpinionRatingsHeaderBinding.inflate(LayoutInflater.from(context), this, true)
        // In the layout preview the properties stay unassigned, because this returns before they
        // are set.
        if (isInEditMode) return
        with(binding) {
            // The qualifier is needed because these property names match the binding's, which
            // with(binding) would otherwise pick.
            this@CompanyOpinionRatingsHeaderView.ratingValue = ratingValue
            this@CompanyOpinionRatingsHeaderView.ratingBar = ratingBar
            this@CompanyOpinionRatingsHeaderView.subtitleLabel = subtitleLabel

            ratingValue.typeface = FontRegistry.boldTypeface
            // Indicator mode makes the bar display-only, so users cannot change the stars.
            ratingBar.setIndicator(true)
        }
    }

    lateinit var subtitleLabel: TextView
    lateinit var ratingValue: TextView
    lateinit var ratingBar: SimpleRatingBar
}
