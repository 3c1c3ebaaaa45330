/*
 * Shows a company's job advertisements from a search response, with a filter block whose
 * visibility a button toggles. initViews inflates the layout and wires the toggle once. bind
 * passes the filters and filterListener to the filter view, sets a result count title, and
 * rebuilds the list with one AdvertisementView and a 1 dp separator per advertisement. Tapping an
 * advertisement pushes a detail fragment for that position.
 */
package hu.dalronor.company.ui.fragments

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import advertisement.ui.DetailFragment
import app.account.UserAccount
import app.company.SearchResponse
import app.ui.binding.CompanyTabBinding3
import app.util.AppUtils
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.Application
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.company.ui.widgets.CompanyRateFilterBlockView
import hu.dalronor.search.ui.widgets.AdvertisementView

class CompanyJobsTab : FrameLayout {

    private lateinit var binding: CompanyTabBinding3
    /**
     * Lateinit and read in bind, so it must be assigned before the first bind call.
     */
    lateinit var filterListener:  CompanyRateFilterBlockView.FilterListener

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initViews(context)
    }

    /**
     * Clears the list before adding views, so rebinding replaces the previous advertisements
     * instead of adding to them.
     */
    fun bind(entity: SearchResponse, account: UserAccount?, previousSearchUserAccount: UserAccount?) {
        binding.filter.bindJobs(entity.filters, account, previousSearchUserAccount)
        binding.filter.filterListener = filterListener

        binding.advertisementsBlock.removeAllViews()
        // "{x}" becomes the advertisement count, so 7 advertisements put "7" in place of the
        // placeholder.
        binding.ratingTitle.text =
            LocalizationManager.getInstance().translate("company_page_x_results")
                .replace("{x}", entity.advertisement.size.toString())

        val articles = entity.advertisement

        // Every advertisement, including the last, is followed by a separator line.
        for ((index, item) in articles.withIndex()) {
            val av = AdvertisementView(context)
            av.bind(item, articles, index)
            av.setOnClickListener {
                // The detail fragment receives the whole list and the tapped index. Nothing
                // happens if there is no main activity.
                Application.instance.mainActivity?.pushFragment(
                    DetailFragment.newInstance(
                        articles,
                        index,
                        true
                    )
                )
            }
            binding.advertisementsBlock.addView(av)

            val breaklineView = View(context)
            // The line is full width and 1 dp tall, converted to pixels for this context.
            val linearParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                AppUtils.dpToPxInt(context, 1)
            )
            breaklineView.layoutParams = linearParams
            breaklineView.setBackgroundColor(context.resources.getColor(R.color.company_separator))
            binding.advertisementsBlock.addView(breaklineView)
        }
    }

    private fun initViews(context: Context) {
        val layoutInflater = LayoutInflater.from(context)
        binding = CompanyTabBinding3.inflate(layoutInflater, this, true)

        // Layout preview stops here, before the font singleton is used.
        if(isInEditMode) return

        binding.ratingTitle.typeface = FontRegistry.boldTypeface

        // Each tap flips the filter block between GONE and VISIBLE.
        binding.filterButton.setOnClickListener {
            if (binding.filter.visibility == GONE)
                binding.filter.visibility = VISIBLE
            else
                binding.filter.visibility = GONE
        }
    }
}
