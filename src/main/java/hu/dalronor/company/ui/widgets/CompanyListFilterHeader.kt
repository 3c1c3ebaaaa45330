/*
 * Shows the total company count next to a badge with the number of active filters, plus a
 * sort-and-filter button. The host gives the button its click handling through
 * setFilterClickListener. bindEntity sets companiesEntity, so reading that property before the
 * first bind throws.
 */
package hu.dalronor.company.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.CompanyListFilterHeaderBinding
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import app.company.CompanyList

class CompanyListFilterHeader : FrameLayout {
    lateinit var companiesEntity: CompanyList
    private lateinit var binding: CompanyListFilterHeaderBinding
    lateinit var filterListener: CompanyFilterBlockView.CompanyFilterListener

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        val inflater = LayoutInflater.from(context)
        binding = CompanyListFilterHeaderBinding.inflate(inflater, this, true)
        if (isInEditMode) return

        val fontRegistry = FontRegistry.instance
        binding.filterCount.typeface = fontRegistry.boldTypeface
        binding.counterTitle.typeface = fontRegistry.mediumTypeface
        binding.showFilterButtonText.typeface = fontRegistry.boldTypeface
        binding.showFilterButtonText.text = LocalizationManager.getInstance().translate("companies_sort_and_filter_button")
    }

    fun bindEntity(entity: CompanyList, filterData: CompanyFilterBlockView.FilterData) {
        this.companiesEntity = entity
        // The list is put in the filter button's tag so that the click listener can reach it.
        binding.showFilterButton.tag = this.companiesEntity
        binding.counterTitle.text = LocalizationManager.getInstance().translate("companies_all_companies_category") +
                " (" + entity.companiesCounter + ")"
        // Each selected size, culture and headquarters counts once, and each true flag adds one.
        // Example: 2 sizes, 1 culture, no headquarters and claimed=true give 4.
        var counter = filterData.companySizes.size + filterData.workCultures.size + filterData.headquarters.size
        if (filterData.claimed) {
            counter++
        }
        if (filterData.textReviews) {
            counter++
        }
        if (filterData.activeJobs) {
            counter++
        }
        binding.filterCount.text = counter.toString()
        // The badge is hidden entirely when no filter is active.
        if (counter == 0) {
            binding.filterCount.visibility = GONE
        } else {
            binding.filterCount.visibility = VISIBLE
        }
    }

    fun setFilterClickListener(listener: View.OnClickListener) {
        binding.showFilterButton.setOnClickListener(listener)
    }
}
