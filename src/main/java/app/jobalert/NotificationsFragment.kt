/*
 * Shows the user's saved job alerts in a list and, when one is tapped, slides in a results screen
 * that pages through the advertisements matching that alert. Alerts are fetched by user token, or
 * by device token when there is no user token, and push data handed in through setNotification
 * opens the matching alert's results once the list arrives. The results screen is driven by two
 * fields: selectedNotification picks the alert, and selectedSearch, once set, replaces the alert's
 * own criteria with a refined search. Paging state (currentPage, loading, lastPage) is reset by
 * reloadFirstPage and advanced by each result callback, and loading page 1 stamps the alert with
 * today's date and saves it. Child screens report back through onDataChanged, using request code 1
 * for the alert form and 2 for the detailed search.
 */
package app.jobalert

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.login.AlertSource
import app.login.LoginDialogFragment
import app.notification.MailQuery
import hu.dalronor.app.gcm.PushNotification
import app.ui.photo.BaseBindingPopupFragment
import app.search.Article
import app.search.SearchFilter
import app.search.SearchResult
import app.settings.ScreenshotEvent
import app.settings.UserSession
import app.ui.binding.NotificationsListBinding
import app.util.ViewStyler
import app.search.applyNotificationStyle
import advertisement.AdvertisementApi
import advertisement.ui.AdvertisementListAdapter
import advertisement.ui.DetailFragment
import advertisement.ui.DetailedSearchFragment
import analytics.Analytics
import analytics.RecommendationEvents
import analytics.ResultCallback
import analytics.AnalyticsTracker as ResultListTracker
import analytics.SearchEvents
import data.premium.PremiumRequests
import app.savedsearch.SavedSearchApi
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.Separator2View
import hu.dalronor.app.util.AdActions
import hu.dalronor.notifications.ui.widgets.NotificationView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.subscription.PremiumMySubscription as SubscriptionInfo
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

internal class NotificationsFragment : BaseBindingPopupFragment<NotificationsListBinding>() {

    /**
     * Passed to the alert form as the remaining premium search count. loadNotifications sets it
     * from the first alert's type and falls back to 3 when the user's list is empty.
     */
    private var notificationFrequency = 3

    /**
     * The alert whose results are shown; loadSearchResults does nothing while it is null. It is
     * either a row from the list or, for push data carrying advertisement ids, a MailQuery built
     * in loadNotifications.
     */
    private var selectedNotification: MailQuery? = null
    /**
     * Pending push data from setNotification. The next alert list callback consumes and clears it,
     * so later reloads do not reopen the results screen.
     */
    private var filterEntity: PushNotification? = null

    /**
     * Becomes true when the subscription status call reports an active subscription, and is
     * forwarded to the alert form through setShowPremiumBox.
     */
    private var notificationsActive = false

    /**
     * Both animations are single shared instances loaded at construction, so animateShowView and
     * animateHideView replace their listener on every call. Here only the undo bar uses them.
     */
    private val slideUpAnimation =
        AnimationUtils.loadAnimation(Application.instance.applicationContext, R.anim.slide_up)
    private val slideDownAnimation =
        AnimationUtils.loadAnimation(Application.instance.applicationContext, R.anim.slide_down)
    /**
     * Shown when there are no job alerts
     */
    private lateinit var mEmptyNotification: LinearLayout

    /**
     * Expanded alert search agent
     */
    private var selectedSearch: SearchFilter? = null

    /**
     * Alert list adapter
     */
    private lateinit var mNotificationsAdapter: NotificationsAdapter

    /**
     * Notification layout
     * Which contains the info text above the search list
     * It can be tapped for a new search alert
     */
    private lateinit var mCreateNotification: RelativeLayout

    /**
     * Alert subview
     */
    private lateinit var mResultsScreenLayout: RelativeLayout

    /**
     * List top refresh
     */
    private lateinit var mNotificationsSwipeRefreshLayout: SwipeRefreshLayout

    /**
     * Subview top refresh
     */
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout

    /**
     * Subview title
     */
    private lateinit var mResultsScreenTitle: TextView

    /**
     * Subview result count
     */
    private lateinit var mResultsScreenResultsTitle: TextView

    /**
     * Result list adapter
     */
    private val resultsAdapter = AdvertisementListAdapter()

    /**
     * List page number
     */
    private var currentPage = 1

    /**
     * Flag to ignore requests while
     * A request is in progress
     */
    private var loading = false

    /**
     * Flag to ignore requests if there are no pages left
     */
    private var lastPage = false

