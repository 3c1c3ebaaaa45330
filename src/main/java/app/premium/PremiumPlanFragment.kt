/*
 * Shows the premium plan screen: a notification banner, a collapsible welcome message and a
 * two-page pager switched by a segmented control. onViewCreated builds both page views, wires the
 * toolbar, buttons and tabs, and hides the banner and content; loadPlanInfo then requests the
 * subscription and passes the result to showPlanInfo. showPlanInfo stores it in info, fills the
 * banner through bindPlanHeader, installs a fresh PlanPagerAdapter and picks the starting page,
 * and the adapter sets up a page only when it becomes the primary one. segmentListener and
 * pageChangeListener keep the tabs and the pager in step, and a change reported by the
 * subscriptions page reloads the plan on page 0.
 */
package app.premium

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.subscription.PremiumMySubscription
import app.ui.binding.PremiumHomeBinding
import app.ui.photo.BaseBindingPopupFragment
import app.util.ViewStyler
import analytics.ApiEndpoints
import analytics.ResultCallback
import data.premium.PremiumRequests
import app.settings.UserSession
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.util.EnhancedDynamicHeightViewPager
import hu.dalronor.premium.ui.fragments.PremiumHelpLayout
import hu.dalronor.premium.ui.fragments.PremiumSubscriptionsLayout
import hu.dalronor.premium.ui.widgets.SegmentedControl
import java.net.URL
import java.util.Locale

class PremiumPlanFragment : BaseBindingPopupFragment<PremiumHomeBinding>() {
    private lateinit var subscriptionsLayout: PremiumSubscriptionsLayout
    private lateinit var helpLayout: PremiumHelpLayout
    /**
     * Last subscription passed to showPlanInfo; it stays null until the first request answers, and
     * openNotificationAction does nothing while it is null.
     */
    var info: PremiumMySubscription? = null
        private set

