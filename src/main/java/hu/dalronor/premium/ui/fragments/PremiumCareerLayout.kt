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
import resources.AppFonts
import resources.ViewIds

/**
 * Career tab of the premium section. It inflates its layout, applies fonts, and lets the arrow
 * buttons page a horizontal scroll view of job cells.
 */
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

        // Inflation runs first so the layout editor preview still shows the views. Fonts and click
        // listeners are skipped there.
        if (isInEditMode) return

        applyTypefaces()

        findViewById<ImageView>(ViewIds.nextButton).setOnClickListener { onForwardClick(it) }
        findViewById<ImageView>(ViewIds.previousButton).setOnClickListener { onBackClick(it) }
    }

    private fun onForwardClick(view: View) {
        // The cast throws ClassCastException unless the layout defines this id as a
        // SnappingHorizontalScrollView, although scrollForward needs only a HorizontalScrollView.
        val scrollView = findViewById<View>(ViewIds.horizontalScrollView) as SnappingHorizontalScrollView
        scrollForward(scrollView)
    }

    private fun onBackClick(view: View) {
        val scrollView = findViewById<View>(ViewIds.horizontalScrollView) as SnappingHorizontalScrollView
        scrollBack(scrollView)
    }

    fun populate() {
        addJobCells()
    }

    private fun addJobCells() {
        // The container is cleared first so that calling populate again replaces the cells instead
        // of appending more.
        findViewById<LinearLayout>(ViewIds.horizontalContainer).removeAllViews()

        // Exactly two cells are built on every call.
        for (i in 0 until 2) {
            val cell = PremiumCareerJobListCell(context)
            cell.setUp()

            // The cell is added before its layout params are read, because addView gives it
            // LinearLayout.LayoutParams. Before that, layoutParams is null and the cast would
            // fail.
            findViewById<LinearLayout>(ViewIds.horizontalContainer).addView(cell)
            // Each cell fills the whole screen width, so the scroll view pages through them.
            val params = cell.layoutParams as LinearLayout.LayoutParams
            params.width = resources.displayMetrics.widthPixels
            cell.layoutParams = params
        }
    }

    private fun applyTypefaces() {
        (findViewById<View>(ViewIds.careerTitleLabel) as TextView).setTypeface(AppFonts.regular())
        (findViewById<View>(ViewIds.jobStatsTitleLabel) as TextView).setTypeface(AppFonts.regular())
        (findViewById<View>(ViewIds.locationStatsTitleLabel) as TextView).setTypeface(AppFonts.regular())
        (findViewById<View>(ViewIds.salariesTitleLabel) as TextView).setTypeface(AppFonts.regular())

        (findViewById<View>(ViewIds.databaseTitleLabel) as TextView).setTypeface(AppFonts.regular())
        (findViewById<View>(ViewIds.databaseLastWeekLabel) as TextView).setTypeface(AppFonts.regular())
        (findViewById<View>(ViewIds.databaseSearchLabel) as TextView).setTypeface(AppFonts.regular())
        (findViewById<View>(ViewIds.salariesDescriptionLabel) as TextView).setTypeface(AppFonts.regular())

        (findViewById<View>(ViewIds.jobStatsValueLabel) as TextView).setTypeface(AppFonts.bold())
        (findViewById<View>(ViewIds.salariesValueLabel) as TextView).setTypeface(AppFonts.bold())
        (findViewById<View>(ViewIds.databaseSearchValueLabel) as TextView).setTypeface(AppFonts.bold())

        (findViewById<View>(ViewIds.statsValueLabel) as TextView).setTypeface(AppFonts.bold())

        val jobStatsLabel = findViewById<TextView>(ViewIds.showMoreJobStatsButton)
        jobStatsLabel.typeface = AppFonts.bold()

        val salariesShowMoreLabel = findViewById<TextView>(ViewIds.salariesShowMoreButton)
        salariesShowMoreLabel.typeface = AppFonts.bold()

        val databaseStatsLabel = findViewById<TextView>(ViewIds.showMoreDatabaseStatsButton)
        databaseStatsLabel.typeface = AppFonts.bold()

        val locationStatsLabel = findViewById<TextView>(ViewIds.showMoreLocationStatsButton)
        locationStatsLabel.typeface = AppFonts.bold()

        (findViewById<View>(ViewIds.salariesSubtitleLabel) as TextView).setTypeface(AppFonts.bold())

        // These labels get their typeface first and are then underlined. Underlining wraps their
        // current text, so it must run after that text is set.
        underlineText(databaseStatsLabel)
        underlineText(jobStatsLabel)
        underlineText(locationStatsLabel)
        underlineText(salariesShowMoreLabel)
        underlineText(findViewById<View>(ViewIds.showAllJobsButton) as TextView)

        val careerShowMoreLabel = findViewById<TextView>(ViewIds.careerShowMoreLabel)
        careerShowMoreLabel.typeface = AppFonts.regular()

        val seminariumalJobDateLabel = findViewById<TextView>(ViewIds.jobDateLabel)
        seminariumalJobDateLabel.typeface = AppFonts.regular()

        (findViewById<View>(ViewIds.applicationsTitleLabel) as TextView).typeface = AppFonts.regular()
        (findViewById<View>(ViewIds.alertsTitleLabel) as TextView).typeface = AppFonts.regular()

        (findViewById<View>(ViewIds.jobDateValueLabel) as TextView).typeface = AppFonts.bold()
        (findViewById<View>(ViewIds.careerValueLabel) as TextView).typeface = AppFonts.bold()
        (findViewById<View>(ViewIds.alertsValueLabel) as TextView).typeface = AppFonts.bold()
        (findViewById<View>(ViewIds.applicationsValueLabel) as TextView).typeface = AppFonts.bold()

        underlineText(findViewById<View>(ViewIds.salariesHowToInterpretButton) as TextView)
        underlineText(findViewById<View>(ViewIds.databaseLastWeekHowButton) as TextView)
        underlineText(findViewById<View>(ViewIds.databaseSearchHowButton) as TextView)
    }

    /**
     * Underlines the whole current text. Empty text gets a 0..0 span. Any text set later replaces
     * the span and drops the underline.
     */
    private fun underlineText(tv: TextView) {
        val spanString = SpannableString(tv.text)
        spanString.setSpan(UnderlineSpan(), 0, tv.text.length, 0)
        tv.text = spanString
    }

    /** Scrolls one view width forward, stopping at the end of the content. */
    fun scrollForward(scrollView: HorizontalScrollView) {
        // The offset is capped at child width minus view width. With a 3000 px child and a 1080 px
        // view, maxOffset is 1920. From scrollX 1080 the next offset would be 2160, so the view
        // scrolls to 1920.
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
        // The offset floors at zero. With a 1080 px view, scrollX 1500 goes to 420, and scrollX
        // 1080 or less goes to 0.
        val offset = scrollView.scrollX
        val scrollWidth = scrollView.width
        if (offset > scrollWidth) {
            scrollView.smoothScrollTo(offset - scrollWidth, 0)
        } else {
            scrollView.smoothScrollTo(0, 0)
        }
    }
}