    /**
     * Installed on the prompt row by showPromptView, where it replaces the click handler set in
     * onViewCreated.
     */
    private val createButtonClickListener = View.OnClickListener { v -> onAlertButtonClicked(v) }

    /**
     * Creating an alert needs a signed-in user. Without a session, a login dialog is shown and the
     * form opens from its onLoggedIn callback instead.
     */
    private fun openCreateNotificationFlow() {
        if (UserSession.instance.isLoggedIn) {
            openNotificationForm()
        } else {
            val fragment = LoginDialogFragment.newInstance()
            fragment.source = AlertSource.NOTIFICATIONS
            fragment.onLoggedIn = { onLoginSucceeded() }
            fragment.show(Application.instance.mainActivity!!.supportFragmentManager, fragment.tag)
        }
    }

    private fun onLoginSucceeded() {
        openNotificationForm()
    }

    /**
     * The kinds of prompt shown above the results; showPrompt maps each kind to its text, icon and
     * click handler.
     */
    enum class PromptType {
        NOTIFICATION
    }

    /**
     * Slides the results screen out. The layout must stay visible until the animation ends, so it
     * is hidden and the result list cleared only in onAnimationEnd, while the prompt row is hidden
     * at once.
     */
    private fun hideResultsScreen() {
        mCreateNotification.visibility = View.GONE
        mResultsScreenLayout.visibility = View.VISIBLE

        val animation = AnimationUtils.loadAnimation(mainActivity, R.anim.push_right_out)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                mResultsScreenLayout.visibility = View.GONE
                resultsAdapter.clear()
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        mResultsScreenLayout.startAnimation(animation)
    }

    public override fun createBinding(): NotificationsListBinding {
        return NotificationsListBinding.inflate(layoutInflater)
    }

    /**
     * Reloads the alert list, choosing the source by which token is present: the user token first,
     * then the device token, otherwise an empty list. Every branch stops the pull-to-refresh
     * spinner and toggles the empty view. Only the user-token branch checks the subscription and
     * sets notificationFrequency, and both token branches consume a pending filterEntity.
     */
    private fun loadNotifications() {
        if (!TextUtils.isEmpty(UserSession.instance.userToken)) {
            // Only an active status changes state; any other answer leaves notificationsActive and
            // the create button flag as they were. setShowCreateButton does not redraw rows, so
            // the flag reaches them on the next setItems.
            PremiumRequests.subscriptionStatus().callback(object : ResultCallback {
                    override fun onResult(i: Int, o: Any?) {
                        if (o is SubscriptionInfo && o.status == "active") {
                            setNotificationsActive(true)
                            mNotificationsAdapter.setShowCreateButton(true)
                        }
                    }
                }).execute().get()

            SavedSearchApi.listForUser(UserSession.instance.userToken!!)
                .callback(object : ResultCallback {
                    override fun onResult(code: Int, data: Any?) {
                        val notifications = data as MutableList<MailQuery>
                        val notification = notifications.firstOrNull()
                        setNotificationFrequency(notification?.type ?: 3)

                        mNotificationsAdapter.setItems(notifications)
                        mNotificationsSwipeRefreshLayout.isRefreshing = false

                        if (notifications.isEmpty()) {
                            mEmptyNotification.visibility = View.VISIBLE
                        } else {
                            mEmptyNotification.visibility = View.GONE
                        }

                        filterEntity?.let {
                            // if we have some filter data stored, we have to open the result screen and load
                            if (TextUtils.isEmpty(it.advertisementIds) || it.advertisementIds == "[]") {
                                // When the push has no advertisement ids, the listed alert whose
                                // offset equals the push campaign id is opened. For example,
                                // campaignId 42 opens the alert with offset 42, and if no alert
                                // matches, nothing opens.
                                val selected = notifications.firstOrNull { notification ->
                                    notification.offset == it.campaignId
                                }
                                if (selected != null) {
                                    selectedNotification = selected
                                    showResultsScreen(true)
                                }
                            } else {
                                // open the result screen with filters on it
                                selectedNotification = MailQuery().apply {
                                    // Otherwise a temporary alert carries the campaign id in
                                    // offset and the raw id list in name. When selectedSearch is
                                    // null, loadSearchResults passes both values on to
                                    // requestSearchResults.
                                    offset = it.campaignId
                                    name = it.advertisementIds
                                }
                                showResultsScreen(true)
                            }
                            // Cleared here so that the reload triggered by stampNotificationDate,
                            // or a manual refresh, does not reopen the results.
                            filterEntity = null
                        }
                    }
                }).execute().get()
        } else if (!TextUtils.isEmpty(UserSession.instance.deviceToken))
            // A device-only session gets its list without the subscription check or the frequency
            // update, and push data is matched by campaign id alone, whatever advertisement ids it
            // carries.
            SavedSearchApi.listForDevice((UserSession.instance.deviceToken)!!)
            .callback(object : ResultCallback {
                    override fun onResult(code: Int, data: Any?) {
                        val items = data as MutableList<MailQuery>
                        mNotificationsAdapter.setItems(items)
                        mNotificationsSwipeRefreshLayout.isRefreshing = false
                        if (items.isEmpty()) {
                            mEmptyNotification.visibility = View.VISIBLE
                        } else {
                            mEmptyNotification.visibility = View.GONE
                        }

                        filterEntity?.let {
                            // if we have some filter data stored, we have to open the result screen and load
                            val selected = items.firstOrNull { notification ->
                                notification.offset == it.campaignId
                            }
                            if (selected != null) {
                                selectedNotification = selected
                                showResultsScreen(true)
                            }
                            filterEntity = null
                        }
                    }
                }).execute().get()
        else {
            // With no token at all, the screen shows the empty state over an empty adapter.
            mNotificationsSwipeRefreshLayout.isRefreshing = false
            val items = ArrayList<MailQuery>()
            mNotificationsAdapter.setItems(items)
            mEmptyNotification.visibility = View.VISIBLE
        }
    }

