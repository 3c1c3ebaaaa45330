/*
 * Shows one revealed job in a list cell: title, description, an optional promoted badge, the
 * company logo, a column of tag pills, and a button that opens the job's statistics page.
 * setupWith stores the job, fills the views, starts the logo load and rebuilds the tags through
 * setupTagsFor. The button's listener reads the stored job when it is clicked. Child views are
 * found through cachedView, which keeps each found view for the life of the cell.
 */
package hu.dalronor.premium.ui.cells

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import hu.dalronor.app.FontRegistry
import app.premium.PremiumWebPageFragment
import hu.dalronor.app.Application
import hu.dalronor.app.R
import hu.dalronor.app.MainActivity
import hu.dalronor.employee.ui.widget.TagView
import hu.dalronor.premium.network.entities.PremiumRevealedJob
import java.util.LinkedHashMap

class PremiumRevealedListCell : FrameLayout {
    /**
     * setupWith assigns this before it installs the click listener that reads it.
     */
    lateinit var job: PremiumRevealedJob
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    constructor(context: Context) : super(context) {
        inflateLayout(context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        inflateLayout(context)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) :
            super(context, attributeSet, defStyleAttr) {
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        // Attaching the layout to this cell makes its views searchable by cachedView.
        View.inflate(context, R.layout.premium_list_cell_revealed, this)
    }

    private fun openRevealedDetails() {
        val detail = PremiumWebPageFragment()
        detail.url = job.statUrl + "?platform=android"
        val app = Application.instance
        val activity = app.mainActivity as MainActivity
        activity.pushFragment(detail)
    }

    private fun setupTagsFor(job: PremiumRevealedJob) {
        (cachedView(R.id.tagsContainer) as LinearLayout).removeAllViews()

        // If averageSalary is null, an invitation tag is shown. If it is positive, the average is
        // shown. If it is zero or negative, no salary tag is added.
        if (job.averageSalary == null) {
            val noApplicantTag = TagView(context)
            noApplicantTag.setTagStyle(
                "Legyen az első jelentkezők között!",
                R.drawable.premium_tag_whitebg_bluetxt,
                Color.parseColor("#6B47D1")
            )
            (noApplicantTag.getCachedView(R.id.title) as TextView).typeface = FontRegistry.regularTypeface
            (cachedView(R.id.tagsContainer) as LinearLayout).addView(noApplicantTag)
        } else if (job.averageSalary > 0) {
            val averageTag = TagView(context)
            averageTag.setTagStyle(
                "Átlag bérigény nettó ${job.averageSalary} Ft",
                R.drawable.premium_tag_whitebg_bluetxt,
                Color.parseColor("#6B47D1")
            )
            (averageTag.getCachedView(R.id.title) as TextView).typeface = FontRegistry.regularTypeface
            (cachedView(R.id.tagsContainer) as LinearLayout).addView(averageTag)
        }

        // The applicant count tag is always added, so the container has at least one child.
        val applicantTag = TagView(context)
        applicantTag.setTagStyle(
            "${job.applicantCount} jelentkező",
            R.drawable.premium_tag_whitebg_bluetxt,
            Color.parseColor("#6B47D1")
        )
        (applicantTag.getCachedView(R.id.title) as TextView).typeface = FontRegistry.regularTypeface
        (cachedView(R.id.tagsContainer) as LinearLayout).addView(applicantTag)

        // A match tag is added only for a positive percentage. For example, with averageSalary
        // null, applicantCount 3 and matchPercentage 0, the container ends with two tags: the
        // invitation and "3 jelentkező".
        if (job.matchPercentage > 0) {
            val matchTag = TagView(context)
            matchTag.setTagStyle(
                "${job.matchPercentage}% megfelelés",
                R.drawable.premium_tag_whitebg_bluetxt,
                Color.parseColor("#6B47D1")
            )
            (matchTag.getCachedView(R.id.title) as TextView).typeface = FontRegistry.regularTypeface
            (cachedView(R.id.tagsContainer) as LinearLayout).addView(matchTag)
        }

        // 8 dp is converted to pixels for the current screen density and truncated, for example 16
        // px at density 2.0 or 12 px at 1.5.
        val marginSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f,
            resources.displayMetrics
        ).toInt()

        // A single LayoutParams object with wrap-content size is given to every tag. It replaces
        // the params that addView assigned, and its only margin is at the bottom.
        val tagMargin = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The loop then gives each tag the bottom margin. The tags layout is made visible
        // unconditionally afterwards, since the applicant tag always exists.
        for (i in 0 until (cachedView(R.id.tagsContainer) as LinearLayout).childCount) {
            val child = (
                    cachedView(R.id.tagsContainer)
                            as LinearLayout
                    ).getChildAt(i)
            tagMargin.setMargins(0, 0, 0, marginSize)
            child.layoutParams = tagMargin
        }

        (cachedView(R.id.tagsLayout) as LinearLayout).visibility = View.VISIBLE
    }

    // Finds a child view by id, remembering views that were found
    fun cachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                // Only views that were found are cached. Callers cast the result directly, so each
                // id they pass must exist in the inflated layout.
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Each call rebinds every view from the given job and replaces the button's click listener.
     */
    fun setupWith(job: PremiumRevealedJob) {
        this.job = job

        (cachedView(R.id.title) as TextView).typeface = FontRegistry.regularTypeface
        (cachedView(R.id.subtitle) as TextView).typeface = FontRegistry.boldTypeface
        (cachedView(R.id.promotedBadge) as TextView).typeface = FontRegistry.regularTypeface
        (cachedView(R.id.statisticsButton) as Button).typeface = FontRegistry.regularTypeface

        (cachedView(R.id.title) as TextView).text = job.title
        (cachedView(R.id.subtitle) as TextView).text = job.description
        (cachedView(R.id.promotedBadge) as TextView).visibility = if(job.isPromoted) {
            View.VISIBLE
        } else {
            // GONE removes the badge from the layout, so a job that is not promoted leaves no
            // empty space for it.
            View.GONE
        }

        // Glide shows the placeholder while the logo loads, when the load fails, and when logoUrl
        // is null. Loading into the same ImageView replaces any earlier request for that view, so
        // a recycled cell shows only the current job's logo.
        Glide.with(context!!)
            .load(job.logoUrl)
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .fallback(R.drawable.placeholder)
            ).into(
                cachedView(R.id.logoImage) as ImageView
            )

        // The tags are rebuilt while the logo request may still be loading, since Glide completes
        // it asynchronously.
        setupTagsFor(job)

        (cachedView(R.id.statisticsButton) as Button).setOnClickListener { openRevealedDetails() }
    }
}
