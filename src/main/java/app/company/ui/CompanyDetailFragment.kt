/*
 * Shows a company's page: a header, a tab strip and a pager with ratings, reviews and optional
 * about and jobs pages. loadCompanyData fetches the ratings page with the current rating filters,
 * and showCompanyDetails rebuilds the tabs and a new TabsAdapter from it. The adapter creates each
 * tab view and, in setPrimaryItem, binds or loads whichever page becomes selected. Filter blocks
 * in the tabs report through listeners that store the values in fields and trigger the matching
 * reload. Rate and follow taps made while logged out wait in pending fields until the reload a
 * LoginEvent triggers, and events arrive only between onStart and onStop.
 */
package app.company.ui

import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import analytics.Analytics
import analytics.ResultCallback
import app.account.UserAccount
import app.company.CompanyPage
import app.company.CompanyRatingsPage
import app.company.SearchResponse
import app.company.api.CompanyApi
import app.login.RatingSource
import app.review.ReviewContainer.ReviewDetails
import app.savedsearch.SavedSearchApi
import app.settings.LoginEvent
import app.settings.ReportSuccessEvent
import app.settings.UserSession
import app.ui.binding.CompanyDetailBinding
import app.ui.photo.BaseBindingPopupFragment
import app.util.AppUtils
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.app.util.AdActions
import hu.dalronor.app.util.EnhancedDynamicHeightViewPager
import hu.dalronor.company.ui.fragments.CompanyRatingsTab
import hu.dalronor.company.ui.fragments.CompanyAboutTab
import hu.dalronor.company.ui.fragments.CompanyJobsTab
import hu.dalronor.company.ui.fragments.CompanyReviewsTab
import hu.dalronor.company.ui.widgets.CompanyFeedbacksFilterBlockView
import hu.dalronor.company.ui.widgets.CompanyHeaderView
import hu.dalronor.company.ui.widgets.CompanyRateFilterBlockView
import hu.dalronor.company.ui.widgets.SwitcherIOS
import java.net.HttpURLConnection
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import ratings.wizard.FreeTextReviewFragment
import ratings.wizard.RateWizardCompanyFragment
import ratings.wizard.RateWizardPreviewFragment
import ratings.wizard.RateWorkplaceFragment

/**
 * The companyId argument is required: every load reads it with !!, so a fragment built without
 * newInstance fails on its first load.
 */
class CompanyDetailFragment : BaseBindingPopupFragment<CompanyDetailBinding>() {
    companion object {
        /**
         * Stores companyId under EXTRA_DATA, and the action only when one is given. The action is
         * read on every showCompanyDetails call: "evaluation" selects the ratings tab, "feedback"
         * the reviews tab and "job" the jobs tab, while any other value leaves the first tab
         * selected.
         */
        fun newInstance(companyId: String, action: String? = null): CompanyDetailFragment {
            return CompanyDetailFragment().apply {
                val bundle = Bundle()
                bundle.putString(EXTRA_DATA, companyId)
                action?.let {
                    bundle.putString(EXTRA_DATA_ACTION, action)
                }

                arguments = bundle
            }
        }

        private const val EXTRA_DATA = "CompanyDetailFragment::EXTRA_DATA"
        private const val EXTRA_DATA_ACTION = "CompanyDetailFragment::EXTRA_DATA::ACTION"
    }

    private var lastEvaluation: CompanyRatingsPage? = null
    /**
     * Company profile from the about-tab fetch, kept so the about tab can be rebound when it
     * becomes selected again; null until that fetch succeeds.
     */
    private var feedbackList: CompanyPage? = null
    /**
     * Latest jobs search result, kept so setPrimaryItem can rebind the jobs tab without a new
     * request; null until loadTab3Data succeeds.
     */
    private var ratingData: SearchResponse? = null
    /**
     * Ratings page whose rate tap came while logged out. The next showCompanyDetails consumes it
     * once, opening the rate wizard if it has a bisnodeId and reviews are allowed.
     */
    private var pendingRateEvaluation: CompanyRatingsPage? = null
    /**
     * Ratings page whose follow tap came while logged out; the next showCompanyDetails either
     * subscribes with it or drops it.
     */
    private var pendingFollowEvaluation: CompanyRatingsPage? = null

