/*
 * Fills a tab view from a CompanyRatingsPage: a header with reviewer data link and filter toggle,
 * score and recommendation cards, category ratings, workplace percentage items, extras and a rate
 * block. Every constructor calls initViews, which inflates the binding and sets fonts and texts.
 * bindCompany must be called after that, and after filterListener is set, to fill each section and
 * show or hide it. The rate button either starts or resumes the rating wizard by pushing fragments
 * on the main activity, or, when logged out, stores a pending action. onLoginEvent replays that
 * action through EventBus while the view is attached, and a tab change clears it.
 */
package hu.dalronor.company.ui.fragments

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.account.UserAccount
import app.company.CompanyRatingsPage
import app.login.RatingSource
import app.review.ReviewContainer
import app.settings.LoginEvent
import app.settings.TabChangedEvent as TabChangeEvent
import app.settings.UserSession
import app.ui.binding.CompanyTabBinding
import app.util.ViewStyler
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.Application
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.app.util.AdActions
import hu.dalronor.company.ui.widgets.CompanyBlockView
import hu.dalronor.company.ui.widgets.CompanyRateFilterBlockView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ratings.wizard.FreeTextReviewFragment
import ratings.wizard.RateWizardCompanyFragment
import ratings.wizard.RateWizardPreviewFragment
import ratings.wizard.RateWorkplaceFragment
import java.util.Locale

/**
 * UI block for company details: rating filters, general rating information, rating by categories,
 * workplace characteristics, extras and the rate block.
 */
class CompanyRatingsTab : FrameLayout {

    /**
     * Assigned in initViews, which every constructor calls, so it is set before any other member
     * can use it.
     */
    private lateinit var binding: CompanyTabBinding
    /**
     * Must be assigned before bindCompany runs, because bindCompany reads it and an unset lateinit
     * throws there; it is passed on to the filter block.
     */
    lateinit var filterListener: CompanyRateFilterBlockView.FilterListener

    /**
     * Holds a rate click made while logged out, so onLoginEvent can repeat it; it is cleared after
     * the replay or when the tab changes.
     */
    private var pendingAction: PendingAction? = null

    private enum class PendingAction { StartRating }

    private fun initViews(context: Context) {
        val inflater = LayoutInflater.from(context)
        // Attaches the inflated layout to this FrameLayout, so the findViewById lookups below can
        // find the rate block views in this view's own hierarchy.
        binding = CompanyTabBinding.inflate(inflater, this, true)

        // In the layout editor, inflation alone is enough; returning here skips the font and
        // translation singletons, which may not be ready there.
        if (isInEditMode) {
            return
        }

        binding.run {
            ratingInfoTitle.typeface = FontRegistry.mediumTypeface
            ratingInfoDataLink.typeface = FontRegistry.mediumTypeface
            ratingInfoDataLink.text = LocalizationManager.sharedInstance.translate("company_page_reviewer_data_link")
            ratingTitle.typeface = FontRegistry.boldTypeface
            ratingTitle.text = LocalizationManager.sharedInstance.translateWithArguments("company_page_employee_reviews_title")
            extraTitle.typeface = FontRegistry.boldTypeface
            missingRatingTitle.typeface = FontRegistry.boldTypeface
            missingRatingTitle.text = LocalizationManager.sharedInstance.translate("company_page_ratings_fewer_than_three_emp")
            // Inside binding.run, `this` is the binding, which toggleDetailsBlock uses to reach
            // the filter block.
            filterButton.setOnClickListener { view -> toggleDetailsBlock(this, view) }
        }


        // These rate block views are looked up by id rather than through the binding; they get
        // only fonts here, and bindCompany fills their text.
        val title = findViewById<TextView>(R.id.companyRateBlockTitle)
        val message = findViewById<TextView>(R.id.companyRateBlockMessage)
        val button = findViewById<TextView>(R.id.companyRateBlockRateButton)

        title.typeface = FontRegistry.boldTypeface
        message.typeface = FontRegistry.mediumTypeface
        button.typeface = FontRegistry.boldTypeface
    }

