/*
 * Shows a paged, pull-to-refresh list of job advertisements, either for a search filter passed in
 * as a Serializable argument or for a fixed id list passed in as a string. onViewCreated reads the
 * filter, wires the views, the adapter listeners and the scroll paging, then calls
 * resetAndRefresh, which sets the title, clears the adapter and calls loadPage. loadPage is
 * guarded by the loading and lastPageReached flags, and its callback advances currentPage and
 * appends the items. The filter screen (request code 2) and the detail screen (request code 3)
 * send back a SearchFilter through onDataChanged, which copies it into filters and reloads the
 * list.
 */
package advertisement.ui

import analytics.Analytics
import analytics.AnalyticsTracker
import analytics.RecommendationEvents
import analytics.ResultCallback
import analytics.SearchEvents
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import advertisement.AdvertisementApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.login.AlertSource
import app.login.LoginDialogFragment
import app.search.Article
import app.search.SearchFilter
import app.search.SearchResult
import app.settings.ScreenshotEvent
import app.settings.UserSession
import app.ui.photo.PhotoPickerFragment
import app.util.ViewStyler
import app.search.applyNotificationStyle
import hu.dalronor.app.FontRegistry as AppFonts
import hu.dalronor.app.Application
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.TopNotifier
import hu.dalronor.app.util.AdActions
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ResultsFragment : PhotoPickerFragment() {

    companion object Factory {
        /**
         * Stores only the id list and leaves the filter key unset, so onViewCreated reads a null
         * filter and loadPage takes the id-list branch.
         */
        fun newInstanceFromIds(idList: String): ResultsFragment {
            val args = Bundle()
            args.putString("ResultsFragment://Extra/Data/IdList", idList)
            val result = ResultsFragment()
            result.arguments = args
            return result
        }

        /**
         * The filter goes under a different key from the id list, so a fragment built here has a
         * non-null filters and pages through the search request.
         */
        fun newInstance(filters: SearchFilter): ResultsFragment {
            val args = Bundle()
            args.putSerializable("ResultsFragment://Extra/Data", filters)
            val result = ResultsFragment()
            result.arguments = args
            return result
        }

        /** A row's alert button (the adapter's hideListener), on the results and the saved jobs alike. */
        val alertListener = object : AdvertisementListAdapter.AdvertisementHideListener {
            // A logged-out user first gets the login dialog, and that path subscribes with
            // subscribe = true once login succeeds; a logged-in user goes through setJobAlert with
            // the default false. The mainActivity is dereferenced with !!, so an activity must be
            // present.
            override fun onHide(advertisement: Article) {
                val manager = UserSession.getInstance()
                if (!manager.isLoggedIn) {
                    val dialog = LoginDialogFragment.newInstance(advertisement)
                    dialog.source = AlertSource.NOTIFICATIONS
                    dialog.onLoggedIn = { setJobAlert(advertisement, true) }
                    dialog.show(Application.instance.mainActivity!!.supportFragmentManager, dialog.tag)
                } else setJobAlert(advertisement)
            }
        }

        /**
         * Passes "list" and the subscribe flag to AdActions.subscribeToAlert; the callback
         * receives a Boolean, and the top notice appears only when it is true.
         */
        fun setJobAlert(advertisement: Article, subscribe: Boolean = false) {
            AdActions.subscribeToAlert(advertisement, "list", subscribe
            ) {
                if (it)
                    TopNotifier().show(Application.instance.mainActivity!!,
                        LocalizationManager.getInstance().translate("list_page_notification_job_alert_enabled_fo"))
            }
        }
    }

    /**
     * Also used as the adapter's page name and as the page name in click tracking.
     */
    override fun getTypeName() = "Search results"

    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    private lateinit var mResultsScreenTitle: TextView
    private lateinit var mResultsScreenResultsTitle: TextView
    private lateinit var mCreateNotification: RelativeLayout
    /**
     * Set once a response reports that its page count equals the page just requested; loadPage
     * then does nothing until resetAndRefresh clears it.
     */
    private var lastPageReached = false
    /**
     * True from the moment a request starts until its callback runs, so overlapping requests are
     * not started.
     */
    private var loading = false

    private var filters: SearchFilter? = null
    /**
     * Each animation is loaded once per fragment, and slideOutView and slideInView replace its
     * listener on every call, so only the listener set by the latest call fires.
     */
    private val slideUpAnimation =
        AnimationUtils.loadAnimation(Application.instance.applicationContext, R.anim.slide_up)

    private val slideDownAnimation =
        AnimationUtils.loadAnimation(Application.instance.applicationContext, R.anim.slide_down)

    private val adapter = AdvertisementListAdapter()

    /**
     * Opens the filter screen with the current filter, or with a new SearchFilter in id-list mode;
     * request code 2 routes its result back into onDataChanged.
     */
    private fun openFilterDialog() {
        mainActivity?.let {
            Analytics.instance.logEvent(SearchEvents.advancedSearchOnListPage)
            val fragment = DetailedSearchFragment.create(filters ?: SearchFilter())
            fragment.setTargetFragment(this, 2)
            it.pushFragment(fragment)
        }
    }

    /**
     * The view is hidden only when the animation ends, so it stays visible while it slides;
     * INVISIBLE keeps its layout space.
     */
    private fun slideOutView(view: View) {
        slideDownAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                view.visibility = View.INVISIBLE
            }

            override fun onAnimationStart(animation: Animation?) {

            }

        })
        view.startAnimation(slideDownAnimation)
    }

    /**
     * The view becomes VISIBLE only at the end of the slide-up animation.
     */
    private fun slideInView(view: View) {
        slideUpAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                view.visibility = View.VISIBLE
            }

            override fun onAnimationStart(animation: Animation?) {

            }
        })
        view.startAnimation(slideUpAnimation)
    }

    private fun resetAndRefresh() {
        filters?.let {
            ViewStyler.applyNotificationStyle(it, mCreateNotification)
            val keyword = it.toSearchItem().query
            // TextUtils.isEmpty treats both null and "" as empty, so the translated generic title
            // is used in either case.
            if (TextUtils.isEmpty(keyword)) {
                mResultsScreenTitle.text = translate("list_search_title")
            } else {
                mResultsScreenTitle.text = keyword
            }
        }
        // Without a filter (id-list mode), the title comes from a string resource instead.
        if (filters == null)
            mResultsScreenTitle.text = getString(R.string.search_result_title3)
        adapter.clear()
        // Resetting lastPageReached is needed here, because otherwise a list that already reached
        // its end could never load again.
        currentPage = 1
        lastPageReached = false
        loadPage()
        mSwipeRefreshLayout.isRefreshing = true
    }

    /**
     * The next page to request. For example, with pages = 3: page 1 gives 3 ≠ 1 so it becomes 2,
     * page 2 makes it 3, and page 3 matches, which sets lastPageReached and leaves it at 3.
     */
    private var currentPage = 1
    private fun loadPage() {
        // Scroll events keep calling this while the last row is visible, and this guard turns
        // those repeated calls into no-ops.
        if (loading || lastPageReached) return
        loading = true
        // Without filters, the advertisements given by the id list are loaded
        if (filters == null) {
            val idList = requireArguments().getString("ResultsFragment://Extra/Data/IdList")
            // In id-list mode the request uses an empty SearchFilter, the literal page 0 and the
            // id list. The scroll listener never calls loadPage here, because filters is null, so
            // only a refresh triggers another request.
            AdvertisementApi
                .requestSearchResults(SearchFilter(), 0, true, 0, idList)
                .onComplete(object : ResultCallback {
                    override fun onResult(requestId: Int, result: Any?) {
                        // Exit if `isAdded` returns false, can happen after the fragment is destroyed on processing the request.
                        if (!this@ResultsFragment.isAdded) return
                        result as SearchResult
                        loading = false
                        // The same paging bookkeeping as in the filter branch, compared against
                        // currentPage even though page 0 was requested.
                        if (result.pages == currentPage) {
                            lastPageReached = true
                        } else {
                            lastPageReached = false
                            currentPage++
                        }
                        mSwipeRefreshLayout.isRefreshing = false
                        val items = result.items
                        items?.let {
                            // Logs the batch with currentPage - 1 as the page and with the
                            // adapter's item count taken before updateItems adds the new items.
                            AnalyticsTracker.logViewItemList(items,
                                mResultsScreenTitle.text.toString(),
                                currentPage - 1, adapter.itemCount)
                        }
                        // Counts only the items in this response, not the adapter's total.
                        var itemCount = 0
                        if (items != null && items.isNotEmpty()) {
                            adapter.updateItems(items, result.company)
                            itemCount = items.size
                        }

                        // For a template such as "x no. of results", the first replace gives "x
                        // results" and the second gives "12 results" when 12 items arrive.
                        mResultsScreenResultsTitle.text = translate("list_no_of_results_text")
                            .replace("x no. of", "x")
                            .replace("x", itemCount.toString())
                    }
                })
                .execute()
                .get()
        } else {
            // This branch runs only when filters is non-null, so the !! holds; it requests
            // currentPage with no id list.
            AdvertisementApi
                .requestSearchResults(filters!!, currentPage, false
                    , 0, null)
                .onComplete(object : ResultCallback {
                    override fun onResult(requestId: Int, result: Any?) {
                        // Exit if `isAdded` returns false, can happen after the fragment is destroyed on processing the request.
                        if (!this@ResultsFragment.isAdded) return
                        result as SearchResult
                        loading = false
                        if (result.pages == currentPage) {
                            lastPageReached = true
                        } else {
                            lastPageReached = false
                            currentPage++
                        }
                        mSwipeRefreshLayout.isRefreshing = false
                        val items = result.items
                        if (items != null && items.isNotEmpty()) {
                            adapter.updateItems(items, result.company)
                        }

                        // In filter mode the count label is the server's text rather than a count
                        // made here.
                        mResultsScreenResultsTitle.text = result.countText
                    }
                })
                .execute()
                .get()
        }

    }

    /**
     * Codes 2 and 3 match the setTargetFragment calls for the filter screen and the detail screen.
     * A null result means nothing was returned. Otherwise the result is copied into filters, which
     * is created first if missing, so an id-list fragment switches to filter mode from then on.
     */
    override fun onDataChanged(requestCode: Int, result: Any?) {
        when (requestCode) {
            2 -> {
                if (result == null) return
                if (filters == null) filters = SearchFilter()
                filters!!.copyFrom(result as SearchFilter)
                resetAndRefresh()
            }
            3 -> {
                if (result == null) return
                if (filters == null) filters = SearchFilter()
                filters!!.copyFrom(result as SearchFilter)
                resetAndRefresh()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_results, container, false)
    }

    /**
     * Offers the screenshot search only when this fragment is visible and is the activity's modal
     * fragment, and only for a filter with active filters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScreenshotEvent(event: ScreenshotEvent) {
        val modal = mainActivity!!.getModalFragment()
        if (!isVisible || modal != this) return
        val searchFilter = filters
        if (searchFilter == null || !searchFilter.hasActiveFilters()) return

        AdActions.showScreenshotSearch(layoutInflater, requireContext(), searchFilter)
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop keeps the registration balanced and limits
        // event delivery to the started state.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is null when the fragment was built with newInstanceFromIds.
        filters = requireArguments().getSerializable("ResultsFragment://Extra/Data") as SearchFilter?

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_to_refresh)
        // A pull-to-refresh reloads the list from page 1.
        mSwipeRefreshLayout.setOnRefreshListener { resetAndRefresh() }

        // Setting listener to the filter icon.
        val filterButton = view.findViewById<ImageView>(R.id.filter_icon)
        filterButton.setOnClickListener {
            hu.dalronor.app.AnalyticsTracker().logListaoldalSzuresTap()
            openFilterDialog()
        }
        // Setting custom fonts to the action bar titles.
        mResultsScreenTitle = view.findViewById(R.id.action_bar_title_results)
        val appFonts = AppFonts.instance
        mResultsScreenTitle.typeface = appFonts.boldTypeface
        mResultsScreenTitle.text = translate("list_search_title")
        mResultsScreenResultsTitle = view.findViewById(R.id.action_bar_title_results_num)
        mResultsScreenResultsTitle.typeface = appFonts.regularTypeface

        // Navigate back.
        val backButton = view.findViewById<View>(R.id.action_bar_back_results)
        backButton.setOnClickListener { mainActivity?.onBackPressed() }

        // Setting recyclerview's adapter.
        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lm = recyclerView.layoutManager as LinearLayoutManager
                // Loads the next page when the last row is visible, but only in filter mode;
                // loadPage's guard absorbs the repeated calls.
                if (lm.findLastVisibleItemPosition() == adapter.itemCount - 1 && filters != null) {
                    loadPage()
                }
            }
        })
        recyclerView.adapter = adapter
        // The clicked view's tag_data holds its row position, which indexes adapter.items for
        // tracking. The detail screen gets the whole list and that position, and returns its
        // result under request code 3.
        adapter.mClickListener = View.OnClickListener { v ->
//          Open the clicked job's details. The tag_data tag of v holds the position of the clicked item.
            mainActivity?.let {
                Analytics.instance.logEvent(RecommendationEvents.listPage)
                AdActions.trackListClick(adapter.items[v.getTag(R.id.tag_data) as Int],
                    v.getTag(R.id.tag_data) as Int, getTypeName())
                AnalyticsTracker.logSelectItem(
                    adapter.items[v.getTag(R.id.tag_data) as Int],
                    mResultsScreenTitle.text.toString(),
                    v.getTag(R.id.tag_data) as Int)
                val detailsFragment = DetailFragment.newInstance(adapter.items, v.getTag(R.id.tag_data) as Int,
                    true)
                detailsFragment.setTargetFragment(this, 3)
                it.pushFragment(detailsFragment)
            }
        }
        adapter.pageName = getTypeName()
        // The companion's shared listener, which needs no reference to this fragment.
        adapter.hideListener = alertListener
        // Undo bar: slides in, and slides out after five seconds or when tapped.
        adapter.linkListener = (object : AdvertisementListAdapter.AdvertisementIdListener {
            // The handler posts to the looper of the thread that creates it, which here is the
            // main thread setting up the view.
            private val handler = Handler()
            private var pendingSlideOut: Runnable? = null

            // Each request cancels a slide-out still pending from an earlier one, so a new undo
            // bar is not hidden early, and then schedules its own slide-out 5000 ms later.
            override fun onNotifyRequested(id: String) {
                val undoLayout = view.findViewById<RelativeLayout>(R.id.undo_layout)
                pendingSlideOut?.let { handler.removeCallbacks(it) }
                val runnable = Runnable { slideOutView(undoLayout) }
                pendingSlideOut = runnable
                // A tap cancels this request's timer before sliding out, so the bar is not
                // animated out a second time.
                undoLayout.setOnClickListener {
                    handler.removeCallbacks(runnable)
                    slideOutView(undoLayout)
                    // The tap takes the id off the hidden list and redraws the whole list so the
                    // item is shown again.
                    Application.instance.mHiddenAdvertisementsModel.remove(id)
                    adapter.notifyDataSetChanged()
                }
                slideInView(undoLayout)
                handler.postDelayed(runnable, 5000)
            }
        })
//        Setting the undo button font.
        val undoText = view.findViewById<TextView>(R.id.undo_text)
        undoText.typeface = appFonts.mediumTypeface

        mCreateNotification = view.findViewById(R.id.notification)
        // The button is disabled on tap and re-enabled 1000 ms later to absorb double taps.
        // Without a filter, or with no active filters, the user gets an info dialog instead of a
        // saved alert.
        mCreateNotification.setOnClickListener { v ->
            v.isClickable = false
            val searchFilter = filters
            if (searchFilter != null) {
                if (!searchFilter.hasActiveFilters())
                    showDialogByResIds(R.string.dialog_title_info
                        , R.string.notification_empty_warning)
                else
                    AdActions.saveSearchAlert(searchFilter)
            } else
                showDialogByResIds(R.string.dialog_title_info, R.string.notification_empty_warning)
            Handler().postDelayed({ v.isClickable = true }, 1000)
        }
//        Setting text for the notif button.
        val notif = view.findViewById<TextView>(R.id.notification_text)
        notif.text = translate("list_job_notification_for_similar_jobs_link")
        notif.typeface = appFonts.mediumTypeface
        // The first load runs last, because resetAndRefresh and the load callback use the lateinit
        // views assigned above.
        resetAndRefresh()
    }

}