    /**
     * Starts paging over: it clears the shown results, resets to page 1 and clears lastPage before
     * loading, because loadSearchResults skips the request while lastPage is true.
     */
    private fun reloadFirstPage() {
        resultsAdapter.clear()
        currentPage = 1
        lastPage = false
        loadSearchResults()
        mSwipeRefreshLayout.isRefreshing = true
    }

    /**
     * Requests the next page for selectedNotification unless a request is already in flight or the
     * last page has arrived; the loading flag set here is cleared in the callback. Without a
     * refined search it queries SearchFilter.getSecondaryInstance() together with the alert's
     * offset and name, and with one it queries selectedSearch alone.
     */
    private fun loadSearchResults() {
        if (selectedNotification != null) {
            if (!loading && !lastPage) {
                loading = true

                mCreateNotification.visibility = View.VISIBLE

                if (selectedSearch == null)
                {
                    // showPrompt is still called to install the prompt's text, icon and click
                    // handler, but the row is hidden right after while the alert's own results are
                    // shown.
                    showPrompt(PromptType.NOTIFICATION)
                    mCreateNotification.visibility = View.GONE

                    AdvertisementApi.requestSearchResults(
                        SearchFilter.getSecondaryInstance(),
                        currentPage,
                        true,
                        selectedNotification!!.offset,
                        selectedNotification!!.name
                    ).callback(object : ResultCallback {
                        override fun onResult(code: Int, data: Any?) {
                            // A response that arrives after the fragment has left its activity is
                            // dropped before it touches views or getString.
                            if (!isAdded) {
                                return
                            }

                            // Runs before the paging state changes, while currentPage is still the
                            // page just requested, so the page 1 check in stampNotificationDate
                            // matches only the first page.
                            stampNotificationDate()

                            val toShow = ArrayList<Article>()
                            val result = data as SearchResult

                            loading = false
                            // Paging step: with pages 3 and currentPage 1, the counter moves to 2.
                            // Once a response reports pages equal to currentPage, lastPage blocks
                            // further loads.
                            if (result.pages == currentPage)
                                lastPage = true
                            else {
                                lastPage = false
                                currentPage++
                            }
                            mSwipeRefreshLayout.isRefreshing = false

                            // Items are copied into a new list before updateItems, and the count
                            // title is set from countText even when the page is empty.
                            if (result.items != null && result.items!!.isNotEmpty())
                                for (item in result.items!!) toShow.add(item)

                            resultsAdapter.updateItems(toShow)
                            mResultsScreenResultsTitle.text = result.countText
                        }
                    }).execute().get()
                }
                else
                {
                    // A refined search styles the prompt row from its filters and leaves the row
                    // visible, so tapping it goes to onAlertButtonClicked and saves that search.
                    ViewStyler.applyNotificationStyle(selectedSearch!!, mCreateNotification)
                    showPrompt(PromptType.NOTIFICATION)

                    AdvertisementApi.requestSearchResults(
                        selectedSearch!!,
                        currentPage,
                        false,
                        0,
                        null
                    ).callback(object : ResultCallback {
                        override fun onResult(code: Int, data: Any?) {
                            if (!isAdded) {
                                return
                            }

                            stampNotificationDate()

                            val result = data as SearchResult

                            loading = false
                            if (result.pages == currentPage)
                                lastPage = true
                            else {
                                lastPage = false
                                currentPage++
                            }
                            mSwipeRefreshLayout.isRefreshing = false

                            // An empty page leaves the list unchanged and shows a zero count built
                            // from the result_count string.
                            if (result.items != null && result.items!!.isNotEmpty()) {
                                resultsAdapter.updateItems(result.items!!)
                                mResultsScreenResultsTitle.text = result.countText
                            } else
                                mResultsScreenResultsTitle.text = "0 " + getString(R.string.result_count)
                        }
                    }).execute().get()
                }
            }
        }
    }