    fun bindCompany(companyId: String,
                    company: CompanyRatingsPage,
                    professions: UserAccount?,
                    workplace: UserAccount?,
                    employment: UserAccount?,
                    extra: UserAccount?) {
        // Each section is cleared before it is filled, so calling this method again for the same
        // view replaces items instead of adding to them.
        binding.run {

            // With no evaluations, the header, info icon, filter button, data link and first
            // separator are hidden. The employee-reviews click listener is attached only in the
            // non-empty branch.
            if (company.evaluations.empty) {
                ratingHeader.visibility = View.GONE
                ratingTitleInfo.visibility = View.GONE
                filterButton.visibility = View.GONE
                ratingInfoDataLink.visibility = View.GONE
                separator1.visibility = View.GONE
            } else {
                ratingHeader.visibility = View.VISIBLE
                separator1.visibility = View.VISIBLE
                ratingInfoDataLink.visibility = View.VISIBLE
                filterButton.visibility = View.VISIBLE
                ratingTitle.setOnClickListener { view -> onEmployeeReviewsClick(companyId, view) }
                ratingTitleInfo.visibility = View.VISIBLE
                // `this` is the binding here as well, so the tooltip can be anchored to
                // ratingTitleInfo.
                ratingTitleInfo.setOnClickListener { view -> onRatingInfoClick(this, company, view) }
            }

            filter.bind(companyId, company.filters, professions, workplace, employment, extra)
            filter.filterListener = filterListener
            ratingInfoTitle.text = company.evaluations.evaluationCounter
            ratingInfoDataLink.setOnClickListener { view -> onReviewsLinkClick(companyId, view) }

            // Both cards are made visible before binding and may be hidden again below when there
            // are no evaluations.
            companyRateCardView.visibility = View.VISIBLE
            companyRecommendationCardView.visibility = View.VISIBLE

            // A failure while binding either card is swallowed, so the rest of the tab is still
            // filled.
            try {
                companyRateCardView.bindScoreCard(company.evaluations.scoreCard)
            } catch (ignored: Exception) { }
            try {
                companyRecommendationCardView.bindRecommendedCard(company.evaluations.recommendedCard)
            } catch (ignored: Exception) { }

            // The empty check runs again after card binding, so the cards are hidden and the
            // missing-rating block shown instead.
            if (company.evaluations.empty) {
                companyRateCardView.visibility = View.GONE
                companyRecommendationCardView.visibility = View.GONE
                missingRating.visibility = View.VISIBLE
            } else {
                missingRating.visibility = View.GONE
            }

            companyBlockRating.clearItems()
            // groupTitle, and each item's name and point below, are asserted non-null, so a null
            // in the page data throws here.
            val titleText = company.ratingByCategories.groupTitle!!
            companyBlockRating.addTitleText(titleText)

            val items = company.ratingByCategories.categories
            val itemCount = items.size

            // Separators go only between items: with 3 categories, i < 2 adds one after index 0
            // and one after index 1, none after the last.
            for ((i, employmentGroupItem) in items.withIndex()) {
                companyBlockRating.addRatingItem(
                        employmentGroupItem.name!!,
                        employmentGroupItem.point!!.replace(",", ".").toDouble()
                )
                if (i < itemCount - 1) {
                    companyBlockRating.addSeparator()
                }
            }

            if (itemCount == 0)
                companyBlockRating.visibility = View.GONE
            else
                companyBlockRating.visibility = View.VISIBLE

            companyBlockPercent.clearItems()
            val typicalOfTheWorkplaceTitle = company.typicalOfTheWorkplace.groupTitle!!
            companyBlockPercent.addTitleText(typicalOfTheWorkplaceTitle)
            // j counts percent items across both the typical and less-typical groups, so the block
            // is hidden only when both are empty.
            var j = 0

            for (employmentGroupItem in company.typicalOfTheWorkplace.categories) {
                companyBlockPercent.addPercentItem(
                        employmentGroupItem.image!!,
                        employmentGroupItem.name!!,
                        employmentGroupItem.point!!.replace("%", "").toInt()
                )
                j++
                companyBlockPercent.addSeparator()
            }
            val lessTypicalTitle = company.lessTypicalOfTheWorkplace.groupTitle!!
            companyBlockPercent.addTitleText(lessTypicalTitle)
            for (workplace in company.lessTypicalOfTheWorkplace.categories) {
                companyBlockPercent.addPercentItem(
                        workplace.image!!,
                        workplace.name!!,
                        workplace.point!!.replace("%", "").toInt()
                )
                companyBlockPercent.addSeparator()
                j++
            }
            // The details action row is added even when there are no items, but then j is 0 and
            // the whole block is hidden below.
            companyBlockPercent.addActionRow(
                    LocalizationManager.sharedInstance.translate("company_page_view_details_link"),
                    { view ->
                        onDetailsClick(companyId, view)
                    }
            )
            if (j == 0)
                companyBlockPercent.visibility = View.GONE
            else
                companyBlockPercent.visibility = View.VISIBLE

            companyBlockExtra.clearItems()
            val extraDatas = company.workplaceExtras
            val dataCount = extraDatas.size
            // Same separator rule as the category ratings: one between each pair of extras, none
            // after the last.
            for ((i, tab3Data) in extraDatas.withIndex()) {
                companyBlockExtra.addExtraItem(tab3Data.image!!, tab3Data.name!!)
                if (i < dataCount - 1) {
                    companyBlockExtra.addSeparator()
                }
            }

            if (company.workplaceExtras.isEmpty()) {
                extraTitle.visibility = View.GONE
                companyBlockExtra.visibility = View.GONE
            } else {
                extraTitle.visibility = View.VISIBLE
                companyBlockExtra.visibility = View.VISIBLE
            }

            val rateBlock = findViewById<ConstraintLayout>(R.id.companyRateBlock)
            val rateBlockTitle = findViewById<TextView>(R.id.companyRateBlockTitle)
            val rateBlockMessage = findViewById<TextView>(R.id.companyRateBlockMessage)
            val rateBlockRateButton = findViewById<TextView>(R.id.companyRateBlockRateButton)

            // The rate block is shown only when canReview is true; otherwise the whole container
            // is hidden, and its children keep whatever visibility they had before.
            if (company.tormeZaBox.reviewData.canReview) {
                rateBlock.visibility = View.VISIBLE
                rateBlockTitle.visibility = View.VISIBLE
                rateBlockMessage.visibility = View.VISIBLE
                rateBlockRateButton.visibility = View.VISIBLE
                rateBlockTitle.text = company.tormeZaBox.title
                rateBlockMessage.text = company.tormeZaBox.description
                // The button label comes from evaluationReviewData, while the title and message
                // come from tormeZaBox; Locale.ROOT keeps the uppercasing independent of the
                // device locale.
                val buttonText: String = company.evaluationReviewData.btnText.uppercase(Locale.ROOT)
                rateBlockRateButton.text = buttonText
                // `this` is the binding inside run, so the tab is named explicitly; onRateClick
                // needs the tab to store the pending action and to call handleStepAction.
                rateBlockRateButton.setOnClickListener { view -> onRateClick(company, this@CompanyRatingsTab, view) }
                rateBlock.requestLayout()
                rateBlockTitle.requestLayout()
                rateBlockMessage.requestLayout()
            } else {
                rateBlock.visibility = View.GONE
            }
        }
    }