    /**
     * Assigned only in TabsAdapter.instantiateItem, each time the pager creates that page, so they
     * point at the views of the latest adapter.
     */
    private lateinit var companyRatingsTab: CompanyRatingsTab
    private lateinit var companyAboutTab: CompanyAboutTab
    private lateinit var companyJobsTab: CompanyJobsTab
    private lateinit var companyReviewsTab: CompanyReviewsTab

    /**
     * Last rating filters reported by the ratings tab's filter block, sent with every company
     * ratings fetch and passed back whenever the ratings tab is bound.
     */
    private var ratingSortFilter: UserAccount? = null
    private var ratingPeriodFilter: UserAccount? = null
    private var ratingTypeFilter: UserAccount? = null
    private var ratingSourceFilter: UserAccount? = null

    /**
     * Jobs filters. The jobs filter block reports four values, but only sort and period are kept.
     */
    private var jobsFilterSort: UserAccount? = null
    private var jobsFilterPeriod: UserAccount? = null

    /**
     * Review filters, sent by loadReviews with every page request.
     */
    private var feedbackSortFilter: UserAccount? = null
    private var feedbackTypeFilter: UserAccount? = null
    private var feedbackPeriodFilter: UserAccount? = null
    private var feedbackStatusFilter: UserAccount? = null
    private var feedbackRatingFilter: UserAccount? = null
    private var feedbackSourceFilter: UserAccount? = null

    /**
     * True until the first loadCompanyData. Only that call shows the shimmer loading screen, so
     * filter and login reloads keep the current page visible.
     */
    private var firstLoad = true

    private val headerListener = object : CompanyHeaderView.CompanyHeaderCallback {
        override fun onAction() {
            getMainActivity()?.onBackPressed()
        }
    }

    /**
     * Switches page from a tab tap. The page listener is removed around setCurrentItem so that
     * onPageSelected does not call selectTab back on the tab strip that started the change. The
     * analytics labels cover indexes 0 to 2 only; index 3 logs nothing.
     */
    private val tabSwitchListener = object : SwitcherIOS.OnTabSwitchListener {
        override fun onTabSelected(index: Int, tabText: String) {
            binding.viewPager.removeOnPageChangeListener(pageChangeListener)
            when (index) {
                0 -> AnalyticsTracker().logCegTap("ertekelesek")
                1 -> AnalyticsTracker().logCegTap("velemenyek")
                2 -> AnalyticsTracker().logCegTap("rolunk")
            }
            binding.viewPager.setCurrentItem(index, false)
            binding.viewPager.addOnPageChangeListener(pageChangeListener)
        }
    }

    /**
     * Keeps the tab strip in step when the user swipes the pager.
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            binding.tabs.selectTab(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    /**
     * A ratings filter change refetches the whole ratings page. showCompanyDetails then rebuilds
     * the tabs and adapter and returns to the first tab, or to the tab named by the action
     * argument.
     */
    private val ratingFilterListener = object : CompanyRateFilterBlockView.FilterListener {
        override fun onFilterChanged(
            sortFilter: UserAccount?,
            periodFilter: UserAccount?,
            typeFilter: UserAccount?,
            sourceFilter: UserAccount?,
        ) {
            ratingSortFilter = sortFilter
            ratingPeriodFilter = periodFilter
            ratingTypeFilter = typeFilter
            ratingSourceFilter = sourceFilter

            loadCompanyData()
        }
    }

    /**
     * Resets paging in companyReviewsTab to page 1 before loading, so the new filters start from
     * the first page instead of continuing the old results.
     */
    private val feedbackFilterListener =
        object : CompanyFeedbacksFilterBlockView.FeedbacksFilterListener {
            override fun onFiltersChanged(
                sortFilter: UserAccount?,
                typeFilter: UserAccount?,
                periodFilter: UserAccount?,
                statusFilter: UserAccount?,
                ratingFilter: UserAccount?,
                sourceFilter: UserAccount?,
            ) {
                feedbackSortFilter = sortFilter
                feedbackTypeFilter = typeFilter
                feedbackPeriodFilter = periodFilter
                feedbackStatusFilter = statusFilter
                feedbackRatingFilter = ratingFilter
                feedbackSourceFilter = sourceFilter

                companyReviewsTab.page = 1
                companyReviewsTab.endPages = false

                loadReviews()
            }
        }