    /**
     * Used as the hide action of a result row; savedSearch is true only when the call follows a
     * login made for that action.
     */
    fun openAdvertisement(advertisement: Article, savedSearch: Boolean = false) {
        AdActions.subscribeToAlert(
            advertisement,
            "list",
            savedSearch
        )
    }

    fun setNotificationFrequency(notificationFrequency: Int) {
        this.notificationFrequency = notificationFrequency
    }

    fun setNotificationsActive(notificationsActive: Boolean) {
        this.notificationsActive = notificationsActive
    }

    /**
     * Stores push data for loadNotifications. If the view is not created yet, the
     * loadNotifications call at the end of onViewCreated picks the data up.
     */
    fun setNotification(filterEntity: PushNotification) {
        this.filterEntity = filterEntity
        if (isAdded)
            loadNotifications()
    }

    /**
     * The fragment is registered only between onStart and onStop, so screenshot events are handled
     * only while it is started.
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
     * Offers the screenshot search dialog only when this fragment is visible with no modal on top,
     * the results screen is open and a refined search with active filters exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScreenshotEvent(event: ScreenshotEvent) {
        val activeModal = mainActivity!!.getModalFragment()

        if (isVisible && activeModal == null)
            if (mResultsScreenLayout.visibility == View.VISIBLE)
                if (selectedSearch?.hasActiveFilters() == true)
                    AdActions.showScreenshotSearch(layoutInflater, requireContext(), selectedSearch!!)
    }

    /**
     * Binds and styles the views, wires both lists and their listeners, then sets texts, logs the
     * screen and loads alerts. The lateinit fields are assigned before loadNotifications runs
     * because its callbacks use them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            with(toolbar) {
                actionBarTitle.text = translate("notifications_job_alerts_title")
                actionBarTitle.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    14f
                )
                rightIcon.visibility = View.GONE
            }
        }

        mEmptyNotification = view.findViewById(R.id.empty_notification)
        mEmptyNotification.visibility = View.GONE
        var textView: TextView
        textView = view.findViewById(R.id.empty_notification_title)
        textView.typeface = FontRegistry.boldTypeface

        textView = view.findViewById(R.id.empty_notification_desc)
        textView.typeface = FontRegistry.mediumTypeface

        val createNotificationButton: TextView = view.findViewById(R.id.create_notification_button)
        createNotificationButton.typeface = FontRegistry.boldTypeface
        // The empty-state button starts alert creation; the adapter's create row reaches the same
        // handler through performClick.
        createNotificationButton.setOnClickListener { v -> onFilterIconClicked(v) }

        textView = view.findViewById(R.id.notification_text)
        textView.typeface = FontRegistry.mediumTypeface

        mCreateNotification = view.findViewById(R.id.notification)
        // Initial handler only; the first showPrompt call replaces it with
        // createButtonClickListener.
        mCreateNotification.setOnClickListener { v -> onNotificationRowClicked(v) }

        mNotificationsSwipeRefreshLayout = view.findViewById(R.id.swipe_to_refresh_notifications)
        mNotificationsSwipeRefreshLayout.setOnRefreshListener { onNotificationsRefresh() }

        mNotificationsAdapter = NotificationsAdapter()
        // One listener serves every alert row and its edit and create buttons, and
        // onNotificationAction tells them apart by view id.
        mNotificationsAdapter.setMClickListener { v -> onNotificationAction(createNotificationButton, v) }

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview_notifications)
        val mLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = mNotificationsAdapter

        view.findViewById<ImageView>(R.id.filter_icon).setOnClickListener { v -> onFilterClicked(v) }

        mResultsScreenLayout = view.findViewById(R.id.results_screen)

        mResultsScreenTitle = view.findViewById(R.id.action_bar_title_results)
        mResultsScreenTitle.typeface = FontRegistry.boldTypeface

        mResultsScreenResultsTitle = view.findViewById(R.id.action_bar_title_results_num)
        mResultsScreenResultsTitle.typeface = FontRegistry.regularTypeface

        view.findViewById<View>(R.id.action_bar_back_results).setOnClickListener { v -> onResultsBackClicked(v) }

        val recyclerViewSearch: RecyclerView = view.findViewById(R.id.recyclerview)
        recyclerViewSearch.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerViewSearch.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val visibleItemPosition = layoutManager.findLastVisibleItemPosition()
                val totalItemCount = resultsAdapter.itemCount

                // load the next page when the end of the list is reached
                if (totalItemCount > 1)
                    // Infinite scroll: with 20 results loaded, showing position 19 requests the
                    // next page, while lists of 0 or 1 items never trigger it. Scroll events that
                    // arrive while a page is loading are ignored through the loading flag.
                    if (visibleItemPosition == totalItemCount - 1)
                        loadSearchResults()
            }
        })
        recyclerViewSearch.adapter = resultsAdapter
        resultsAdapter.pageName = getTypeName()
        resultsAdapter.mClickListener = View.OnClickListener { v -> onAdvertisementClicked(v) }

        // Hiding a result needs a session. Without one, the login dialog is given the article, and
        // the action runs after login with savedSearch set to true.
        resultsAdapter.hideListener = (object : AdvertisementListAdapter.AdvertisementHideListener {
            override fun onHide(advertisement: Article) {
                if (UserSession.instance.isLoggedIn) {
                    openAdvertisement(advertisement)
                } else {
                    val fragment = LoginDialogFragment.newInstance(advertisement)
                    fragment.source = AlertSource.NOTIFICATIONS
                    fragment.onLoggedIn = { openAdvertisement(advertisement, true) }
                    fragment.show(mainActivity!!.supportFragmentManager, fragment.tag)
                }
            }
        })

        textView = view.findViewById(R.id.undo_text)
        textView.typeface = FontRegistry.mediumTypeface
        // UndoListener shows the undo bar when the adapter reports a hidden advertisement.
        resultsAdapter.linkListener = UndoListener(view, this)

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_to_refresh)
        mSwipeRefreshLayout.setOnRefreshListener { reloadFirstPage() }

        onLanguageChanged()
        onCleanup()
        loadNotifications()
    }

    /**
     * Opens an empty alert form targeted at request code 1, so saving reports back through
     * onDataChanged. The premium values passed in are the ones loaded with the alert list.
     */
    fun openNotificationForm() {
        val editFragment = EditJobAlertFragment()
        editFragment.setTargetFragment(this, 1)
        editFragment.setShowPremiumBox(notificationsActive)
        editFragment.setRemainingPremiumSearches(notificationFrequency)
        mainActivity?.replaceFragment(editFragment)
    }