    private fun onRateClick(
        company: CompanyRatingsPage,
        tab: CompanyRatingsTab,
        view: View
    ) {
        // Analytics are logged on every tap, before any login or permission check.
        AnalyticsTracker().logCegErtekelemLentTap()

        // The button stays disabled for 2000 ms, whichever branch runs, to block repeated taps;
        // the delayed restore at the end re-enables it even when the main activity is null.
        view.isClickable = false
        Application.getInstance().mainActivity?.run {
            if (UserSession.getInstance().isLoggedIn) {
                // When bisnodeId is null, or checkReviewAllowed returns false, the tap does
                // nothing beyond the analytics call and the delayed restore.
                company.bisnodeId?.let { ba ->
                    if (AdActions.checkReviewAllowed()) {
                        val rateAction = company.tormeZaBox.reviewData
                        // An empty step starts the wizard from the first screen.
                        if (rateAction.step.isEmpty()) {
                            this.pushFragment(
                                RateWizardCompanyFragment.newForBisnodeId(
                                    ba
                                )
                            )
                        } else {
                            // The review details are rebuilt from the stored review data: sProfId
                            // goes into score and evaluationId into tenure; both are asserted
                            // non-null.
                            val ud = ReviewContainer.ReviewDetails()
                            ud.score = rateAction.sProfId!!
                            ud.tenure = rateAction.evaluationId!!
                            tab.handleStepAction(ud, rateAction.step!!)
                        }
                    }
                }
            } else {
                // Remember the click so it can be repeated after a successful login
                tab.pendingAction = PendingAction.StartRating
                // Only the source is set here; the replay happens in onLoginEvent once a
                // LoginEvent arrives.
                this.setProfileSource(RatingSource.COMPANY)
            }
        }

        Handler().postDelayed({ restoreClickable(view) }, 2000)
    }

