/*
 * Shows a "would recommend" percentage as a colored progress ring inside a card. Both constructors
 * run setUpBinding, which inflates the layout into this view and sets the fonts and the translated
 * title, so the binding is ready before bindRecommendedCard is called. bindRecommendedCard hides
 * the whole card when the percentage is zero. Otherwise it colors the card, the ring and an
 * optional badge icon from the color strings in the RecommendedCard data.
 */
package hu.dalronor.company.ui.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.CompanyRecommendationCardBinding
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.util.AdActions
import app.company.CompanyRatingsPage
import app.util.AppUtils

class CompanyRecommendationCardView : FrameLayout {
    private lateinit var binding: CompanyRecommendationCardBinding

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setUpBinding(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setUpBinding(context)
    }

    private fun setUpBinding(context: Context) {
        binding = CompanyRecommendationCardBinding.inflate(
            LayoutInflater.from(context),
            this, true
        )

        // In the layout editor preview, setup stops here, after inflation and before the font and
        // translation lookups.
        if (isInEditMode) return

        binding.title.setTypeface(FontRegistry.boldTypeface)
        binding.title.text =
            LocalizationManager.getInstance()
                .translate("company_page_would_recommend_to_friends_usp")
        binding.percentValue.setTypeface(FontRegistry.boldTypeface)
        binding.percentValueSign.setTypeface(FontRegistry.boldTypeface)
    }

    fun bindRecommendedCard(recommendedCard: CompanyRatingsPage.Evaluations.RecommendedCard) {
        // A zero percentage hides the card and returns early, so any previously bound text and
        // colors stay on the hidden views.
        if (recommendedCard.percentage == 0) {
            visibility = GONE
            return
        }

        // Visibility is set back explicitly because a view bound earlier with zero percent would
        // still be GONE.
        visibility = VISIBLE
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so every
        // color field used here must hold a valid color string such as "#RRGGBB".
        binding.card.setCardBackgroundColor(Color.parseColor(recommendedCard.backgroundColor))
        binding.percentValue.text = recommendedCard.percentage.toString()
        // The ring size is 52 dp converted to pixels for the current screen density.
        binding.progressBar.indicatorSize = AppUtils.dpToPxInt(context, 52)
        binding.progressBar.progress = recommendedCard.percentage
        binding.progressBar.trackColor = Color.parseColor(recommendedCard.iconColorShadow)
        binding.progressBar.setIndicatorColor(Color.parseColor(recommendedCard.iconColor))

        // The indeterminate drawable is tinted with the same iconColor when it exists, so an
        // indeterminate ring matches the determinate one.
        binding.progressBar.indeterminateDrawable?.setColorFilter(
            Color.parseColor(recommendedCard.iconColor),
            PorterDuff.Mode.SRC_IN
        )

        // The badge is loaded from badgePath and tinted with iconColor; without a badge, the icon
        // is hidden and takes no space.
        if (recommendedCard.badge) {
            binding.icon.visibility = VISIBLE
            AdActions.loadImage(recommendedCard.badgePath, binding.icon)
            binding.icon.imageTintList =
                ColorStateList.valueOf(Color.parseColor(recommendedCard.iconColor))
        } else {
            binding.icon.visibility = GONE
        }
    }
}