    /**
     * Reuses the rating filter block's listener type. typeFilter and sourceFilter are ignored, and
     * only the jobs tab is refetched.
     */
    private val jobsFilterListener = object : CompanyRateFilterBlockView.FilterListener {
        override fun onFilterChanged(
            sortFilter: UserAccount?,
            periodFilter: UserAccount?,
            typeFilter: UserAccount?,
            sourceFilter: UserAccount?,
        ) {
            jobsFilterSort = sortFilter
            jobsFilterPeriod = periodFilter

            loadTab3Data()
        }
    }

    /**
     * Re-applies the translated texts to the success banners; it is also called at the end of
     * onViewCreated for the first fill.
     */
    override fun onLanguageChanged() {
        super.onLanguageChanged()
        binding.followSuccessTitle.text =
            LocalizationManager.sharedInstance.translate("company_page_notification_you_have_successfull")
        binding.followSuccessEdit.text =
            LocalizationManager.sharedInstance.translate("company_page_notification_edit_job_alerts")
        binding.reportSuccessTitle.text =
            LocalizationManager.sharedInstance.translate("company_page_notification_thank_you_the_repor")
    }

    override fun createBinding(): CompanyDetailBinding {
        return CompanyDetailBinding.inflate(layoutInflater)
    }

    /**
     * Resumes a saved, unfinished review at step. Every case first checks
     * AdActions.checkReviewAllowed, then pushes the wizard screens in order up to the saved step.
     * step_1 and step_2 push the company wizard and the workplace screen, step_3 adds the preview
     * screen, and step_4 adds the free-text screen. In each longer sequence, the screens before
     * the last one are pushed with true instead of false. Unknown steps push nothing.
     */
    private fun showStepInfo(reviewDetails: ReviewDetails, step: String) {
        val activity = Application.getInstance().mainActivity as MainActivity
        when (step) {
            "step_1", "step_2" -> {
                if (AdActions.checkReviewAllowed()) {
                    activity.pushFragment(
                        RateWizardCompanyFragment.newForProfId(
                            reviewDetails.score,
                            true
                        )
                    )
                    activity.pushFragment(
                        RateWorkplaceFragment.newInstance(
                            reviewDetails,
                            false
                        )
                    )
                    return
                }
                return
            }
            "step_3" -> {
                if (AdActions.checkReviewAllowed()) {
                    activity.pushFragment(
                        RateWizardCompanyFragment.newForProfId(
                            reviewDetails.score,
                            true
                        )
                    )
                    activity.pushFragment(
                        RateWorkplaceFragment.newInstance(
                            reviewDetails,
                            true
                        )
                    )
                    activity.pushFragment(
                        RateWizardPreviewFragment.newInstance(
                            reviewDetails,
                            false
                        )
                    )
                }
                return
            }
            "step_4" -> {
                if (AdActions.checkReviewAllowed()) {
                    activity.pushFragment(
                        RateWizardCompanyFragment.newForProfId(
                            reviewDetails.score,
                            true
                        )
                    )
                    activity.pushFragment(
                        RateWorkplaceFragment.newInstance(
                            reviewDetails,
                            true
                        )
                    )
                    activity.pushFragment(
                        RateWizardPreviewFragment.newInstance(
                            reviewDetails,
                            true
                        )
                    )
                    activity.pushFragment(FreeTextReviewFragment.newInstance(reviewDetails, true))
                }
                return
            }
            else -> return
        }
    }