    private fun handleStepAction(
        ud: ReviewContainer.ReviewDetails,
        action: String
    ) {
        // Resolves the step name to a stack of wizard screens. The earlier screens are pushed
        // first, in order, so the screen for the requested step is the last one pushed. A step
        // name that matches no branch pushes nothing.
        val mainActivity = Application.getInstance().mainActivity as MainActivity
        when (action) {
            "step_1", "step_2" -> {
                // step_1 and step_2 push two screens, with the workplace screen's flag set to
                // false.
                if (AdActions.checkReviewAllowed()) {
                    mainActivity.pushFragment(
                        RateWizardCompanyFragment.newForProfId(
                            ud.score, true
                        )
                    )
                    mainActivity.pushFragment(
                        RateWorkplaceFragment.newInstance(
                            ud, false
                        )
                    )
                }
            }
            "step_3" -> {
                // step_3 adds the preview, not in edit mode, on top of the company and workplace
                // screens, with the workplace flag now true.
                if (AdActions.checkReviewAllowed()) {
                    mainActivity.pushFragment(
                        RateWizardCompanyFragment.newForProfId(
                            ud.score, true
                        )
                    )
                    mainActivity.pushFragment(
                        RateWorkplaceFragment.newInstance(
                            ud, true
                        )
                    )
                    mainActivity.pushFragment(
                        RateWizardPreviewFragment.newInstance(
                            ud,
                            edit = false
                        )
                    )
                }
            }

            "step_4" -> {
                // step_4 pushes four screens, with the preview in edit mode and the free-text
                // review on top.
                if (AdActions.checkReviewAllowed()) {
                    mainActivity.pushFragment(
                        RateWizardCompanyFragment.newForProfId(
                            ud.score, true
                        )
                    )
                    mainActivity.pushFragment(
                        RateWorkplaceFragment.newInstance(
                            ud, true
                        )
                    )
                    mainActivity.pushFragment(
                        RateWizardPreviewFragment.newInstance(
                            ud,
                            edit = true
                        )
                    )
                    mainActivity.pushFragment(
                        FreeTextReviewFragment.newInstance(ud, true)
                    )
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The view receives LoginEvent and TabChangeEvent only while attached; events sent while
        // detached are not delivered to it.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        // Unregistering before super keeps the bus from holding this view after it leaves the
        // window.
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initViews(context)
    }


    /**
     * Runs on the main thread because it clicks a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        val button = findViewById<TextView>(R.id.companyRateBlockRateButton)

        pendingAction?.let {
            when (it) {
                PendingAction.StartRating -> {
                    // performClick runs onRateClick again, which now sees the logged-in session
                    // and proceeds; the pending action is then cleared so a later login does not
                    // repeat it.
                    button.performClick()
                    pendingAction = null
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: TabChangeEvent) {
        // Leaving the tab drops any stored rate click, so a later login does not start rating from
        // a tab the user has left.
        pendingAction = null
    }


    /**
     * These handlers are private to the companion but reachable from the instance methods above;
     * they get everything they need through their parameters.
     */
    companion object {

        /**
         * Handler of details button.
         */
        private fun onDetailsClick(
            companyId: String,
            view: View
        ) {
            AnalyticsTracker().logCegMegnezemReszletTap()
            Application.getInstance().mainActivity?.pushFragment(CompanyRatingFragment.newInstance(companyId))
        }

        private fun onEmployeeReviewsClick(companyId: String, view: View) {
            view.isClickable = false
            (Application.getInstance().mainActivity as MainActivity).run {
                this.pushFragment(CompanyRatingFragment.newInstance(companyId))
            }
            Handler().postDelayed({ restoreClickableDelayed(view) }, 2000)
        }

        private fun restoreClickableDelayed(view: View) {
            view.isClickable = true
        }

        private fun onRatingInfoClick(binding: CompanyTabBinding, company: CompanyRatingsPage, view: View) {
            // A null tooltip shows an empty string, anchored to the info icon.
            ViewStyler.showTooltip(binding.ratingTitleInfo, company.evaluations.tooltip ?: "")
        }

        private fun onReviewsLinkClick(companyId: String, view: View) {
            AnalyticsTracker().logCegErtekeloAdataiTap()
            // Same 2000 ms disable-and-restore pattern as the other navigation taps.
            view.isClickable = false
            Application.getInstance().mainActivity?.run {
                this.pushFragment(CompanyRatingDataFragment.newInstance(companyId))
            }
            Handler().postDelayed({ restoreClickableAfterDelay(view) }, 2000)
        }

        private fun restoreClickableAfterDelay(view: View) {
            view.isClickable = true
        }

        /**
         * Used by onRateClick; it does the same as the two restore functions above.
         */
        private fun restoreClickable(view: View) {
            view.isClickable = true
        }

        /**
         * Shows or hides the filter block.
         */
        private fun toggleDetailsBlock(binding: CompanyTabBinding, view: View) {
            // Any state other than GONE, including INVISIBLE, counts as shown and becomes GONE.
            if (binding.filter.visibility == View.GONE) {
                binding.filter.visibility = View.VISIBLE
            } else {
                binding.filter.visibility = View.GONE
            }
        }
    }
}
