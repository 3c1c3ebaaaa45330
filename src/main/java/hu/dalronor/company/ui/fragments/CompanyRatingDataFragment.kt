/*
 * Shows a company's rating statistics together with a filter block. The company id comes from the
 * arguments, and loadRatingData requests feedback for it with the four current filter values.
 * bindRatingData then fills the toolbar, counter, filter block and grouped percentage rows from
 * the result. When the user changes a filter, the listener stores all four values and reloads. The
 * next bind hands those values back to the filter block, so it shows the selection that produced
 * the data.
 */
package hu.dalronor.company.ui.fragments

import app.account.UserAccount
import android.os.Bundle
import android.view.View
import app.company.api.CompanyApi
import app.ui.photo.BaseBindingPopupFragment
import app.ui.binding.CompanyRatingDataBinding
import app.company.CompanySummary
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.company.ui.widgets.CompanyRateFilterBlockView

class CompanyRatingDataFragment : BaseBindingPopupFragment<CompanyRatingDataBinding>() {

    companion object {
        fun newInstance(companyId: String): CompanyRatingDataFragment {
            return CompanyRatingDataFragment().apply {
                arguments = Bundle().apply {
                    putString("CompanyRatingDataFragment::EXTRA_DATA", companyId)
                }
            }
        }
    }

    override fun createBinding() = CompanyRatingDataBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = binding

        binding.toolbar.toolbar.showBackButton()

        binding.filter.filterListener = filterListener
        binding.ratingBlock.flattenCard()

        // Only switches the filter block between shown and hidden; it does not reload.
        binding.filterButton.setOnClickListener { v -> toggleDetails(binding, v) }

        loadRatingData()
    }

    private fun bindRatingData(data: CompanySummary) {
        val binding = binding

        binding.toolbar.leftIcon.visibility = View.GONE
        binding.toolbar.multititleBlock.visibility = View.VISIBLE
        binding.toolbar.actionBarTitleMulti.typeface = FontRegistry.boldTypeface
        binding.toolbar.actionBarTitleMulti.text = data.title
        binding.toolbar.actionBarSubtitleMulti.text = data.companyName

        binding.ratingTitle.text = data.evaluationCounter
        binding.ratingTitle.setOnClickListener { v -> onInfoClick(v) }

        // Passes the stored filter values back so the block shows the current selection after each
        // reload.
        binding.filter.bind(requireArguments().getString("CompanyRatingDataFragment::EXTRA_DATA")!!,
                data.filters,
                ratingFilter,
                companyFilter,
                periodFilter,
                scoreFilter
        )

        // Clears the block first so a reload after a filter change replaces the rows instead of
        // appending to them.
        binding.ratingBlock.clearItems()
        data.statistics.forEach {
            binding.ratingBlock.addTitleText(it.groupTitle!!, true)
            it.categories.forEach { il ->
                binding.ratingBlock.addPercentItem(il.image!!, il.name!!, il.point!!.replace("%", "").toInt())
                binding.ratingBlock.addSeparator(true)
            }
        }
    }

    /**
     * get() sends the request and returns; the callback runs on the main thread. Only a
     * CompanySummary result is bound, and only while the view stands; any other result leaves the
     * screen as it was.
     */
    private fun loadRatingData() {
        CompanyApi.fetchCompanyFeedback(
                requireArguments().getString("CompanyRatingDataFragment::EXTRA_DATA")!!,
                ratingFilter,
                companyFilter,
                periodFilter,
                scoreFilter
        )
                .setCallback { code, data ->
                    if (data is CompanySummary && view != null) {
                        bindRatingData(data)
                    }
                }
                .execute()
                .get()
    }

    /**
     * All four start null, so the first request goes out without filter values. They change only
     * through filterListener.
     */
    private var ratingFilter: UserAccount? = null
    private var companyFilter: UserAccount? = null
    private var periodFilter: UserAccount? = null
    private var scoreFilter: UserAccount? = null

    /**
     * Replaces all four values at once and then reloads, so the request always uses a consistent
     * set.
     */
    private val filterListener = object: CompanyRateFilterBlockView.FilterListener {
        override fun onFilterChanged(rating: UserAccount?, company: UserAccount?, period: UserAccount?, type: UserAccount?) {
            ratingFilter = rating
            companyFilter = company
            periodFilter = period
            scoreFilter = type
            loadRatingData()
        }
    }

    /**
     * Any state other than GONE, including INVISIBLE, switches to GONE.
     */
    private fun toggleDetails(binding: CompanyRatingDataBinding, view: View) {
        if (binding.filter.visibility == View.GONE) {
            binding.filter.visibility = View.VISIBLE
        } else {
            binding.filter.visibility = View.GONE
        }
    }

    private fun onInfoClick(view: View) {
        Application.instance.mainActivity
    }

}