    /**
     * Renders a loaded ratings page. It builds the tab titles, picks the text size and installs a
     * new TabsAdapter. It then fills the toolbar and header, completes any pending follow or rate
     * tap, binds the ratings tab and hides the loading screen. Finally it starts the about and
     * jobs fetches when those tabs exist and selects the tab asked for by the action argument.
     */
    private fun showCompanyDetails(evaluation: CompanyRatingsPage) {
        val bind = binding
        val companyId = requireArguments().getString(EXTRA_DATA)!!
        // build tabs
        val tabs: MutableList<String> = ArrayList()
        tabs.add(translate("company_page_ratings_anchor"))
        // The review count is added only when positive: a feedbackTabCounter of 12 gives "<label>
        // (12)", while null or 0 leaves the plain label.
        var reviewsLabel = translate("company_page_reviews_anchor")
        val reviewsLabelCount = evaluation.feedbackTabCounter
        reviewsLabelCount?.let {
            if (it > 0) reviewsLabel = "$reviewsLabel ($it)"
        }
        tabs.add(reviewsLabel)
        // i tracks the index of the last tab before jobs: 1 for reviews, plus one if the about tab
        // is shown.
        var i = 1
        if (evaluation.showAboutUsTab) {
            tabs.add(translate("company_page_about_anchor"))
            i++
        }
        var jobsIdx = 0
        if (evaluation.showJobsTab) {
            var jobsTitle = translate("company_page_jobs_x")
            val jobsCount = evaluation.jobTabCounter
            // Any {x} in the translated jobs title is replaced, so a jobTabCounter of 5 gives "...
            // (5)"; a null counter leaves {x} in place.
            jobsCount?.let { jobsTitle = jobsTitle.replace("{x}", "($it)") }

            tabs.add(jobsTitle)
            // Jobs is the last tab: index 3 when the about tab is shown, else 2, matching
            // TabsAdapter's positions. jobsIdx stays 0 when there is no jobs tab, so the "job"
            // action then lands on the first tab.
            jobsIdx = i + 1
        }
        // Four tabs use 8sp text and fewer tabs use 9sp, converted to pixels with the current
        // display metrics.
        if (tabs.size == 4) {
            bind.tabs.setMTextSize(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    8f,
                    resources.displayMetrics
                )
            )
        } else {
            bind.tabs.setMTextSize(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    9f,
                    resources.displayMetrics
                )
            )
        }
        bind.tabs.reset()
        bind.tabs.setTabs(tabs)
        bind.tabs.visibility = View.VISIBLE
        // Setting a new adapter each time makes the pager recreate every tab view, and the
        // lateinit tab fields are reassigned.
        bind.viewPager.adapter = TabsAdapter(evaluation)
        bind.viewPager.currentItem = 0
        bind.tabs.selectTab(0)

        lastEvaluation = evaluation
        bind.toolbar.actionBarTitle.text = evaluation.name
        bind.companyHeader.bindCompany(evaluation)
        Analytics.AnalyticsTrackerCompanion.instance
            .trackScreen(evaluation.name + " | Jobportal.example")

        // A follow parked while logged out is sent only when the freshly loaded page has no
        // rawJson and a non-zero advertiserId; otherwise it is dropped. subscribeJobAlert also
        // clears it when its request returns.
        if (pendingFollowEvaluation != null) {
            if (evaluation.rawJson == null &&
                evaluation.advertiserId != null &&
                evaluation.advertiserId != 0
            ) {
                subscribeJobAlert(pendingFollowEvaluation!!)
            } else {
                pendingFollowEvaluation = null
            }
        }
        // The pending rate is cleared before the permission check, so it is consumed at most once
        // even when reviews are not allowed.
        if (pendingRateEvaluation != null && pendingRateEvaluation!!.bisnodeId != null) {

            val bisnodeId = pendingRateEvaluation!!.bisnodeId!!
            pendingRateEvaluation = null
            if (AdActions.checkReviewAllowed()) {
                getMainActivity()?.pushFragment(
                    RateWizardCompanyFragment.newForBisnodeId(bisnodeId)
                )
            }
        }

        companyRatingsTab.bindCompany(
            companyId, evaluation,
            ratingSortFilter, ratingPeriodFilter, ratingTypeFilter, ratingSourceFilter,
        )

        bind.loadScreenView.visibility = View.GONE
        bind.loadScreen.hideShimmer()

        // The about tab's data comes from a separate profile request. Its result is dropped if the
        // fragment was detached in the meantime or the response is not a CompanyPage.
        if (evaluation.showAboutUsTab) {
            CompanyApi.fetchCompanyProfile(companyId)
                .withCallback(object : ResultCallback {
                    override fun onResult(code: Int, response: Any?) {
                        if (!isAdded || response !is CompanyPage) {
                            return
                        }
                        feedbackList = response
                        companyAboutTab.bind(
                            companyId, bind.toolbar.actionBarTitle.text.toString(), response,
                        )
                    }
                })
                .addLanguageParam()
                .get()
        }
        if (evaluation.showJobsTab) {
            loadTab3Data()
        }
        if (requireArguments().containsKey(EXTRA_DATA_ACTION)) {
            requireArguments().getString(EXTRA_DATA_ACTION)?.let { action ->
                when (action) {
                    "evaluation" -> {
                        bind.viewPager.currentItem = 0
                        bind.tabs.selectTab(0)
                    }
                    "feedback" -> {
                        bind.viewPager.currentItem = 1
                        bind.tabs.selectTab(1)
                    }
                    "job" -> {
                        bind.viewPager.currentItem = jobsIdx
                        bind.tabs.selectTab(jobsIdx)
                    }
                }
            }
        }
    }

    /**
     * Posts a job alert subscription for the page's advertiserId, which must be non-null. The
     * pending follow is cleared on any response. On HTTP 200 the success banner is shown for 5
     * seconds and the response JSONObject is handed to the header; the delayed hide is skipped if
     * the fragment is no longer added.
     */
    private fun subscribeJobAlert(evaluation: CompanyRatingsPage) {
        SavedSearchApi.fetchCompany(evaluation.advertiserId!!)
            .withCallback(object : ResultCallback {
                override fun onResult(code: Int, response: Any?) {
                    val binding: CompanyDetailBinding = binding
                    pendingFollowEvaluation = null
                    if (code != HttpURLConnection.HTTP_OK) return
                    AnalyticsTracker().logJobAlertTap(false, "jobalert_companypage", false)
                    binding.successLayout.visibility = View.VISIBLE
                    binding.companyHeader.setHasCompanyNewsletter(response as JSONObject)
                    Handler().postDelayed({
                        if (!isAdded) return@postDelayed
                        binding.successLayout.visibility = View.GONE
                    }, 5000)
                }
            })
            .addLanguageParam()
            .post()
    }

    /**
     * Fetches the ratings page for the current rating filters. Success is rendered after a 500 ms
     * delay. Both the callback and the delayed task check isAdded first, so a detached fragment is
     * not touched. Any other response only hides the toolbar progress.
     */
    private fun loadCompanyData() {
        val bind = binding
        if (firstLoad) {
            firstLoad = false
            bind.loadScreenView.visibility = View.VISIBLE
            bind.loadScreen.showShimmer(true)
        }
        val companyId = requireArguments().getString(EXTRA_DATA)!!
        CompanyApi.fetchCompanyRatings(
            companyId,
            ratingSortFilter,
            ratingPeriodFilter,
            ratingTypeFilter,
            ratingSourceFilter
        ).withCallback(object : ResultCallback {
            override fun onResult(code: Int, response: Any?) {
                if (!isAdded) {
                    return
                }
                if (response is CompanyRatingsPage) {
                    Handler().postDelayed({
                        if (!isAdded) return@postDelayed
                        showCompanyDetails(
                            response,
                        )
                    }, 500)
                } else {
                    bind.toolbar.toolbar.hideProgress()
                }
            }
        }).addLanguageParam().get()
    }

    /**
     * Fetches the jobs tab data with the jobs sort and period filters. The result is kept in
     * ratingData and bound only if the fragment is still added.
     */
    private fun loadTab3Data() {
        // In case it was not already loaded or needs to be reloaded due to a filter change
        val companyId = requireArguments().getString(EXTRA_DATA)!!
        CompanyApi.fetchCompanyDetails(companyId, jobsFilterSort, jobsFilterPeriod)
            .withCallback(object : ResultCallback {
                override fun onResult(code: Int, response: Any?) {
                    if (isAdded && response is SearchResponse) {
                        ratingData = response
                        companyJobsTab.bind(response, jobsFilterSort, jobsFilterPeriod)
                    }
                }
            }).addLanguageParam().get()
    }

    private fun onEditJobAlertsClick(view: View) {
        getMainActivity()?.showNotifications()
    }

    private fun onNotificationDismissClick(binding: CompanyDetailBinding, view: View) {
        binding.reportSuccessLayout.visibility = View.GONE
    }

    /**
     * Runs on every scroll of scrollView. Below scrollLimit (300 dp) the toolbar progress view is
     * hidden; at or past the limit it is shown. Past the limit the method also checks for the
     * bottom: with scrollRoot.bottom 2400, height 1600 and scrollY 800 the difference is 0, so the
     * next review page loads if the reviews tab is the selected page. Only an exact 0 counts as
     * the end.
     */
    private fun onScrollChanged(binding: CompanyDetailBinding, scrollLimit: Int) {
        if (binding.scrollView != null) {
            if (binding.scrollView.scrollY < scrollLimit) {
                if (binding.toolbar.progress.visibility == View.VISIBLE) {
                    binding.toolbar.progress.visibility = View.INVISIBLE
                }
            } else {
                if (binding.toolbar.progress.visibility == View.INVISIBLE) {
                    binding.toolbar.progress.visibility = View.VISIBLE
                }
                val atEnd = binding.scrollRoot.bottom - (binding.scrollView.height + binding.scrollView.scrollY) == 0
                if (atEnd) {
                    if ((binding.viewPager.adapter as TabsAdapter).isReviewsSelected()) {
                        loadReviews()
                    }
                }
            }
        }
    }

    /**
     * Starts or resumes a review from the header's rate button, whose tag must hold the
     * CompanyRatingsPage. The button is made unclickable and re-enabled 2 seconds later to absorb
     * repeated taps. When logged in with a bisnodeId and reviews allowed, an empty saved step
     * starts a new wizard; otherwise the saved sProfId, evaluationId and step are copied into
     * ReviewDetails and showStepInfo resumes it. When logged out, the page is parked and the
     * activity's profile source is set to COMPANY.
     */
    private fun onRateClick(view: View) {
        AnalyticsTracker().logCegErtekelemFentTap()

        val evaluation = view.tag as CompanyRatingsPage
        val activity = Application.getInstance().mainActivity
        if (activity != null) {
            view.isClickable = false
            if (UserSession.instance().isLoggedIn) {
                val bisnodeId = evaluation.bisnodeId
                if (bisnodeId != null) {
                    if (AdActions.checkReviewAllowed()) {
                        if (evaluation.tormeZaBox.reviewData.step.isEmpty()) {
                            activity.pushFragment(
                                RateWizardCompanyFragment.newForBisnodeId(
                                    bisnodeId
                                )
                            )
                        } else {
                            val reviewDetails = ReviewDetails()

                            val score = evaluation.tormeZaBox.reviewData.sProfId!!
                            reviewDetails.score = score

                            val tenure = evaluation.tormeZaBox.reviewData.evaluationId!!
                            reviewDetails.tenure = tenure

                            val step = evaluation.tormeZaBox.reviewData.step!!
                            showStepInfo(reviewDetails, step)
                        }
                    }
                }
            } else {
                pendingRateEvaluation = evaluation

                activity.setProfileSource(RatingSource.COMPANY)
            }

            Handler().postDelayed({ enableRateClick(view) }, 2000)
        }
    }

    private fun enableRateClick(view: View) {
        view.isClickable = true
    }

    /**
     * Follows the company's job alerts, or parks the page in pendingFollowEvaluation while logged
     * out until the LoginEvent reload. The button is re-enabled after 2 seconds through the same
     * helper the rate button uses.
     */
    private fun onFollowClick(view: View) {
        AnalyticsTracker().logCegKovetemTap()
        view.isClickable = false
        val evaluation = view.tag as CompanyRatingsPage
        if (UserSession.instance().isLoggedIn) {
            subscribeJobAlert(evaluation)
        } else {
            pendingFollowEvaluation = evaluation
            getMainActivity()?.setProfileSource(RatingSource.COMPANY)
        }
        Handler().postDelayed({ enableRateClick(view) }, 2000)
    }

    /**
     * The view's tag is captured before the confirmation dialog opens. The R.id.tag_data string is
     * passed to the dialog, and confirming sends the captured tag through onAlertCheckClick.
     */
    private fun onUnfollowClick(binding: CompanyDetailBinding, view: View) {
        val tag = view.tag
        AdActions.showUnfollowConfirm(
            view.getTag(R.id.tag_data) as String,
            Application.getInstance().mainActivity!!.layoutInflater,
            view.context,
        ) {
            onAlertCheckClick(tag, binding, it)
        }
    }

    /**
     * The tag must be a JSONObject. It is posted to submitVerification, and NewsletterCallback
     * updates the header on success.
     */
    private fun onAlertCheckClick(tag: Any?, binding: CompanyDetailBinding, v: View) {
        val saveObj = tag as JSONObject
        SavedSearchApi.submitVerification(saveObj)
            .withCallback(NewsletterCallback(binding)).addLanguageParam().post()
    }

    /**
     * Returns to the first page and the top of the scroll view; the about tab reaches it through
     * ShowFirstTabReference.
     */
    fun showFirstTab() {
        binding.viewPager.currentItem = 0
        binding.scrollView.scrollTo(0, 0)
    }

    /**
     * Uses the filters last reported by the feedback filter block. Paging state lives in
     * companyReviewsTab.
     */
    fun loadReviews() {
        // Reached on scroll-to-end for the next page, when the reviews tab is selected, and after
        // filter or report changes that reset paging first.
        val id = requireArguments().getString(EXTRA_DATA)!!
        companyReviewsTab.loadFeedbacks(
            id,
            feedbackSortFilter,
            feedbackTypeFilter,
            feedbackPeriodFilter,
            feedbackStatusFilter,
            feedbackRatingFilter,
            feedbackSourceFilter,
        )
    }

    /**
     * After login the company page is reloaded, which also completes any follow or rate tap parked
     * while logged out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        loadCompanyData()
    }

    /**
     * Shows the report banner and reloads reviews starting again from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowSuccessReportEvent(event: ReportSuccessEvent) {
        binding.reportSuccessLayout?.visibility = View.VISIBLE
        companyReviewsTab.page = 1
        companyReviewsTab.endPages = false
        loadReviews()
    }

    /**
     * The fragment receives EventBus events only while started; onStop unregisters before calling
     * the superclass.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Wires the banners, header buttons, pager and scroll listener, then starts the first
     * loadCompanyData. The header's rate, follow and unfollow taps read their data from the tapped
     * view's tags.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bind = binding
        val fontRegistry = FontRegistry.instance
        bind.followSuccessTitle.typeface = fontRegistry.mediumTypeface
        bind.followSuccessEdit.typeface = fontRegistry.mediumTypeface
        bind.followSuccessEdit.setOnClickListener { view: View ->
            this.onEditJobAlertsClick(
                view
            )
        }
        bind.reportSuccessTitle.typeface = fontRegistry.mediumTypeface
        bind.reportSuccessClose.setOnClickListener { view: View ->
            this.onNotificationDismissClick(
                bind, view,
            )
        }
        bind.companyHeader.companyHeaderViewInterface = headerListener
        bind.companyHeader.setRateListener { view: View ->
            this.onRateClick(
                view,
            )
        }
        bind.companyHeader.setFollowListener { view: View ->
            this.onFollowClick(
                view,
            )
        }
        bind.companyHeader.setUnFollowListener { view: View? ->
            this.onUnfollowClick(
                bind, view!!,
            )
        }

        // With a limit of 3, the pager keeps up to 3 pages on each side of the current one, so all
        // pages, at most 4, stay instantiated.
        bind.viewPager.offscreenPageLimit = 3
        bind.viewPager.addOnPageChangeListener(pageChangeListener)
        bind.tabs.setTabSwitchListener(tabSwitchListener)
        bind.toolbar.progress.visibility = View.INVISIBLE
        bind.toolbar.toolbar.hideProgress()

        // Threshold for onScrollChanged, converted once from 300 dp to pixels.
        val scrollLimit = AppUtils.dpToPxInt(bind.scrollView.context, 300)
        bind.scrollView.viewTreeObserver.addOnScrollChangedListener {
            onScrollChanged(
                bind,
                scrollLimit,
            )
        }
        loadCompanyData()
        this.onLanguageChanged()
    }

    /**
     * Builds the pager pages from one CompanyRatingsPage. Ratings and reviews are always positions
     * 0 and 1. Position 2 is the about tab when showAboutUsTab is set, otherwise the jobs tab, and
     * position 3 exists only when both optional tabs are shown.
     */
    private inner class TabsAdapter(private val evaluation: CompanyRatingsPage) : PagerAdapter() {
        private var reviewsSelected = false
        private var currentPosition = -1
        /**
         * Two fixed pages plus one per optional tab: with both flags set, 1 + 1 + 1 + 1 gives 4,
         * and with neither it gives 2.
         */
        override fun getCount(): Int {
            var i = 1
            if (evaluation.showAboutUsTab) {
                i++
            }
            if (evaluation.showJobsTab) {
                i++
            }
            return i + 1
        }

        /**
         * Pages are their own keys, because instantiateItem returns the view it added.
         */
        override fun isViewFromObject(view: View, o: Any): Boolean {
            return o is View && view == o
        }

        /**
         * Creates the tab view, stores it in the matching lateinit field, attaches its filter
         * listener or showTab1 callback and adds it to the container.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            var result: View? = null
            when (position) {
                0 -> companyRatingsTab = CompanyRatingsTab(container.context)
                    .apply {
                        result = this
                        filterListener = ratingFilterListener
                    }
                1 -> companyReviewsTab = CompanyReviewsTab(container.context)
                    .apply {
                        result = this
                        filterListener = feedbackFilterListener
                    }
                2 -> {
                    if (evaluation.showAboutUsTab) {
                        companyAboutTab = CompanyAboutTab(container.context)
                            .apply {
                                result = this
                                showTab1 = ShowFirstTabReference(this@CompanyDetailFragment)
                            }
                    } else {
                        companyJobsTab = CompanyJobsTab(container.context)
                            .apply {
                                result = this
                                filterListener = jobsFilterListener
                            }
                    }
                }
                3 -> {
                    companyJobsTab = CompanyJobsTab(container.context)
                        .apply {
                            result = this
                            filterListener = jobsFilterListener
                        }
                }
            }
            container.addView(result)
            return result!!
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * ViewPager calls this repeatedly for the same page, and currentPosition makes the body
         * run only when the selection changes. Each new selection hands the tab to setMeasureView
         * and rebinds it from stored data: ratings with the current filters, about from
         * feedbackList and jobs from ratingData. For reviews it loads feedback and sets
         * reviewsSelected for the scroll-to-end loader. About and jobs are skipped while their
         * data is still null.
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
            super.setPrimaryItem(container, position, obj)
            if (position != currentPosition) {
                val pager = container as EnhancedDynamicHeightViewPager
                currentPosition = position
                reviewsSelected = false
                val companyId = requireArguments().getString(EXTRA_DATA)
                when (position) {
                    0 -> {
                        pager.setMeasureView(companyRatingsTab)
                        companyRatingsTab.bindCompany(
                            companyId!!, evaluation,
                            ratingSortFilter, ratingPeriodFilter, ratingTypeFilter, ratingSourceFilter,
                        )
                    }
                    1 -> {
                        reviewsSelected = true
                        pager.setMeasureView(companyReviewsTab)
                        loadReviews()
                    }

                    2 -> {
                        if (evaluation.showAboutUsTab) {
                            pager.setMeasureView(companyAboutTab)
                            feedbackList?.let {
                                companyAboutTab.bind(
                                    companyId!!,
                                    binding.toolbar.actionBarTitle.text.toString(),
                                    it,
                                )
                            }
                        } else {
                            pager.setMeasureView(companyJobsTab)
                            ratingData?.let {
                                companyJobsTab.bind(
                                    it, jobsFilterSort,
                                    jobsFilterPeriod,
                                )
                            }
                        }
                    }

                    3 -> {
                        pager.setMeasureView(companyJobsTab)
                        ratingData?.let {
                            companyJobsTab.bind(
                                it, jobsFilterSort,
                                jobsFilterPeriod,
                            )
                        }
                    }
                }
            }
        }

        /**
         * Read by onScrollChanged to decide whether reaching the bottom loads more reviews.
         */
        fun isReviewsSelected(): Boolean {
            return reviewsSelected
        }
    }
}
