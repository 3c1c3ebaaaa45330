/*
 * Inflates the career premium layout, gives its labels regular or bold typefaces, underlines its
 * link-style texts, and wires the next and previous image buttons to page a horizontal scroll
 * view. populate clears the horizontal container and fills it with two job cells, each as wide as
 * the screen. Each arrow press therefore moves the scroll view by one view width. scrollForward
 * and scrollBack take the scroll view's current scrollX and width and keep the target inside the
 * content range.
 */
package hu.dalronor.premium.ui.fragments

import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import hu.dalronor.app.R
import hu.dalronor.premium.ui.cells.PremiumCareerJobListCell
import hu.dalronor.premium.ui.widgets.SnappingHorizontalScrollView
import hu.dalronor.app.FontRegistry

class PremiumCareerLayout : FrameLayout {

    constructor(context: Context) : super(context) {
        setUp(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setUp(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setUp(context)
    }

    private fun setUp(context: Context) {
        inflate(context, R.layout.premium_layout_career, this)

        // In the layout editor only the inflated views are built, and typefaces, underlines and
        // click listeners are applied only at runtime.
        if (isInEditMode) return

        // Runs after inflate, because every lookup inside it needs the inflated views to exist.
        applyTypefaces()

        findViewById<ImageView>(R.id.nextButton).setOnClickListener { onForwardClick(it) }
        findViewById<ImageView>(R.id.previousButton).setOnClickListener { onBackClick(it) }
    }

    private fun onForwardClick(view: View) {
        // The view with this id must be a SnappingHorizontalScrollView or the cast throws
        // ClassCastException, though scrollForward itself accepts any HorizontalScrollView.
        val scrollView = findViewById<View>(R.id.horizontalScrollView) as SnappingHorizontalScrollView
        scrollForward(scrollView)
    }

    private fun onBackClick(view: View) {
        val scrollView = findViewById<View>(R.id.horizontalScrollView) as SnappingHorizontalScrollView
        scrollBack(scrollView)
    }

    fun populate() {
        addJobCells()
    }

    private fun addJobCells() {
        // Clearing first keeps repeated populate calls from stacking extra cells after the
        // previous ones.
        findViewById<LinearLayout>(R.id.horizontalContainer).removeAllViews()

        // Always exactly two cells, and neither is given any data through bind.
        for (i in 0 until 2) {
            val cell = PremiumCareerJobListCell(context)
            cell.bind()

            // The cell is added before its params are read, so the container has given it
            // LinearLayout.LayoutParams and the cast on the next line succeeds.
            findViewById<LinearLayout>(R.id.horizontalContainer).addView(cell)
            // Each cell fills the whole screen width, so the scroll view pages through them.
            val params = cell.layoutParams as LinearLayout.LayoutParams
            params.width = resources.displayMetrics.widthPixels
            cell.layoutParams = params
        }
    }

    private fun applyTypefaces() {
        (findViewById<View>(R.id.careerTitleLabel) as TextView).setTypeface(FontRegistry.regularTypeface)
        (findViewById<View>(R.id.jobStatsTitleLabel) as TextView).setTypeface(FontRegistry.regularTypeface)
        (findViewById<View>(R.id.locationStatsTitleLabel) as TextView).setTypeface(FontRegistry.regularTypeface)
        (findViewById<View>(R.id.salariesTitleLabel) as TextView).setTypeface(FontRegistry.regularTypeface)

        (findViewById<View>(R.id.databaseTitleLabel) as TextView).setTypeface(FontRegistry.regularTypeface)
        (findViewById<View>(R.id.databaseLastWeekLabel) as TextView).setTypeface(FontRegistry.regularTypeface)
        (findViewById<View>(R.id.databaseSearchLabel) as TextView).setTypeface(FontRegistry.regularTypeface)
        (findViewById<View>(R.id.salariesDescriptionLabel) as TextView).setTypeface(FontRegistry.regularTypeface)

        (findViewById<View>(R.id.jobStatsValueLabel) as TextView).setTypeface(FontRegistry.boldTypeface)
        (findViewById<View>(R.id.salariesValueLabel) as TextView).setTypeface(FontRegistry.boldTypeface)
        (findViewById<View>(R.id.databaseSearchValueLabel) as TextView).setTypeface(FontRegistry.boldTypeface)

        (findViewById<View>(R.id.statsValueLabel) as TextView).setTypeface(FontRegistry.boldTypeface)

        val jobStatsLabel = findViewById<TextView>(R.id.showMoreJobStatsButton)
        jobStatsLabel.typeface = FontRegistry.boldTypeface

        val salariesShowMoreLabel = findViewById<TextView>(R.id.salariesShowMoreButton)
        salariesShowMoreLabel.typeface = FontRegistry.boldTypeface

        val databaseStatsLabel = findViewById<TextView>(R.id.showMoreDatabaseStatsButton)
        databaseStatsLabel.typeface = FontRegistry.boldTypeface

        val locationStatsLabel = findViewById<TextView>(R.id.showMoreLocationStatsButton)
        locationStatsLabel.typeface = FontRegistry.boldTypeface

        (findViewById<View>(R.id.salariesSubtitleLabel) as TextView).setTypeface(FontRegistry.boldTypeface)

        // Underlining replaces each text with a SpannableString built from the current text, so it
        // keeps whatever text the layout set and must run after that text is in place.
        underlineText(databaseStatsLabel)
        underlineText(jobStatsLabel)
        underlineText(locationStatsLabel)
        underlineText(salariesShowMoreLabel)
        underlineText(findViewById<View>(R.id.showAllJobsButton) as TextView)

        val careerShowMoreLabel = findViewById<TextView>(R.id.careerShowMoreLabel)
        careerShowMoreLabel.typeface = FontRegistry.regularTypeface

        val seminariumalJobDateLabel = findViewById<TextView>(R.id.jobDateLabel)
        seminariumalJobDateLabel.typeface = FontRegistry.regularTypeface

        (findViewById<View>(R.id.applicationsTitleLabel) as TextView).typeface = FontRegistry.regularTypeface
        (findViewById<View>(R.id.alertsTitleLabel) as TextView).typeface = FontRegistry.regularTypeface

        (findViewById<View>(R.id.jobDateValueLabel) as TextView).typeface = FontRegistry.boldTypeface
        (findViewById<View>(R.id.careerValueLabel) as TextView).typeface = FontRegistry.boldTypeface
        (findViewById<View>(R.id.alertsValueLabel) as TextView).typeface = FontRegistry.boldTypeface
        (findViewById<View>(R.id.applicationsValueLabel) as TextView).typeface = FontRegistry.boldTypeface

        underlineText(findViewById<View>(R.id.salariesHowToInterpretButton) as TextView)
        underlineText(findViewById<View>(R.id.databaseLastWeekHowButton) as TextView)
        underlineText(findViewById<View>(R.id.databaseSearchHowButton) as TextView)
    }

    /**
     * Wraps the whole current text in one UnderlineSpan; an empty text gets a zero-length span and
     * shows no underline.
     */
    private fun underlineText(tv: TextView) {
        val spanString = SpannableString(tv.text)
        spanString.setSpan(UnderlineSpan(), 0, tv.text.length, 0)
        tv.text = spanString
    }

    /** Scrolls one view width forward, stopping at the end of the content. */
    fun scrollForward(scrollView: HorizontalScrollView) {
        // With child width 2160 and view width 1080, maxOffset is 1080: from scrollX 0 the target
        // 1080 is allowed, and from scrollX 1080 the target 2160 is over the limit, so the view
        // stays at 1080.
        val maxWidth = scrollView.getChildAt(0).width
        val width = scrollView.width
        val maxOffset = maxWidth - width
        val offset = scrollView.scrollX + width
        if (offset <= maxOffset) {
            scrollView.smoothScrollTo(offset, 0)
        } else {
            scrollView.smoothScrollTo(maxOffset, 0)
        }
    }

    /** Scrolls one view width back, stopping at the start of the content. */
    fun scrollBack(scrollView: HorizontalScrollView) {
        val offset = scrollView.scrollX
        val scrollWidth = scrollView.width
        // With width 1080, scrollX 1500 goes back to 420, while scrollX 1080 or less goes straight
        // to 0, so the view never scrolls to a negative offset.
        if (offset > scrollWidth) {
            scrollView.smoothScrollTo(offset - scrollWidth, 0)
        } else {
            scrollView.smoothScrollTo(0, 0)
        }
    }
}
