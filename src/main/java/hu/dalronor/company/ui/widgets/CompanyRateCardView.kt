/*
 * A rating card that shows one score card's value as text and stars, coloured from the card's own
 * colour strings. bindScoreCard hides the whole view when the score is empty or zero. Otherwise it
 * applies the colours, the text and the star rating in that order.
 */
package hu.dalronor.company.ui.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.CompanyRateCardBinding
import hu.dalronor.app.FontRegistry
import app.company.CompanyRatingsPage
import app.util.AppUtils
import app.util.ceilDecimal

class CompanyRateCardView : FrameLayout {
    private lateinit var binding: CompanyRateCardBinding

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        setUpBinding(context)
    }

    constructor(context: Context, attributeSet: AttributeSet, styleAttr: Int) : super(context, attributeSet, styleAttr) {
        setUpBinding(context)

    }

    private fun setUpBinding(context: Context) {
        binding = CompanyRateCardBinding.inflate(LayoutInflater.from(context), this, true)
        if (isInEditMode) return
        with(binding) {
            ratingValue.typeface = FontRegistry.boldTypeface
            ratingBar.setIndicator(true)
        }
    }

    fun bindScoreCard(card: CompanyRatingsPage.Evaluations.ScoreCard) {
        if (card.score.isEmpty() || card.score.replace(",", ".").toDouble() == 0.0) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }
        // Color.parseColor throws IllegalArgumentException for any colour string it cannot parse.
        binding.cardView.setCardBackgroundColor(Color.parseColor(card.backgroundColor))
        binding.ratingBar.setFillColor(Color.parseColor(card.iconColor))
        binding.ratingBar.setStarBackgroundColor(Color.parseColor(card.iconColorShadow))
        val rating = card.score.replace(",", ".").toDouble()
        var ceilDecimal = rating
        if (!rating.isNaN()) ceilDecimal = rating.ceilDecimal(1)
        // The text is left empty only for a NaN score: "NaN" parses to NaN, passes the zero check
        // and leaves ceilDecimal as NaN. Any other score shows the original string, not the
        // rounded value.
        if (ceilDecimal.isNaN()) {
            binding.ratingValue.text = ""
        } else {
            binding.ratingValue.text = card.score
        }
        // The stars use the parsed number, not the display string.
        binding.ratingBar.rating = AppUtils.adjustFraction(rating.toFloat())
    }
}
