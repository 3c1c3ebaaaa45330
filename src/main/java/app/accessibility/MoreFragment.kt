/*
 * Runs a "more" tab that shows a menu of entries, opens some of them as child fragments stacked
 * inside this tab, and pushes others onto the main activity. Entries that need a login remember
 * their target in pendingAction and ask the main activity for a profile source instead.
 * onLoginEvent and processLoginEvent then resume that target once a LoginEvent arrives, and events
 * are received only between onStart and onStop. The premium entry depends on premiumSubscribed, a
 * cached three-state value filled by loadPremiumStatus and read by showPremiumStatus. Back presses
 * and tab re-selection pop the whole child stack, so the tab returns straight to its menu.
 */
package app.accessibility

import android.os.Bundle
import android.os.Handler
import android.view.View
import analytics.Analytics
import androidx.fragment.app.FragmentManager
import app.company.ui.CompanyListFragment
import app.login.RatingSource
import app.premium.PremiumPlanFragment
import app.premium.PremiumWebFragment
import app.settings.LoginEvent
import app.settings.LogoutEvent
import app.settings.UserSession
import app.subscription.PremiumMySubscription
import app.ui.binding.OthersTabBinding
import app.ui.photo.BaseBindingPopupFragment
import app.ui.photo.PhotoPickerFragment
import app.util.ErrorDialogs
import app.util.ViewStyler
import data.premium.PremiumRequests
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R
import hu.dalronor.app.util.AdActions
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ratings.wizard.MyRatingsFragment
import ratings.wizard.RateWizardCompanyFragment

class MoreFragment : BaseBindingPopupFragment<OthersTabBinding>() {

    /**
     * These are the three targets a login can resume, each handled by its own branch in
     * processLoginEvent.
     */
    private enum class ModalTarget { StartRating, MyRatings, PremiumHome }

    /**
     * This single container holds every child that showChildFragment adds and that handleBackPress
     * looks up.
     */
    private val containerId: Int = R.id.tab_container_modal_others
    /** Pending deferred action after async login, or null. */
    private var pendingAction: ModalTarget? = null

    override fun createBinding(): OthersTabBinding {
        return OthersTabBinding.inflate(layoutInflater)
    }

    /**
     * Lets outside callers drop a remembered target, so the next LoginEvent only refreshes the
     * premium status.
     */
    fun resetPendingAction() {
        pendingAction = null
    }

    private fun clearPendingAction() {
        pendingAction = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding

        binding.premiumCardView.visibility = View.VISIBLE

        binding.titleCompanies.typeface = FontRegistry.instance.mediumTypeface
        binding.searchCompany.typeface = FontRegistry.instance.boldTypeface
        binding.rateCompany.typeface = FontRegistry.instance.boldTypeface
        binding.myRatings.typeface = FontRegistry.instance.boldTypeface
        binding.settings.typeface = FontRegistry.instance.boldTypeface
        binding.help.typeface = FontRegistry.instance.boldTypeface
        binding.premiumTextview.typeface = FontRegistry.instance.boldTypeface

        binding.searchCompanyBlock.setOnClickListener({ focus ->
            val tracker = AnalyticsTracker()
            tracker.logTovabbiakTap("cegek_keresese")
            // Drops any earlier remembered target, so a later login does not open a page the user
            // has since moved away from.
            clearPendingAction()
            // Disables the block and re-enables it 2000 ms later, so a quick double tap cannot
            // open the page twice; every block below does the same.
            focus.isClickable = false
            showChildFragment(CompanyListFragment())
            Handler().postDelayed(Runnable { focus.isClickable = true }, 2000)
        })

        binding.rateCompanyBlock.setOnClickListener({ focus ->
            val tracker = AnalyticsTracker()
            tracker.logTovabbiakTap("munkahely_ertekelese")
            focus.isClickable = false
            // When logged out, the target is remembered and the login screen opens over this tab.
            // processLoginEvent resumes the target after a LoginEvent arrives.
            if (UserSession.session.isLoggedIn) {
                // The rating wizard is pushed only when a review is allowed; otherwise the tap
                // only re-enables the block.
                if (AdActions.checkReviewAllowed()) {
                    val ma = getMainActivity()
                    if (ma != null) {
                        ma.pushFragment(RateWizardCompanyFragment())
                    }
                }
            } else {
                pendingAction = ModalTarget.StartRating
                val ma = getMainActivity()
                if (ma != null) {
                    ma.setProfileSource(RatingSource.COMPANY_REVIEW)
                }
            }
            Handler().postDelayed(Runnable { focus.isClickable = true }, 2000)
        })

        binding.myRatingsBlock.setOnClickListener({ focus ->
            val tracker = AnalyticsTracker()
            tracker.logTovabbiakTap("ertekeleseim")
            focus.isClickable = false
            if (UserSession.session.isLoggedIn) {
                showChildFragment(MyRatingsFragment())
            } else {
                pendingAction = ModalTarget.MyRatings
                val ma = getMainActivity()
                if (ma != null) {
                    ma.setProfileSource(RatingSource.MY_REVIEWS)
                }
            }
            Handler().postDelayed(Runnable { focus.isClickable = true }, 2000)
        })

        binding.settingsBlock.setOnClickListener({ focus ->
            val tracker = AnalyticsTracker()
            tracker.logTovabbiakTap("beallitasok")
            clearPendingAction()
            focus.isClickable = false
            val ma = getMainActivity()
            if (ma != null) {
                ma.pushFragment(SettingsFragment())
            }
            Handler().postDelayed(Runnable { focus.isClickable = true }, 2000)
        })

        binding.helpBlock.setOnClickListener({ focus ->
            val tracker = AnalyticsTracker()
            tracker.logTovabbiakTap("segithetunk")
            clearPendingAction()
            focus.isClickable = false
            val ma = getMainActivity()
            if (ma != null) {
                ma.pushFragment(HelpWebFragment())
            }
            Handler().postDelayed(Runnable { focus.isClickable = true }, 2000)
        })

        binding.premiumCardView.setOnClickListener({ focus ->
            val tracker = AnalyticsTracker()
            tracker.logTovabbiakTap("profession_premium")
            focus.isClickable = false
            // The premium card does not clear pendingAction, because openPremiumFlow itself sets
            // it when logged out.
            openPremiumFlow()
            Handler().postDelayed(Runnable { focus.isClickable = true }, 2000)
        })

        // Load premium status on startup
        loadPremiumStatus()

        // Runs once here so the menu texts are set before any language change happens.
        onLanguageChanged()
    }

