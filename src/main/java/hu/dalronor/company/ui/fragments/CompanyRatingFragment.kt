/*
 * Shows a company's reviews split into a primary block and a secondary block, each holding one
 * titled group of percentage rows, with a filter block above them. The company id comes from the
 * arguments, and loadRatingData requests reviews for it with the four current filter values.
 * bindRatingData fills the toolbar, counter, filter block and both groups from the result. When
 * the user changes a filter, the listener stores all four values and reloads. The next bind hands
 * them back to the filter block so it keeps showing that selection.
 */
package hu.dalronor.company.ui.fragments

import app.account.UserAccount
import android.os.Bundle
import android.view.View
import app.company.api.CompanyApi
import app.ui.photo.BaseBindingPopupFragment
import app.ui.binding.CompanyRatingBinding
import app.company.CompanyEvaluations
import hu.dalronor.app.FontRegistry
import hu.dalronor.company.ui.widgets.CompanyRateFilterBlockView

class CompanyRatingFragment : BaseBindingPopupFragment<CompanyRatingBinding>() {

    companion object {
        fun newInstance(companyId: String): CompanyRatingFragment {
            return CompanyRatingFragment().apply {
                arguments = Bundle().apply {
                    putString("CompanyRatingFragment::EXTRA_DATA", companyId)
                }
            }
        }
    }

    override fun createBinding() = CompanyRatingBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = binding

        binding.toolbarBinding.toolbar.showBackButton()

        binding.ratingTitle.typeface = FontRegistry.mediumTypeface

        // Only switches the filter block between shown and hidden; it does not reload.
        binding.filterButton.setOnClickListener { v ->
            toggleDetails(binding, v)
        }

        binding.ratingPrimary.flattenCard()
        binding.ratingSecondary.flattenCard()

        binding.filter.filterListener = filterListener
        loadRatingData()
    }

    private fun bindRatingData(data: CompanyEvaluations) {
        val binding = binding

        binding.toolbarBinding.leftIcon.visibility = View.GONE
        binding.toolbarBinding.multititleBlock.visibility = View.VISIBLE
        binding.toolbarBinding.actionBarTitleMulti.typeface = FontRegistry.boldTypeface
        binding.toolbarBinding.actionBarTitleMulti.text = data.title
        binding.toolbarBinding.actionBarSubtitleMulti.text = data.companyName

        binding.ratingTitle.text = data.evaluationCounter

        // Passes the stored filter values back so the block shows the current selection after each
        // reload.
        binding.filter.bind(requireArguments().getString("CompanyRatingFragment::EXTRA_DATA")!!,
                data.filters,
                ratingFilter,
                companyFilter,
                periodFilter,
                scoreFilter
        )

        // Each block is cleared before it is filled, so a reload replaces its rows instead of
        // appending to them.
        binding.ratingPrimary.clearItems()
        binding.ratingPrimary.addTitleText(data.typicalOfTheWorkplace.groupTitle!!)
        data.typicalOfTheWorkplace.categories.forEach { il ->
            binding.ratingPrimary.addPercentItem(il.image!!, il.name!!, il.point!!.replace("%", "").toInt())
            binding.ratingPrimary.addSeparator()
        }

        binding.ratingSecondary.clearItems()
        // The secondary block follows the same steps with the less typical group. A null group
        // title throws at the !!.
        binding.ratingSecondary.addTitleText(data.lessTypicalOfTheWorkplace.groupTitle!!)
        data.lessTypicalOfTheWorkplace.categories.forEach { il ->
            binding.ratingSecondary.addPercentItem(il.image!!, il.name!!, il.point!!.replace("%", "").toInt())
            binding.ratingSecondary.addSeparator()
        }
    }

    /**
     * get() sends the request and returns; the callback runs on the main thread. Only a
     * CompanyEvaluations result is bound, and only while the view stands; any other result leaves
     * the screen as it was.
     */
    private fun loadRatingData() {
        CompanyApi.fetchCompanyReviews(
                requireArguments().getString("CompanyRatingFragment::EXTRA_DATA")!!,
                ratingFilter,
                companyFilter,
                periodFilter,
                scoreFilter
        )
                .setCallback { code, data ->
                    if (data is CompanyEvaluations && view != null) {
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
    private fun toggleDetails(binding: CompanyRatingBinding, view: View) {
        if (binding.filter.visibility == View.GONE) {
            binding.filter.visibility = View.VISIBLE
        } else {
            binding.filter.visibility = View.GONE
        }
    }

}
