/*
 * Shows a company's written reviews as a paged list of cards, with a filter block, an evaluations
 * block and a category-ratings block. loadFeedbacks runs the filter request, then the feedback
 * request, and for a logged-in user on page 1 the review summary request before it, each waited on
 * with execute().get(). Each feedback request's completion hands its result to renderFeedbacks.
 * The fields loading, endPages and page are shared between the two methods. loadFeedbacks sets
 * loading, while renderFeedbacks clears it, records whether the page was empty and moves page
 * forward. filterListener must be assigned before loadFeedbacks is called.
 */
package hu.dalronor.company.ui.fragments

import app.account.UserAccount
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.company.api.CompanyApi
import tormeza.TormeZaApi
import app.ui.binding.CompanyTabWidgetBinding
import app.company.CompanyReport
import app.company.JobFilters
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.util.AdActions
import hu.dalronor.company.ui.widgets.CompanyBlockView
import hu.dalronor.company.ui.widgets.CompanyFeedbacksFilterBlockView
import hu.dalronor.company.ui.widgets.CompanyOpinionRateJobView
import hu.dalronor.company.ui.widgets.CompanyOpinionRatingsHeaderView
import hu.dalronor.company.ui.widgets.CompanyTextRateCardView
import hu.dalronor.company.ui.widgets.WorkspaceRateViewVertical
import org.json.JSONObject
import app.review.ReviewContainer
import app.settings.UserSession
import app.util.AppUtils
import app.util.ViewStyler
import ratings.wizard.RateWizardCompanyFragment

class CompanyReviewsTab : FrameLayout {

    /**
     * lateinit, so reading it in loadFeedbacks before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var filterListener: CompanyFeedbacksFilterBlockView.FeedbacksFilterListener
    private lateinit var binding: CompanyTabWidgetBinding

    /**
     * Set by renderFeedbacks when a page comes back with no feedbacks. While true, loadFeedbacks
     * returns before requesting anything, until a caller resets it.
     */
    var endPages: Boolean = false
    private var loading: Boolean = false

    var companyFeedbacksEntity: CompanyReport? = null
    var evaluationsEntity: ReviewContainer? = null

    /**
     * Page numbers start at 1. Page 1 clears the old cards, chooses between the header and the
     * empty message, and adds the evaluations and categories blocks. Later pages only append
     * cards.
     */
    var page: Int = 1