    override fun onLanguageChanged() {
        val binding = binding

        binding.titleCompanies.text = translate("more_companies_category")
        binding.searchCompany.text = translate("more_search_for_company_link")
        binding.rateCompany.text = translate("more_review_a_company_link")
        binding.myRatings.text = translate("more_my_reviews_link")
        binding.premiumTextview.text = translate("more_profession_premium_link")
        binding.settings.text = translate("more_settings_link")
        binding.help.text = translate("more_can_we_help_link")
        binding.toolbar.actionBarTitle.text = translate("more_title")
    }

    //region inner fragment of MainActivity tab

    fun showChildFragment(fragment: PhotoPickerFragment) {
        // The four animations are used for enter, exit, pop-enter and pop-exit. Because the child
        // is added rather than replaced, earlier children stay underneath it, and each add goes on
        // the back stack under a null name so popChildFragments can remove them all.
        childFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.push_right_in,
                R.anim.push_left_out,
                R.anim.push_left_in,
                R.anim.push_right_out
            )
            .addToBackStack(null)
            .add(containerId, fragment, fragment.getSimpleClassName())
            .commit()
    }

    fun popChildFragments() {
        try {
            // A null name with POP_BACK_STACK_INCLUSIVE removes every child back-stack entry; any
            // exception is swallowed.
            childFragmentManager.popBackStack(
                null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        } catch (e: Exception) {
        }
    }

    fun returnToPremium() {
        // Clears the child stack first, so MyRatingsFragment ends up as the only child.
        popChildFragments()
        showChildFragment(MyRatingsFragment())
    }

    override fun handleBackPress(): Boolean {
        // Looks up the fragment currently shown in the child container.
        val modal = childFragmentManager.findFragmentById(containerId) as PhotoPickerFragment?
        if (modal != null) {
            // The child may consume the back press itself; if it does not, the entire child stack
            // is popped, not just the top entry.
            val intercepted = modal.handleBackPress()
            if (!intercepted) {
                try {
                    childFragmentManager.popBackStack(
                        null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                    )
                } catch (e: Exception) {
                }
            }
            // Whenever a child exists, the press counts as handled, whether the child used it or
            // the stack was popped.
            return true
        }
        // With no child shown, the base class decides.
        return super.handleBackPress()
    }

    //endregion

    //region Premium Profil

    /** Cached premium subscription state from the last fetch, or null if unknown. */
    private var premiumSubscribed: Boolean? = null

    fun openPremiumFlow(forceRefresh: Boolean = false) {
        if (UserSession.session.isLoggedIn) {
            // When logged in, this acts on the cached value without fetching again.
            showPremiumStatus()
        } else {
            pendingAction = ModalTarget.PremiumHome
            val ma = getMainActivity()
            if (ma != null) {
                ma.setProfileSource(RatingSource.APPLY)
            }
        }
    }

    fun showPremiumStatus() {
        val subscribed = premiumSubscribed
        // null shows an error message, true opens PremiumPlanFragment and false opens
        // PremiumWebFragment. For example, after a 403 reply the value is false, so the web page
        // opens.
        if (subscribed == null) {
            ErrorDialogs.showErrorMessage("Nem sikerült betölteni a Prémium Profil előfizetését.")
        } else if (subscribed) {
            showChildFragment(PremiumPlanFragment())
        } else {
            showChildFragment(PremiumWebFragment())
        }
    }

    fun loadPremiumStatus(callback: ((PremiumMySubscription?) -> Unit)? = null) {
        val binding = binding

        if (UserSession.session.isLoggedIn) {
            // The spinner replaces the disclosure icon until the request completes.
            binding.premiumLoadingIndicator.visibility = View.VISIBLE
            binding.premiumDisclosureIcon.visibility = View.INVISIBLE

            val request = PremiumRequests.createRequest()
            request.setHidden422Listener(true)
            request.onComplete({ code, data ->
                    val loadingIndicator: View? = binding.premiumLoadingIndicator
                    if (loadingIndicator != null) {
                        loadingIndicator.visibility = View.GONE
                        binding.premiumDisclosureIcon.visibility = View.VISIBLE
                        // A subscription body sets the state from isActive, a 403 code counts as
                        // not subscribed, and anything else makes the state unknown. The callback
                        // receives the body or null in each case.
                        when {
                            data is PremiumMySubscription -> {
                                premiumSubscribed = data.isActive
                                callback?.invoke(data)
                            }
                            code == 403 -> {
                                premiumSubscribed = false
                                callback?.invoke(null)
                            }
                            else -> {
                                premiumSubscribed = null
                                callback?.invoke(null)
                            }
                        }
                    }
                })
                .execute().get()


        } else {
            // When logged out, the state is reset and the callback gets null at once, with no
            // request sent.
            premiumSubscribed = null
            callback?.invoke(null)
        }
    }

    //endregion

    //region Login Flow

    /**
     * Runs the action that was waiting for a login, then refreshes the premium status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(loginEvent: LoginEvent) {
        // Processing is posted to the UI thread of the main activity; if there is no activity,
        // nothing runs and pendingAction stays set.
        getMainActivity()?.runOnUiThread { processLoginEvent() }
    }

    private fun processLoginEvent() {
        var showPremiumsAfter = false
        if (pendingAction != null) {
            when (pendingAction!!) {
                ModalTarget.PremiumHome -> {
                    // The callback opens the premium page only after the fresh status arrives, and
                    // showPremiumsAfter stops a second load from starting below.
                    loadPremiumStatus({ showPremiumStatus() })
                    showPremiumsAfter = true
                }

                ModalTarget.MyRatings -> {

                    showChildFragment(MyRatingsFragment())
                }

                ModalTarget.StartRating -> {
                    if (AdActions.checkReviewAllowed()) {
                        val ma = getMainActivity()
                        if (ma != null) {
                            ma.pushFragment(RateWizardCompanyFragment())
                        }
                    }
                }
            }
            // Cleared after running, so each remembered target is resumed only once.
            pendingAction = null
        }
        if (!showPremiumsAfter) {
            // Every login refreshes the premium status, including logins with no remembered
            // target.
            loadPremiumStatus()
        }
    }

    /**
     * Pops all child fragments on logout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(logoutEvent: LogoutEvent) {
        // After logout, no child page stays open in this tab.
        popChildFragments()
    }

    override fun onStart() {
        super.onStart()
        // Registration lasts only from onStart to onStop, so a LoginEvent posted while the
        // fragment is stopped is not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    //endregion

    //region Tab callbacks of MainActivity

    /** Runs on every bottom-tab selection: a tooltip shown on this tab does not stay over the next. */
    fun onTabSwitch() {
        ViewStyler.dismissTooltip(getMainActivity())
    }

    /** Tapping the visible tab again returns it to its first page. */
    fun scrollToTop() {
        popChildFragments()
    }

    /** Each time the tab is shown the premium state is read again. */
    override fun onShown() {
        // Loads only while the view exists, because loadPremiumStatus writes to the binding.
        if (view != null) {
            loadPremiumStatus()
        }
    }

    /** The tab's sub page: the user's ratings, as the only child. */
    fun openSubPage() {
        returnToPremium()
    }

    //endregion

    //region Analytics

    override fun onCleanup() {
        super.onCleanup()
        // The screen name is tracked after the base cleanup has run.
        Analytics.instance.trackScreen("Továbbiak | Profession.hu")
    }

    //endregion
}
