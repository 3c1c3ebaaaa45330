/*
 * Builds the contents of a card-like block at runtime. The inflated binding supplies a cardView
 * and a blockRoot container, and each add method creates or inflates one row, styles it with
 * FontRegistry typefaces and appends it to blockRoot, so rows appear in the order the add calls
 * are made. clearItems empties the container so the block can be rebuilt. Most rows get 14 dp side
 * margins unless a flag turns them off. Several methods cast a row's layout params to
 * LinearLayout.LayoutParams after adding it, so blockRoot has to be a LinearLayout. flattenCard
 * and applyCardStyle change the card's own look and do not touch the rows.
 */
package hu.dalronor.company.ui.widgets

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.CompanyBlockViewBinding
import com.google.android.material.progressindicator.CircularProgressIndicator
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.util.AdActions
import app.util.AppUtils
import app.util.ceilDecimal

class CompanyBlockView : FrameLayout {
    /**
     * Every constructor sets this through initBinding before any other method can run, and all add
     * methods write into its blockRoot.
     */
    private lateinit var binding: CompanyBlockViewBinding

    constructor(context: Context) : super(context) {
        initBinding(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initBinding(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initBinding(context)
    }

    /**
     * Inflates with attachToRoot true, so the layout becomes a child of this FrameLayout straight
     * away.
     */
    private fun initBinding(context: Context) {
        val inflater = LayoutInflater.from(context)
        binding = CompanyBlockViewBinding.inflate(inflater, this, true)
    }

    /**
     * Adds a full-width, centred, tappable text row in buttonBlue with a 48 dp minimum height.
     * Margins are 14 dp at top and bottom, and 14 dp at the sides unless noPaddingStart sets the
     * sides to 0.
     */
    fun addActionRow(strRes: String, onClickListener: View.OnClickListener, noPaddingStart: Boolean = false) {
        val titleText = TextView(context)
        titleText.typeface = FontRegistry.mediumTypeface
        titleText.gravity = Gravity.CENTER
        titleText.minHeight = AppUtils.dpToPxInt(context, 48)
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

        val textColor = context.getResources().getColor(R.color.buttonBlue)
        titleText.setTextColor(textColor)

        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        lp.setMargins(
            AppUtils.dpToPxInt(context, (if (noPaddingStart) 0 else 14)),
            AppUtils.dpToPxInt(context, 14),
            AppUtils.dpToPxInt(context, (if (noPaddingStart) 0 else 14)),
            AppUtils.dpToPxInt(context, 14)
        )
        titleText.setLayoutParams(lp)

        titleText.setText(strRes)

        titleText.setOnClickListener(onClickListener)
        binding.blockRoot.addView(titleText)
    }

    /**
     * Inflates without attaching, so the layout params come from blockRoot, then loads the logo
     * into the row's icon through AdActions.
     */
    fun addExtraItem(logoStr: String, title: String, noPaddingStart: Boolean = false) {
        val inflater = LayoutInflater.from(context)
        val extraItemView = inflater.inflate(R.layout.widget_company_extra_item, binding.blockRoot, false)

        val tittleTextView = extraItemView.findViewById<TextView>(R.id.extraTitle)
        tittleTextView.typeface = FontRegistry.mediumTypeface
        tittleTextView.setText(title)

        val logoImgView = extraItemView.findViewById<ImageView>(hu.dalronor.app.R.id.icon)

        AdActions.loadImage(logoStr, logoImgView)

        binding.blockRoot.addView(extraItemView)

        // Side margins of 14 dp, with top and bottom forced to 0, replace whatever margins the
        // inflated layout had.
        if (!noPaddingStart) {
            val lp = extraItemView.getLayoutParams() as LinearLayout.LayoutParams
            val pxPadding = AppUtils.dpToPxInt(context, 14)
            lp.setMargins(pxPadding, 0, pxPadding, 0)
            extraItemView.setLayoutParams(lp)
        }
    }

    /**
     * Shows a logo, a title, the percent as bold digits next to a separate bold sign view, and a
     * row of small dots. An empty logoStr hides the icon and moves the title to the start edge
     * instead of loading an image.
     */
    fun addPercentItem(logoStr: String, title: String, percent: Int, notLastElement: Boolean = false, dummyPoints: Boolean = false) {
        val extraItemView = LayoutInflater.from(context).inflate(R.layout.widget_company_percent_item, binding.blockRoot, false)

        val tittleTextView = extraItemView.findViewById<TextView>(R.id.percentTitle)

        if (logoStr.length > 0) {
            val logoImgView = extraItemView.findViewById<ImageView>(hu.dalronor.app.R.id.icon)
            AdActions.loadImage(logoStr, logoImgView)
        } else {
            val logoImgView = extraItemView.findViewById<ImageView>(hu.dalronor.app.R.id.icon)
            logoImgView.setVisibility(View.GONE)
            // percent title change margin start 0
            val lp = tittleTextView.getLayoutParams() as ConstraintLayout.LayoutParams
            lp.setMarginStart(0)
            tittleTextView.setLayoutParams(lp)
        }

        tittleTextView.typeface = FontRegistry.mediumTypeface
        tittleTextView.setText(title)

        val percentTextView = extraItemView.findViewById<TextView>(R.id.percentValue)
        val fontBold = FontRegistry.boldTypeface
        percentTextView.typeface = fontBold
        percentTextView.setText("" + percent)

        val percentSignTextView = extraItemView.findViewById<TextView>(R.id.percentSign)
        percentSignTextView.typeface = fontBold

        binding.blockRoot.addView(extraItemView)

        // The 14 dp side margins are applied when notLastElement is false, which is also the
        // default.
        if (!notLastElement) {
            val lp = extraItemView.getLayoutParams() as LinearLayout.LayoutParams
            val pxPadding = AppUtils.dpToPxInt(context, 14)
            lp.setMargins(pxPadding, 0, pxPadding, 0)
            extraItemView.setLayoutParams(lp)
        }

        // Draw points
        val pointView = extraItemView.findViewById<LinearLayout>(R.id.points)
        // pointView remove all children
        pointView.removeAllViews()

        // With dummyPoints the dot row becomes INVISIBLE rather than GONE, so it still takes up
        // its space.
        if (dummyPoints) {
            pointView.setVisibility(View.INVISIBLE)
            return
        }

        pointView.setVisibility(View.VISIBLE)
        // The range 0..pointCount is inclusive. A percent of 80 gives pointCount 5 and draws six
        // dots, while a percent of 100 gives 6 and draws seven.
        val pointCount = if (percent < 100) 5 else 6

        for (i in 0..pointCount) {
            val point = ImageView(context)
            point.setImageResource(R.drawable.percent_points_bg)
            point.setScaleType(ImageView.ScaleType.FIT_CENTER)
            pointView.addView(point)

            // This cast works because adding the dot to the LinearLayout pointView gave it
            // LinearLayout params. Each dot is 2 by 2 dp.
            val lp = point.getLayoutParams() as LinearLayout.LayoutParams
            lp.width = AppUtils.dpToPxInt(context, 2)
            lp.height = AppUtils.dpToPxInt(context, 2)
            // Only the final dot, where i equals pointCount, gets no end margin, so the 2.5 dp
            // gaps fall only between dots.
            if (i < pointCount) {
                lp.setMarginEnd(AppUtils.dpToPx(context, 2.5f).toInt())
            }
            point.setLayoutParams(lp)
        }
    }

    /**
     * Shows a title and a bold rating value. The side margins follow the same noPaddingStart rule
     * as addExtraItem.
     */
    fun addRatingItem(title: String, result: Double, noPaddingStart: Boolean = false) {
        val ratingItemView = LayoutInflater.from(context).inflate(R.layout.widget_company_rating_item, binding.blockRoot, false)

        val tittleTextView = ratingItemView.findViewById<TextView>(R.id.ratingTitle)
        tittleTextView.typeface = FontRegistry.mediumTypeface
        tittleTextView.setText(title)

        val ratingTextView = ratingItemView.findViewById<TextView>(R.id.ratingValue)
        ratingTextView.typeface = FontRegistry.boldTypeface

        // format rating to one decimal place
        var valueResult = result
        // ceilDecimal is skipped for NaN, and a NaN value then leaves the text blank instead of
        // printing "NaN".
        if (!valueResult.isNaN()) {
            valueResult = valueResult.ceilDecimal(1)
        }

        if (valueResult.isNaN()) {
            ratingTextView.setText("")
        } else {
            // The string form of a Double uses a dot, which is swapped for a comma, so a value of
            // 4.5 shows as "4,5" and 4.0 shows as "4,0".
            ratingTextView.setText(("" + valueResult).replace(".", ","))
        }

        binding.blockRoot.addView(ratingItemView)

        if (!noPaddingStart) {
            val lp = ratingItemView.getLayoutParams() as LinearLayout.LayoutParams
            val pxPadding = AppUtils.dpToPxInt(context, 14)
            lp.setMargins(pxPadding, 0, pxPadding, 0)
            ratingItemView.setLayoutParams(lp)
        }
    }

    /**
     * Builds the header row: the overall rating, the friends-recommendation figure as text and as
     * a circular progress indicator, and a caption translated by key through LocalizationManager.
     */
    fun addRatingHeader(rateTitle: String, result: Double, friendsRecommendationResult: Int) {
        val ratingItemView = LayoutInflater.from(context).inflate(R.layout.widget_company_rating_head, binding.blockRoot, false)

        val tittleTextView = ratingItemView.findViewById<TextView>(R.id.ratingTitle)
        val font = FontRegistry.mediumTypeface
        tittleTextView.typeface = font
        tittleTextView.setText(rateTitle)

        val ratingTextView = ratingItemView.findViewById<TextView>(R.id.ratingValue)
        val fontBold = FontRegistry.boldTypeface
        ratingTextView.typeface = fontBold

        // format rating to one decimal place
        var resultValue = result
        if (!resultValue.isNaN()) {
            resultValue = resultValue.ceilDecimal(1)
        }

        if (resultValue.isNaN()) {
            ratingTextView.setText("")
        } else {
            ratingTextView.setText(("" + resultValue).replace(".", ","))
        }

        val percentTextView = ratingItemView.findViewById<TextView>(R.id.percentValue)
        percentTextView.typeface = fontBold
        // A friendsRecommendationResult of 85 shows as "85%", and the same number is passed
        // unchanged as the indicator's progress.
        percentTextView.setText(friendsRecommendationResult.toString() + "%")
        percentTextView.setTextColor(context.getResources().getColor(R.color.buttonBlue))

        val percentTitleTextView = ratingItemView.findViewById<TextView>(R.id.recommendationTitle)
        percentTitleTextView.typeface = font
        val translator = LocalizationManager.getInstance()
        percentTitleTextView.setText(translator.translateWithArguments("company_page_would_recommend_to_friends_usp"))

        val mCircularProgressView = ratingItemView.findViewById<CircularProgressIndicator>(R.id.progressBar)

        mCircularProgressView.setProgress(friendsRecommendationResult)

        mCircularProgressView.setTrackColor(context.getResources().getColor(R.color.grayText))

        // The indeterminate drawable may be null, hence the safe call. When present it is tinted
        // with titleTextColor.
        val drawable = mCircularProgressView.getIndeterminateDrawable()
        drawable?.setColorFilter(context.getResources().getColor(R.color.titleTextColor), PorterDuff.Mode.SRC_IN)

        binding.blockRoot.addView(ratingItemView)

        val lp = ratingItemView.getLayoutParams() as LinearLayout.LayoutParams
        // Negative margins of 20 dp on both sides let the header reach past blockRoot's content
        // area horizontally, unlike the positive 14 dp used by the other rows.
        val pxPadding = AppUtils.dpToPxInt(context, -20)
        lp.setMargins(pxPadding, 0, pxPadding, 0)
        ratingItemView.setLayoutParams(lp)
    }

    /**
     * Adds a 1 dp full-width line in the company_separator colour. isLonely removes the 14 dp side
     * insets so the line spans the whole container.
     */
    fun addSeparator(isLonely: Boolean = false) {
        val separator = View(context)
        val pxStroke = AppUtils.dpToPxInt(context, 1)
        val separatorPx = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            pxStroke
        )
        val mpPadding = AppUtils.dpToPxInt(context, if (isLonely) 0 else 14)
        val marginMpPadding = AppUtils.dpToPxInt(context, if (isLonely) 0 else 14)
        separatorPx.setMargins(mpPadding, 0, marginMpPadding, 0)
        separator.setLayoutParams(separatorPx)
        val iconColor = context.getResources().getColor(R.color.company_separator)
        separator.setBackgroundColor(iconColor)

        binding.blockRoot.addView(separator)
    }

    /**
     * Adds a bold 14 sp heading that wraps its content. It uses the same margin rules as
     * addActionRow but has no click handler.
     */
    fun addTitleText(title: String, noPaddingStart: Boolean = false) {
        val titleText = TextView(context)
        titleText.typeface = FontRegistry.boldTypeface
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

        val iconColor = context.getResources().getColor(R.color.titleTextColor)
        titleText.setTextColor(iconColor)

        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        lp.setMargins(
            AppUtils.dpToPxInt(context, (if (noPaddingStart) 0 else 14)),
            AppUtils.dpToPxInt(context, 14),
            AppUtils.dpToPxInt(context, (if (noPaddingStart) 0 else 14)),
            AppUtils.dpToPxInt(context, 14)
        )
        titleText.setLayoutParams(lp)

        titleText.setText(title)

        binding.blockRoot.addView(titleText)
    }

    /**
     * Appends a view built by the caller without adding margins or styling.
     */
    fun addItemView(view: View) {
        binding.blockRoot.addView(view)
    }

    fun clearItems() {
        binding.blockRoot.removeAllViews()
    }

    /**
     * Removes the card's elevation, its corner radius and the margins around blockRoot, so the
     * block looks flat. The cast requires blockRoot's layout params to be FrameLayout ones.
     */
    fun flattenCard() {
        binding.cardView.setElevation(0f)
        binding.cardView.setRadius(0f)
        // Change margins to zero
        val lp = binding.blockRoot.getLayoutParams() as FrameLayout.LayoutParams
        lp.setMargins(0, 0, 0, 0)
        binding.blockRoot.setLayoutParams(lp)
    }

    /**
     * Gives cardView 16 dp of space above and CARD_SPACING (8) dp below, and puts the card_bg
     * drawable behind blockRoot.
     */
    fun applyCardStyle() {
        // change margin top 16.dp
        val lp = binding.cardView.getLayoutParams() as FrameLayout.LayoutParams
        lp.setMargins(0, AppUtils.dpToPxInt(context, 16), 0, AppUtils.dpToPxInt(context, CARD_SPACING))
        binding.cardView.setLayoutParams(lp)

        // Change background to card_bg
        binding.blockRoot.setBackgroundResource(R.drawable.card_bg)
    }

    companion object {
        /**
         * Bottom gap in dp that applyCardStyle leaves below a styled card.
         */
        const val CARD_SPACING = 8
    }
}