    constructor(context : Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context : Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    private fun initViews(context: Context) {

        binding = CompanyTabWidgetBinding.inflate(LayoutInflater.from(context), this, true);

        // Skips the font and translation singletons when the layout editor renders a preview.
        if(isInEditMode) return

        binding.feedbacksTitle.typeface = FontRegistry.boldTypeface
        binding.feedbacksTitle.text = LocalizationManager.sharedInstance.translateWithArguments("company_page_reviews_anchor").lowercase().trim()
        binding.feedbacksEmpty.typeface = FontRegistry.boldTypeface
        binding.feedbacksEmpty.text = LocalizationManager.sharedInstance.translate("company_page_opinions_there_are_no_written")
        binding.filterButton.setOnClickListener { binding.toggleFilterVisibility(it) }
    }

    /**
     * Each filter contributes only its nickname, and a null account sends null in that position.
     * Calling again while a request is in progress, or after the last page, changes only the
     * filter block settings.
     */
    fun loadFeedbacks(
        bisnodeSeoName: String,
        nickNameFilter: UserAccount?,
        nickNameFilter2: UserAccount?,
        nickNameFilter3: UserAccount?,
        nickNameFilter4: UserAccount?,
        nickNameFilter5: UserAccount?,
        nickNameFilter6: UserAccount?
    ) {

        // Done before the guard, so the filter block gets the current listener and company id even
        // when no request follows.
        binding.filter.filterListener = filterListener
        binding.filter.bisnodeCompanyId = bisnodeSeoName

        if (loading || endPages) return

        loading = true

        // Both the filter request and the feedback request are waited on with get(), so the
        // filters are shown before the cards are built. The completion does nothing if the view
        // has been detached.
        TormeZaApi
            .fetchFilteredCompanies(
                bisnodeSeoName,
                nickNameFilter?.nickname,
                nickNameFilter2?.nickname,
                nickNameFilter3?.nickname,
                nickNameFilter4?.nickname,
                nickNameFilter5?.nickname,
                nickNameFilter6?.nickname
            )
            .onComplete { status, entity ->
                if (!isAttachedToWindow) return@onComplete
                binding.filter.showFilters(
                    entity as JobFilters,
                    nickNameFilter,
                    nickNameFilter2,
                    nickNameFilter3,
                    nickNameFilter4,
                    nickNameFilter5,
                    nickNameFilter6
                )
            }
            .execute().get()

        // Starting again from page 1, for example after the caller resets page for new filters,
        // drops the cards that were already shown.
        if (page == 1) binding.cardsBlock.removeAllViews()

        // The summary request comes first, and the feedback request runs inside its completion.
        // This means evaluationsEntity is ready before renderFeedbacks adds the evaluations block.
        // If the summary result is not a ReviewContainer, the earlier value is kept, and when that
        // is null the block is left out.
        if (page == 1 && UserSession.instance.isLoggedIn()) {
            // First page for a logged-in user, so fetch ReviewContainer first
            TormeZaApi.fetchReviewSummary()
                .onComplete { s, evaluations ->
                    if (evaluations is ReviewContainer) evaluationsEntity = evaluations

                    // Now fetch company feedback data
                    CompanyApi.fetchCompanyFeedbackPage(bisnodeSeoName, page, nickNameFilter?.nickname, nickNameFilter2?.nickname, nickNameFilter3?.nickname, nickNameFilter4?.nickname, nickNameFilter5?.nickname, nickNameFilter6?.nickname)
                        .onComplete { ss, ee -> renderFeedbacks(ee) }
                        .execute().get()
                }
                .execute().get()
        } else {
            // Otherwise fetch company feedback data directly
            CompanyApi.fetchCompanyFeedbackPage(bisnodeSeoName, page, nickNameFilter?.nickname, nickNameFilter2?.nickname, nickNameFilter3?.nickname, nickNameFilter4?.nickname, nickNameFilter5?.nickname, nickNameFilter6?.nickname)
                .onComplete { ss, ee -> renderFeedbacks(ee) }
                .execute().get()
        }
    }

    private fun renderFeedbacks(data: Any?) {

        var done = false

        // Loading is cleared and the spinner hidden before the type check, so a failed or
        // unexpected response does not stop later loads.
        loading = false
        binding.progress.visibility = GONE

        if (data !is CompanyReport) return
        binding.ratingTitleInfo.setOnClickListener { showEmployeeReviewsTooltip(data, it) }

        companyFeedbacksEntity = data
        // An empty page counts as the last one. Page 1 with no feedbacks therefore also stops any
        // further paging.
        endPages = data.feedbacks.isEmpty()

        if (page == 1) {
            if (data.feedbacks.isEmpty()) {
                binding.header.visibility = GONE
                binding.feedbacksEmpty.visibility = VISIBLE
            } else {
                binding.header.visibility = VISIBLE
                binding.feedbacksEmpty.visibility = GONE
            }
        }

        // The two extra blocks go after the third card. For example, with 5 feedbacks the order is
        // cards 0, 1 and 2, then the evaluations and categories blocks, then cards 3 and 4.
        for ((fbIndex, feedback) in data.feedbacks.withIndex()) {
            addTextRateCard(feedback, data.headerName, data.reportData)
            if (page == 1 && fbIndex == 2) {
                addEvaluationsBlock()
                addCategoriesBlock(data.ratingByCategories)
                done = true
            }
        }

        // With fewer than three feedbacks, including none, the blocks go after whatever cards
        // exist.
        if (!done && page == 1) {
            addEvaluationsBlock()
            addCategoriesBlock(data.ratingByCategories)
        }

        // page only moves forward after a page that had feedbacks, so the next call asks for the
        // following page.
        if (!endPages) page++
    }

    private fun addTextRateCard(feedback: CompanyReport.Feedback, headerName: String, json: JSONObject?) {
        val view = CompanyTextRateCardView(context)
        view.bindFeedback(feedback, headerName, json)
        binding.cardsBlock.addView(view)
    }

    private fun addEvaluationsBlock() {

        // This local copy hides the field. With no summary loaded, for example when the user is
        // logged out, no block is added.
        val evaluationsEntity = evaluationsEntity ?: return
        val block = CompanyBlockView(context)
        val rateView = CompanyOpinionRateJobView(context)
        rateView.reviewOtherWorkplace2.typeface = FontRegistry.mediumTypeface
        rateView.reviewOtherWorkplace2.setOnClickListener { onReviewOtherWorkplaceClick(rateView, it) }

        // Show at most three ratings
        var count = 0
        // count takes the values 0, 1 and 2 for the first three reviews and reaches 3 before a
        // fourth, so at most three ratings are shown.
        for (entity in evaluationsEntity.reviews) {
            if (count > 2) break
            count++
            val ratesView = WorkspaceRateViewVertical(rateView.ratingsBlock.context)
            ratesView.bind(entity)
            rateView.ratingsBlock.addView(ratesView)
        }

        block.addItemView(rateView)
        binding.cardsBlock.addView(block)
    }

    /**
     * Builds the category block from the keys totalPoint, evaluationCounter and categories. It
     * returns without adding anything when the object is null or has no categories array.
     */
    private fun addCategoriesBlock(entity: JSONObject?) {
        if (entity == null) return
        var totalPoint = entity.optString("totalPoint")
        val count = entity.optInt("evaluationCounter")
        entity.optJSONArray("categories") ?: return

        val categories = entity.optJSONArray("categories")

        val categoriesBlock = CompanyBlockView(context)
        val headerView = CompanyOpinionRatingsHeaderView(context)
        headerView.ratingValue.text = totalPoint
        // Every "x" in the translated text is replaced with the counter, for example 12.
        headerView.subtitleLabel.text = LocalizationManager.sharedInstance.translate("company_page_based_on_x_reviews").replace("x", count.toString())
        headerView.ratingBar.setFillColor(Color.rgb(50, 60, 80))
        headerView.ratingBar.setStarBackgroundColor(Color.rgb(217, 242, 249))
        // Points may use a decimal comma, so "4,5" becomes 4.5. An empty or non-numeric
        // totalPoint leaves the rating bar unset.
        totalPoint.replace(",", ".").toDoubleOrNull()?.let { headerView.ratingBar.setRating(AppUtils.adjustFraction(it.toFloat())) }
        categoriesBlock.addItemView(headerView)
        categoriesBlock.addTitleText(LocalizationManager.sharedInstance.translate("company_page_ratings_ratings_based_on_cat"))
        val categoriesCount = categories.length()
        for (i in 0 until categoriesCount) {
            val category = categories.optJSONObject(i)
            val name = category.optString("name")
            val point = category.optString("point")

            // A category whose point cannot be parsed is skipped along with its separator. A
            // separator follows each parsed item except the one at the last index.
            try {
                categoriesBlock.addRatingItem(name, point.replace(",", ".").toDouble())
                if (i < categories.length() - 1) categoriesBlock.addSeparator()
            } catch (_: Exception) {}
        }
        binding.cardsBlock.addView(categoriesBlock)
    }

    /**
     * The button is disabled for 2000 ms so that quick repeated taps cannot push the wizard more
     * than once. It is re-enabled whether or not a review was allowed.
     */
    private fun onReviewOtherWorkplaceClick(view: CompanyOpinionRateJobView, clickedView: View) {
        view.reviewOtherWorkplace2.isClickable = false
        if (AdActions.checkReviewAllowed()) {
            Application.instance.mainActivity?.pushFragment(RateWizardCompanyFragment())
        }
        Handler().postDelayed({
            view.reviewOtherWorkplace2.isClickable = true
        }, 2000)
    }

    /**
     * The click listener that calls this is only set after data has been checked to be a
     * CompanyReport, so the cast holds.
     */
    private fun showEmployeeReviewsTooltip(data: Any?, view: View) {
        // The translation holds a placeholder for the company name
        ViewStyler.showTooltip(
            view,
            String.format(LocalizationManager.sharedInstance.translateWithArguments("company_page_employee_reviews_tooltip").replace("(cég neve)", "%s"), (data as CompanyReport).headerName)
        )
    }

    companion object {

        /**
         * Switches the filter block between GONE and VISIBLE. A block that is INVISIBLE counts as
         * shown, so it becomes GONE.
         */
        private fun CompanyTabWidgetBinding.toggleFilterVisibility(it: View) {
            if (filter.visibility == GONE) {
                filter.visibility = VISIBLE
            } else {
                filter.visibility = GONE
            }
        }
    }
}