    private val segmentListener = object : SegmentedControl.OnTabSelectedListener {
        override fun onTabSelected(position: Int, text: String) {
            // The page listener is detached around the jump so that onPageSelected cannot set the
            // tab again from inside this tab callback, and is reattached right after.
            binding.viewPager.removeOnPageChangeListener(pageChangeListener)
            binding.viewPager.setCurrentItem(position,false)
            binding.viewPager.addOnPageChangeListener(pageChangeListener)
            binding.filterButton.visibility = View.GONE

            // Logs by the control's selectedTab rather than the position argument; a tab other
            // than 0 or 1 logs nothing.
            when (binding.segmentedControl.selectedTab){
                0 -> AnalyticsTracker().logPpGyorsEleresTap("elofizetesem")
                1 -> AnalyticsTracker().logPpGyorsEleresTap("segitseg")
            }
        }
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        // The segmented control follows the page that is selected.
        override fun onPageSelected(position: Int) {
            binding.segmentedControl.setSelectedTab(position)
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * Each tap is logged, then the message flips between GONE and VISIBLE, with the arrow turned
     * 180 degrees while it is open.
     */
    private fun toggleMessageText(){
        AnalyticsTracker().logPpKarrierOrulokTap()
        if(binding.messageTextView.visibility == View.GONE){
            binding.messageTextView.visibility = View.VISIBLE
            binding.expandWelcomeButton.rotation = 180f
        }else{
            binding.messageTextView.visibility = View.GONE
            binding.expandWelcomeButton.rotation = 0f
        }
    }

    private fun openNotificationAction() {
        // Nothing happens until a subscription with a notification has been shown.
        val notification = info?.notification ?: return
        // An empty tooltip opens the subscribe page in another app through ACTION_VIEW; otherwise
        // the tooltip text is shown on the button, which bindPlanHeader then draws at half alpha.
        // The URL constructor throws MalformedURLException if the endpoint string is not a valid
        // URL.
        if(notification.isTooltipEmpty){
            val url = URL(ApiEndpoints.premiumSubscribeUrl)
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url.toString())))
        }else{
            ViewStyler.showTooltip(binding.notificationActionButton, notification.btnTooltip)
        }
    }

    private fun hideBanner() {
        binding.notificationView.visibility = View.GONE
    }

    private fun handleBackPressed(binding: PremiumHomeBinding, view: View) {
        binding.toolbar.toolbar.defaultBack()

        // The scroll listener is removed after the default back handling, so the scroll view stops
        // calling it.
        binding.scrollView.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
    }

    private val scrollListener = ViewTreeObserver.OnScrollChangedListener {
        val pager = binding.viewPager
        if (pager?.currentItem == 4 && binding.notificationView.visibility != View.GONE) {
            hideBanner()
        }
    }

    private fun onToggleMessageClicked(v: View) {
        toggleMessageText()
    }

    private fun onBannerDismissClicked(v: View) {
        hideBanner()
    }

    private fun onNotificationActionClicked(v: View) {
        openNotificationAction()
    }

    /**
     * Passing true reloads the plan and returns both the pager and the tabs to page 0.
     */
    private fun onSubscriptionChanged() {
        loadPlanInfo(true)
    }

    private fun setupTabs() {
        val tabs = mutableListOf<String>()

        tabs.add(translate("premium_my_plan_menupont_my_plan"))
        tabs.add(translate("premium_my_plan_menupont_help"))

        // 12sp is converted to pixels for this display, e.g. 24 px when the scale is 2.0; the size
        // is set before initPaints and setTabs run.
        binding.segmentedControl.mTextSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            12f,
            resources.displayMetrics
        )
        binding.segmentedControl.initPaints()
        binding.segmentedControl.setTabs(tabs)
        binding.segmentedControl.visibility = View.VISIBLE
        // Tab 0 is selected before the listener is registered, so this first selection cannot
        // reach segmentListener.
        binding.segmentedControl.setSelectedTab(0)
        binding.segmentedControl.setOnTabSelectedListener(segmentListener)

        // The welcome message starts collapsed until toggleMessageText opens it.
        binding.messageTextView.visibility = View.GONE
    }

    fun showPlanInfo(info: PremiumMySubscription, reloadPlan: Boolean) {
        this.info = info
        binding.scrollView.visibility = View.VISIBLE

        // The banner is updated only when there is a notification; otherwise it keeps its earlier
        // state, which is hidden on the first load. isTooltipEmpty is passed as the enabled flag.
        info.notification?.let { notification ->
            bindPlanHeader(
                notification.head,
                notification.text,
                notification.iconRes,
                notification.backgroundColor,
                notification.isTooltipEmpty,
                notification.btn
            )
        }

        // A new adapter on each load starts with currentPosition at -1, so the page passed to setPrimaryItem is
        // always set up again with the new info.
        binding.viewPager.adapter = PlanPagerAdapter()


        // A reload always lands on page 0. Otherwise the help page is shown while sessionCount is
        // below 5, and the count goes up each time: at 4 it becomes 5 and page 1 is shown, and the
        // next load, at 5, shows page 0.
        if (reloadPlan) {
            binding.viewPager.setCurrentItem(0)
            binding.segmentedControl.setSelectedTab(0)
        } else {
            val session = UserSession.session
            if (session.sessionCount < 5) {
                session.sessionCount += 1
                binding.viewPager.setCurrentItem(1)
                binding.segmentedControl.setSelectedTab(1)
            } else {
                binding.viewPager.setCurrentItem(0)
                binding.segmentedControl.setSelectedTab(0)
            }
        }
        // A limit of 3 is more than the two pages, so neither page is destroyed when it goes off
        // screen.
        binding.viewPager.offscreenPageLimit = 3
        // Removing before adding leaves a single registration after repeated loads.
        binding.viewPager.removeOnPageChangeListener(pageChangeListener)
        binding.viewPager.addOnPageChangeListener(pageChangeListener)
    }

    /**
     * Serves the same two view instances on every load: position 0 is subscriptionsLayout and any
     * other position is helpLayout.
     */
    inner class PlanPagerAdapter : PagerAdapter() {
        /**
         * Position last set up; -1 means no page has been set up yet.
         */
        private var currentPosition = -1
        private var needsRefresh = false

        override fun getCount(): Int = 2

        override fun isViewFromObject(view: View, obj: Any): Boolean =
            obj is View && view == obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = if (position == 0) subscriptionsLayout else helpLayout
            // The same instances are added each time, so destroyItem has to remove them before
            // they can be added again.
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        // Sizes the pager to the page that becomes current and prepares that page.
        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
            super.setPrimaryItem(container, position, obj)
            // setPrimaryItem can be called repeatedly for the same page, so the work runs only
            // when the primary position changes.
            if (position != currentPosition) {
                (container as EnhancedDynamicHeightViewPager)
                currentPosition = position
                needsRefresh = false

                when (position) {
                    0 -> {
                        container.setMeasureView(subscriptionsLayout)
                        // Hands the current info, possibly null, to the subscriptions page.
                        subscriptionsLayout.setupWithSubscriptionInfo(info)
                    }

                    1 -> {
                        container.setMeasureView(helpLayout)
                        helpLayout.setupWebView()
                    }
                }
            }
        }
    }

    override fun createBinding(): PremiumHomeBinding {
        return PremiumHomeBinding.inflate(layoutInflater)
    }



    /**
     * A result that is not a PremiumMySubscription, null included, is ignored and the code is not
     * checked, so the screen stays as it was, with the content invisible on the first load.
     */
    fun loadPlanInfo(reloadPlan : Boolean = false) {
        PremiumRequests.request()
            .setCallback(object : ResultCallback{
                override fun onResult(code: Int, result: Any?) {
                    if(result is PremiumMySubscription)
                        showPlanInfo(result, reloadPlan)
                }
            })
            .build()
            .get()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both page views are created before setupTabs and loadPlanInfo because the adapter and
        // subscriptionChangedBlock use them.
        subscriptionsLayout = PremiumSubscriptionsLayout(requireContext())
        helpLayout = PremiumHelpLayout(requireContext())

        binding.scrollView.viewTreeObserver.addOnScrollChangedListener(scrollListener)
        binding.toolbar.toolbar.showBackButton()
        binding.toolbar.toolbar.setBackListener{ v ->  handleBackPressed(binding, v) }
        setupHelpText()

        binding.toolbar.actionBarTitle.text = translate("more_profession_premium_link")
        binding.notificationActionButton.typeface = FontRegistry.boldTypeface
        binding.notificationTitle.typeface = FontRegistry.boldTypeface
        binding.notificationMessage.typeface = FontRegistry.mediumTypeface

        binding.expandWelcomeButton.setOnClickListener { v -> onToggleMessageClicked(v) }
        binding.notificationCloseButton.setOnClickListener { v -> onBannerDismissClicked(v) }
        binding.notificationActionButton.setOnClickListener { v -> onNotificationActionClicked(v) }

        setupTabs()

        // Banner and content stay hidden until showPlanInfo shows the scroll view and
        // bindPlanHeader decides on the banner.
        binding.notificationView.visibility = View.GONE
        binding.scrollView.visibility = View.INVISIBLE


        // Set before loadPlanInfo, so a change reported by the subscriptions page goes through
        // onSubscriptionChanged.
        subscriptionsLayout.subscriptionChangedBlock = { onSubscriptionChanged() }
        loadPlanInfo()
    }

    fun setupHelpText() {
        binding.textView.text = translate("premium_my_plan_welcome")
        binding.messageTextView.apply {
            isClickable = true
            // LinkMovementMethod makes the links in the translated message clickable.
            movementMethod = LinkMovementMethod.getInstance()
            text =
                translate("premium_my_plan_you_find_message")
        }
    }

    fun bindPlanHeader(
        title: String,
        message: String,
        iconRes: Int?,
        backgroundColor: Int,
        enabled: Boolean,
        buttonText: String?
    ) {
        binding.notificationTitle.text = title
        binding.notificationMessage.text = message
        // Upper-cased with Locale.ROOT so the result does not depend on the device locale; a null
        // text becomes an empty string, and the button is hidden below.
        binding.notificationActionButton.text = buttonText?.uppercase(Locale.ROOT).orEmpty()

        iconRes?.let { binding.notificationIcon.setImageResource(it) }
        binding.notificationActionButton.visibility =
            if (buttonText.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.notificationView.setBackgroundColor(backgroundColor)
        binding.notificationIcon.visibility = if (iconRes == null) View.GONE else View.VISIBLE
        // Drawn at half alpha when enabled is false; showPlanInfo passes isTooltipEmpty here.
        binding.notificationActionButton.alpha = if (enabled) 1.0f else 0.5f
        // An empty title hides the whole banner, whatever the other fields hold.
        binding.notificationView.visibility =
            if (title.isEmpty()) View.GONE else View.VISIBLE
    }

    companion object
}
