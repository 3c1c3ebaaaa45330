/*
 * A popup screen for filtering and sorting a company list. newInstance packs a CompanyList and a
 * FilterData into serializable arguments, and onViewCreated reads them back under the same keys
 * and binds them into the filter block view. The apply and clear buttons hand the work to that
 * block view. When the block view reports changed filters through its listener, the result goes to
 * the target fragment, cast to PhotoPickerFragment, along with targetRequestCode. The fragment
 * then pops itself off the parent back stack.
 */
package app.company.ui

import android.os.Bundle
import android.view.View
import analytics.Analytics
import app.company.CompanyList
import app.ui.binding.CompanyListFilterBinding
import app.ui.photo.BaseBindingPopupFragment
import app.ui.photo.PhotoPickerFragment
import app.util.ViewStyler
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.FontRegistry
import hu.dalronor.company.ui.widgets.CompanyFilterBlockView.CompanyFilterListener
import hu.dalronor.company.ui.widgets.CompanyFilterBlockView.FilterData

class CompanyFilterFragment : BaseBindingPopupFragment<CompanyListFilterBinding>() {

    override fun createBinding(): CompanyListFilterBinding =
        CompanyListFilterBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding

        b.toolbar.toolbar.showBackButton()
        b.toolbar.toolbar.setBackListener { goBack() }
        b.toolbar.actionBarTitle.text = translate("companies_filter_and_sort_companies_title")

        ViewStyler.stylePrimaryButton(b.filterButton)
        b.filterButton.typeface = FontRegistry.bold
        b.filterButton.text = translate("company_page_filter_button")
        b.clearFilter.typeface = FontRegistry.medium
        b.clearFilter.text = translate("company_page_filter_delete")
        b.filterButton.setOnClickListener { onApplyClicked(b) }
        b.clearFilter.setOnClickListener { onClearClicked(b) }

        // These keys must match the ones written in newInstance exactly. requireArguments throws
        // if the fragment was built without arguments, and the casts fail if a key is missing or
        // holds another type.
        val entity = requireArguments().getSerializable("CompanyDetailFragment::EXTRA_DATA") as CompanyList
        val filterData = requireArguments().getSerializable("CompanyDetailFragment::EXTRA_DATA::FILTER") as FilterData
        b.companyFilterBlockView.bind(entity, filterData)
        // Results leave this screen only through this listener. The target fragment must therefore
        // be set and be a PhotoPickerFragment, or the cast throws when filters are reported.
        b.companyFilterBlockView.filterListener = (object : CompanyFilterListener {
            override fun onFiltersChanged(filterData: FilterData) {
                (targetFragment as PhotoPickerFragment)
                    .onDataChanged(targetRequestCode, filterData)
                goBack()
            }
        })
        // Calling onCleanup here runs the base cleanup and logs the screen view each time the view
        // is created.
        onCleanup()
    }

    override fun onCleanup() {
        super.onCleanup()
        Analytics.getInstance().trackScreen("C\u00e9gek sz\u0171r\u00e9se | JobPortal.example")
    }

    private fun onApplyClicked(b: CompanyListFilterBinding) {
        // Logs the tap before submitting, so the event is recorded even if submitting changes
        // nothing; any result comes back through filterListener.
        AnalyticsTracker().logCegekRendezeseSzuresTap()
        b.companyFilterBlockView.submitFilters()
    }

    private fun onClearClicked(b: CompanyListFilterBinding) {
        b.companyFilterBlockView.clearFilters()
    }

    private fun goBack() { parentFragmentManager.popBackStack() }

    companion object {
        fun newInstance(companiesEntity: CompanyList, filterData: FilterData) = CompanyFilterFragment().apply {
            arguments = Bundle().apply {
                putSerializable("CompanyDetailFragment::EXTRA_DATA", companiesEntity)
                putSerializable("CompanyDetailFragment::EXTRA_DATA::FILTER", filterData)
            }
        }
    }
}