    /**
     * Opens the detailed search on selectedSearch, which is created from the selected alert on
     * first use, and the screen returns with request code 2. selectedNotification must be set
     * whenever selectedSearch is still null.
     */
    private fun openSearchAlertEditor() {
        val activity = mainActivity

        if (activity != null) {
            if (selectedSearch == null) {
                selectedSearch = SearchFilter()
                selectedSearch!!.populateFromNotification(selectedNotification!!)
            }
            val advancedSearchFragment = DetailedSearchFragment.create(selectedSearch!!)
            advancedSearchFragment.setTargetFragment(this, 2)
            activity.pushFragment(advancedSearchFragment)
        }
    }

    override fun onLanguageChanged() {
        super.onLanguageChanged()
        with(binding) {
            emptyNotificationTitle.text = translate("notifications_request_notification_text")
            emptyNotificationDesc.text = translate("notifications_dont_miss_out_text")
            createNotificationButton.text = translate("notifications_set_up_notification_button")
        }
    }

    override fun onCleanup() {
        super.onCleanup()

        Analytics.instance.logScreen("Állásértesítők | Jobsite.example")
    }

    /**
     * Back closes the results screen first; only when that screen is hidden does the base class
     * handle the press.
     */
    override fun handleBackPress(): Boolean {
        return if (mResultsScreenLayout.visibility == View.VISIBLE) {
            hideResultsScreen()

            true
        } else super.handleBackPress()
    }

    /**
     * Code 1 reloads the alerts only when the form returns 1. Code 2 copies the returned filter
     * into selectedSearch, which openSearchAlertEditor created before pushing the screen, then
     * shows the prompt row and reloads the results; a null result changes nothing.
     */
    override fun onDataChanged(requestType: Int, data: Any?) {
        super.onDataChanged(requestType, data)

        when (requestType) {
            // returned from the job alert form
            1 -> if (data != null && data is Int) {
                if (data == 1)
                    loadNotifications()
            }
            // returned from the detailed search with a changed filter
            2 -> {
                if (data == null)
                    return
                selectedSearch!!.copyFrom(data as SearchFilter)
                mCreateNotification.visibility = View.VISIBLE
                showResultsScreen(true)
            }
        }
    }

    /**
     * Sets the title and an empty count, then reveals the results layout and starts page 1: after
     * the push-in animation when animate is true, at once otherwise.
     */
    private fun showResultsScreen(animate: Boolean) {
        // Ensure that the communication with the front side is still present in case of detached fragment
        if (!isAdded)
            return

        // Cseréljük ki subviewban a súgó címét a kiválasztott értesítő nevére
        if (selectedSearch == null) {
            if (selectedNotification != null) {
                // loadSearchResults reads SearchFilter.getSecondaryInstance() whenever selectedSearch
                // is null, so it has to be filled from the chosen alert here, before
                // reloadFirstPage runs.
                SearchFilter.getSecondaryInstance().populateFromNotification(selectedNotification!!)
                // A separate filter is filled from the same alert only to read its keyword for the
                // title; an empty keyword falls back to list_search_title.
                val tempSearch = SearchFilter()
                tempSearch.populateFromNotification(selectedNotification!!)
                if (TextUtils.isEmpty(tempSearch.keyword))
                    mResultsScreenTitle.text = translate("list_search_title")
                else
                    mResultsScreenTitle.text = tempSearch.keyword
            } else
                mResultsScreenTitle.text = translate("list_search_title")
        } else {
            // A refined search titles the screen with its own keyword, falling back the same way
            // when that keyword is empty.
            val title = selectedSearch!!.keyword
            if (TextUtils.isEmpty(title))
                mResultsScreenTitle.text = translate("list_search_title")
            else
                mResultsScreenTitle.text = title
        }

        mResultsScreenResultsTitle.text = ""

        // Page 1 is loaded in onAnimationEnd, so the request starts only after the slide-in has
        // finished.
        val animation = AnimationUtils.loadAnimation(mainActivity, R.anim.push_right_in)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                mResultsScreenLayout.visibility = View.VISIBLE
                reloadFirstPage()
            }
            override fun onAnimationRepeat(animation: Animation) {}
        })
        // Made visible before the animation starts so the sliding layout is drawn; onAnimationEnd
        // sets it again.
        mResultsScreenLayout.visibility = View.VISIBLE

        if (animate)
            mResultsScreenLayout.startAnimation(animation)
        else
            reloadFirstPage()
    }

    /**
     * Slides the view out and leaves it INVISIBLE, so it keeps its space in the layout.
     */
    private fun animateHideView(view: View) {
        slideDownAnimation.setAnimationListener(InvisibleOnAnimationEnd(view))
        view.startAnimation(slideDownAnimation)
    }

    /**
     * Slides the view in and marks it VISIBLE when the animation ends.
     */
    private fun animateShowView(view: View) {
        slideUpAnimation.setAnimationListener(VisibleOnAnimationEnd(view))
        view.startAnimation(slideUpAnimation)
    }

    /**
     * On page 1 only, writes today's date as yyyy-MM-dd into the alert's url field. For a user
     * with a user token it also saves the alert and reloads the list when the save answers, so
     * each load that starts from page 1 stamps once.
     */
    private fun stampNotificationDate() {
        if (currentPage == 1) {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            val calendarInstance =
                Calendar.getInstance(Locale("hu", "hu_HU"))

            selectedNotification!!.url = (
                simpleDateFormat.format(calendarInstance.time)
            )
            if (UserSession.instance.userToken != null)
                SavedSearchApi.update(
                    UserSession.instance.userToken!!,
                    selectedNotification!!
                ).callback(object : ResultCallback {
                    override fun onResult(code: Int, data: Any?) {
                        loadNotifications()
                    }
                }).execute().put()
        }
    }

    /**
     * Logs the tap, then starts alert creation only while the main activity exists.
     */
    private fun onFilterIconClicked(v: View) {
        AnalyticsTracker().logBeallErtTap()

        if (mainActivity != null)
            openCreateNotificationFlow()
    }

    /**
     * Saves the refined search as an alert when it has active filters, and otherwise shows an info
     * dialog; with no refined search nothing happens. The row is disabled for 1000 ms, so a double
     * tap saves once.
     */
    private fun onNotificationRowClicked(v: View) {
        if (selectedSearch == null)
            return

        v.isClickable = false
        if (selectedSearch!!.hasActiveFilters())
            AdActions.saveSearchAlert(
                selectedSearch!!
            )
        else
            showDialogByResIds(R.string.dialog_title_info, R.string.notification_empty_warning)

        Handler().postDelayed({ v.isClickable = true }, 1000)
    }

    private fun onNotificationsRefresh() {
        loadNotifications()
    }

    /**
     * Dispatches the shared row listener by view id. Edit opens the form for that alert with
     * request code 1, the create row clicks the fragment's create button, and any other view
     * selects the alert, drops a refined search and opens its results.
     */
    private fun onNotificationAction(createButton: TextView, v: View) {
        if (v.id == R.id.edit) {
            AnalyticsTracker().logBeallAllaseSzerkesztesTap()

            val notification = v.getTag(R.id.tag_data) as MailQuery
            val activity = mainActivity

            if (activity != null) {
                val editFragment = EditJobAlertFragment.newInstance(notification)
                editFragment.setTargetFragment(this, 1)
                editFragment.setShowPremiumBox(notificationsActive)
                editFragment.setRemainingPremiumSearches(notificationFrequency)
                activity.replaceFragment(editFragment)
            }
        } else if (v.id == R.id.create_notification_button) {
            AnalyticsTracker().logBeallAllaseUjjTap()
            createButton.performClick()
        } else {
            AnalyticsTracker().logBeallAllaseErtesitoTap()

            selectedNotification = v.getTag(R.id.tag_data) as MailQuery
            selectedSearch = null
            showResultsScreen(true)
        }
    }

    /**
     * Prompt-row handler: it saves selectedSearch as an alert when that search has active filters,
     * and with no refined search or no filters it shows the empty-filter warning. Clicks are
     * blocked for 1000 ms.
     */
    private fun onAlertButtonClicked(v: View) {
        v.isClickable = false

        if (selectedSearch != null) {
            if (selectedSearch!!.hasActiveFilters())
                AdActions.saveSearchAlert(
                    selectedSearch!!
                )
            else
                showDialogByResIds(R.string.dialog_title_info, R.string.notification_empty_warning)
        } else
            showDialogByResIds(R.string.dialog_title_info, R.string.notification_empty_warning)

        Handler().postDelayed({ v.isClickable = true }, 1000)
    }

    private fun onFilterClicked(v: View) {
        Analytics.instance.logEvent(SearchEvents.advancedSearchOnListPage)
        openSearchAlertEditor()
    }

    private fun onResultsBackClicked(v: View) {
        hideResultsScreen()
    }

    /**
     * A result row's tag_data holds its position in resultsAdapter.items. That position selects
     * the item for tracking and is passed with the whole list to the detail screen.
     */
    private fun onAdvertisementClicked(v: View) {
        val activity = mainActivity

        if (activity != null) {
            val id = resultsAdapter.items[v.getTag(R.id.tag_data) as Int].offset
            val category = resultsAdapter.items[v.getTag(R.id.tag_data) as Int].headline
            AdActions.trackListClick(resultsAdapter.items[v.getTag(R.id.tag_data) as Int], v.getTag(R.id.tag_data) as Int, getTypeName())
            Analytics.instance.logItemEvent(RecommendationEvents.listPage, id, category)
            ResultListTracker.logSelectItem(resultsAdapter.items[v.getTag(R.id.tag_data) as Int], mResultsScreenResultsTitle.text.toString(), v.getTag(R.id.tag_data) as Int)
            activity.pushFragment(
                DetailFragment.newInstance(
                    resultsAdapter.items,
                    v.getTag(R.id.tag_data) as Int,
                    false
                )
            )
        }
    }

    /**
     * Fills the prompt row's text and icon, replaces its click handler and shows the row.
     */
    private fun showPromptView(textRes: Int, iconRes: Int, listener: View.OnClickListener) {
        binding.notificationText.setText(textRes)
        binding.notificationIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), iconRes))

        mCreateNotification.setOnClickListener(listener)
        mCreateNotification.visibility = View.VISIBLE
    }

    private fun showPrompt(promptType: PromptType) {
        when (promptType) {
            PromptType.NOTIFICATION -> showPromptView(
                R.string.notification_text,
                R.drawable.ic_notification,
                createButtonClickListener
            )
        }
    }

    /**
     * Shows an undo bar when a result is hidden and hides the bar after 5000 ms unless the user
     * undoes. Each new request cancels the pending hide, so hiding two results 3 s apart keeps the
     * bar up until 5 s after the second.
     */
    private inner class UndoListener(private val view: View, private val fragment: NotificationsFragment) : AdvertisementListAdapter.AdvertisementIdListener {
        // The handler posts to the looper of the thread that creates it, which here is the main
        // thread setting up the view.
        private val h = Handler()
        /**
         * The last scheduled hide, kept so that a new request can cancel it.
         */
        private var pendingHide: Runnable? = null

        override fun onNotifyRequested(advertisementId: String) {
            val undoLayout: RelativeLayout = view.findViewById(R.id.undo_layout)

            pendingHide?.let { h.removeCallbacks(it) }

            val r = Runnable { hideUndoLayout(fragment, undoLayout) }
            pendingHide = r

            // Undoing cancels the scheduled hide, removes the id from the hidden advertisements
            // model and redraws the result list.
            undoLayout.setOnClickListener { v -> onUndoClicked(h, r, fragment, undoLayout, advertisementId, v) }

            fragment.animateShowView(undoLayout)
            h.postDelayed(r, 5000)
        }

        private fun onUndoClicked(
            h: Handler,
            r: Runnable,
            fragment: NotificationsFragment,
            undoLayout: RelativeLayout,
            advertisementId: String,
            v: View?,
        ) {
            // Cancelling first stops the scheduled hide from animating the bar a second time.
            h.removeCallbacks(r)
            fragment.animateHideView(undoLayout)
            Application.instance.mHiddenAdvertisementsModel.remove(advertisementId)
            fragment.resultsAdapter.notifyDataSetChanged()
        }

        private fun hideUndoLayout(fragment: NotificationsFragment, undoLayout: RelativeLayout) {
            fragment.animateHideView(undoLayout)
        }
    }

    /**
     * Alert list adapter with one row type; every row shares one click listener and carries its
     * MailQuery as tag_data.
     */
    internal class NotificationsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val items = ArrayList<MailQuery>()
        private var clickListener: View.OnClickListener? = null

        private var showCreateButton = false

        /**
         * Copies the given list, so later changes to the caller's list are not seen, and redraws
         * all rows.
         */
        fun setItems(items: List<MailQuery>) {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        }

        /**
         * Takes effect on the next bind, because it does not redraw rows itself.
         */
        fun setShowCreateButton(showCreateButton: Boolean) {
            this.showCreateButton = showCreateButton
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {
            val holder = vh as NotificationViewHolder
            val item = items[position]

            // The alert is tagged on both the row and its NotificationView, because
            // onNotificationAction reads tag_data from whichever view was clicked.
            holder.itemView.setTag(R.id.tag_data, item)
            holder.notificationView.bind(item, clickListener, showCreateButton)
            holder.notificationView.setOnClickListener(clickListener)
            holder.notificationView.setTag(R.id.tag_data, item)
            holder.createButton.setOnClickListener(clickListener)
            holder.separator.visibility = View.VISIBLE

            // the create button is shown only below the last alert
            if (position == items.size-1) {
                // With 4 alerts, only position 3 shows the create button; a one-item list shows it
                // on its only row.
                holder.createButton.visibility = View.VISIBLE
            } else {
                holder.createButton.visibility = View.GONE
            }
        }

        fun setMClickListener(c: View.OnClickListener) {
            clickListener = c
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_notification,
                parent,
                false
            )

            return NotificationViewHolder(view)
        }

        /**
         * Looks up the row views once, and styles the create button and sets its translated label
         * when the holder is created.
         */
        internal class NotificationViewHolder
            (itemView: View) : RecyclerView.ViewHolder(itemView) {
            val separator: Separator2View = itemView.findViewById(R.id.separator)
            val notificationView: NotificationView = itemView.findViewById(R.id.notification)
            val createButton: LinearLayout = itemView.findViewById(R.id.create_notification_button)

            init {
                ViewStyler.stylePrimaryButton(createButton)

                val n: TextView = itemView.findViewById(R.id.create_text)
                n.typeface = FontRegistry.boldTypeface
                n.text = LocalizationManager.getInstance().translateWithArguments("notifications_create_new_job_alert_link")
            }
        }
    }

    /**
     * Animation listener that makes its view INVISIBLE, without removing it from the layout, when
     * the animation ends.
     */
    private class InvisibleOnAnimationEnd(private val view: View) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) {
            view.visibility = View.INVISIBLE
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    private class VisibleOnAnimationEnd(private val view: View) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) {
            view.visibility = View.VISIBLE
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    companion object
}
