/*
 * Shows an archive list of job applications that loads page by page from ApplicationRequests. It
 * reloads from page one on pull-to-refresh, on an ApplicationChangedEvent, on a sort change or on
 * a scroll request. Every reload goes through refreshList, which resets the paging state before
 * loadApplications runs. The result callback then appends the page to loadedApplications, decides
 * whether the show-more button stays, and installs a fresh adapter over a copy of the list. A
 * pending scrollToJobId survives loads until a row for that advertisement id is found on screen,
 * and EventBus delivery is tied to onStart and onStop.
 */
package app.applications.ui

import app.account.UserAccount
import analytics.ResultCallback
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import applications.ApplicationRequests
import app.ui.photo.BaseBindingPopupFragment
import app.ui.binding.ApplicationsArchiveBinding
import app.settings.ApplicationChangedEvent
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.ui.widgets.PopupOneselectAdapter
import hu.dalronor.applications.network.entities.NewApplication
import hu.dalronor.applications.network.entities.NewApplicationPager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlin.math.max
import org.greenrobot.eventbus.ThreadMode
import app.util.postAction

/**
 * The host must set applicationsFragment before the back button is pressed, since the lateinit
 * field is read there.
 */
class ArchiveApplicationsFragment : BaseBindingPopupFragment<ApplicationsArchiveBinding>() {

    /**
     * Advertisement id to scroll to after the next load; it is cleared only once its row has been
     * found and scrolled to.
     */
    var scrollToJobId: String? = null

    lateinit var applicationsFragment: ApplicationsFragment

    var refreshLayout: SwipeRefreshLayout? = null
        private set

    private var lastPageReached = false

    /**
     * Next page to request, starting at 1; the result callback treats 1 as a fresh list and
     * increases it only while more pages remain.
     */
    private var pageNumber = 1

    /**
     * Holds every page fetched since the last reset, so later pages append to the earlier ones.
     */
    private val loadedApplications = ArrayList<NewApplication>()

    private var loadingMore = false

    private val sortOptions = listOf("Legújabb jelentkezés szerint", "Jelentkezés állapota szerint")

    /**
     * Must equal one of sortOptions to give a sort key; any other string set through setSortOrder
     * ends up sending an empty key.
     */
    private var sortOrder = sortOptions[0]

    override fun createBinding(): ApplicationsArchiveBinding {
        return ApplicationsArchiveBinding.inflate(layoutInflater)
    }

    /**
     * Only called between onStart and onStop, since registration happens there; the refresh is
     * handed to postAction rather than run in the handler itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onApplicationEvent(event: ApplicationChangedEvent) {
        this.postAction { onEventRefresh() }
    }

    private fun onEventRefresh() {
        refreshList()
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            refreshLayout = swipeRefresh
            showMoreButton.typeface = FontRegistry.instance.boldTypeface
            infoTitle.typeface = FontRegistry.instance.boldTypeface
            infoSubtitle.typeface = FontRegistry.instance.mediumTypeface
            backButton.typeface = FontRegistry.instance.mediumTypeface
            orderLayout.visibility = View.GONE
        }

        setupViews()

        binding.backButton.setOnClickListener { view ->
            onBackClicked(view)
        }

        underlineText(binding.backButton)

        binding.swipeRefresh.setOnRefreshListener { onRefreshRequested() }
        binding.applicationsList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.showMoreButton.setOnClickListener { view -> onLoadMoreClicked(view) }
        // The initial load runs here, after the list has its layout manager.
        refreshList()
        onLanguageChanged()
    }

    private fun onLoadMoreClicked(view: View) {
        loadApplications()
    }

    private fun onRefreshRequested() {
        refreshList()
    }

    /**
     * Sends the current search text, page, sort key, descending order and a true flag; the search
     * field is read at call time, so edited text applies only from the next load on.
     */
    private fun loadApplications() {
        with(binding) {
            ApplicationRequests.buildApplicationsRequest(
                searchField.text.toString(),
                pageNumber,
                when (sortOrder) {
                    // The first option sorts by "id" and the second by "status".
                    sortOptions[0] -> "id"
                    sortOptions[1] -> "status"
                    else -> ""
                },
                "desc",
                true
            ).listener(object : ResultCallback {
                override fun onResult(code: Int, data: Any?) {
                    // Clears the spinner whether this was a refresh or a show-more load.
                    swipeRefresh.isRefreshing = false
                    loadingMore = false
                    // The result holds the application list first and the pager last
                    val applications = data as List<Any>
                    val applicationList = applications.first() as ArrayList<NewApplication>
                    val pager = applications.last() as NewApplicationPager
                    // A reset set pageNumber to 1, so old rows are dropped before the first page
                    // is added.
                    if (pageNumber == 1) loadedApplications.clear()
                    loadedApplications.addAll(applicationList)
                    countLabel.text = "${pager.count} jelentkezés"
                    // With pager.pages of 3 and pageNumber 1, the button stays and pageNumber
                    // becomes 2; at pageNumber 3 the list is final. A pages value of 0 counts as
                    // 1, so an empty result ends paging on the first page.
                    if (max(pager.pages, 1) == pageNumber) {
                        lastPageReached = true
                        showMoreButton.visibility = View.GONE
                    } else {
                        pageNumber++
                        showMoreButton.visibility = View.VISIBLE
                    }
                    orderLayout.visibility = View.GONE
                    // The adapter gets its own copy, so a later clear of loadedApplications does
                    // not change the rows it shows.
                    val shownApplications = ArrayList(loadedApplications)
                    val collectionIterator = ApplicationsFragment.ApplicationsAdapter(shownApplications).apply {
                        setArchive2(true)
                    }

                    // The lookup is posted so it runs after this callback has attached the new
                    // adapter below.
                    scrollToJobId?.let { jobId ->
                        applicationsList.post {
                            scrollToJob(shownApplications, this@with, jobId)
                        }
                    }
                    applicationsList.adapter = collectionIterator
                }
            }).execute().get()
        }
    }

    private fun scrollToJob(
        applications: ArrayList<NewApplication>,
        binding: ApplicationsArchiveBinding,
        jobId: String
    ) {
        // Matches by the advertisement id as text; if several applications share it the first
        // wins, and no match leaves scrollToJobId set.
        val applicationPosition = applications.indexOfFirst { it.advertisement.id.toString() == jobId }

        if (applicationPosition != -1) {
            val layoutManager = binding.applicationsList.layoutManager
            if (layoutManager != null) {
                // Gives null for rows not yet laid out or off screen, in which case the id is kept
                // and the next load tries again.
                val viewAtPosition = layoutManager.findViewByPosition(applicationPosition)
                if (viewAtPosition != null) {
                    // The row's top is relative to the list, so the list's own top is added to get
                    // a position inside scrollView; a row at 40 in a list starting at 300 scrolls
                    // to 340.
                    val scrollPosition = viewAtPosition.top + binding.applicationsList.top
                    binding.scrollView.smoothScrollTo(0, scrollPosition)

                    scrollToJobId = null
                }
            }
        }

    }

    private fun setupViews() {
        with(binding) {
            orderFilterView.jobMode = true
            orderFilterView.popupHeight = 256
            countLabel.typeface = FontRegistry.instance.boldTypeface
            countLabel.text = ""
            // Search, next and done hide the keyboard and clear focus, returning true so the
            // action is consumed; no load is started here.
            searchField.setOnEditorActionListener { v, actionId, event ->
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH,
                    EditorInfo.IME_ACTION_NEXT,
                    EditorInfo.IME_ACTION_DONE -> {
                        val inputMethodManager =
                            (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        inputMethodManager.hideSoftInputFromWindow(searchField.windowToken, 0)
                        searchField.clearFocus()
                        true
                    }
                    else -> false
                }
            }
            // Each option is wrapped with its own text as both arguments, and the current sort
            // order is then marked selected the same way.
            sortOptions.forEach { item ->
                val option = UserAccount(item, item)
                val popupItem = PopupOneselectAdapter.Item(item, option)
                orderFilterView.list.add(popupItem)
            }
            orderFilterView.setSelected(UserAccount(sortOrder, sortOrder))
            orderFilterView.selectedListener = {
                onSortSelected(binding)
            }
        }
    }

    /**
     * Does nothing when there is no selection or its nickname is null; otherwise the nickname
     * becomes the sort order and the list reloads.
     */
    private fun onSortSelected(binding: ApplicationsArchiveBinding) {
        binding.orderFilterView.getSelected()?.nickname?.let { setSortOrder(it) }
    }

    private fun onBackClicked(view: View) {
        applicationsFragment.archiveContainer?.visibility = View.GONE
    }

    fun refreshList() {
        // Without a view the binding can't be used, so calls before onViewCreated or after the
        // view is gone are ignored.
        if (view == null) return
        binding.swipeRefresh?.isRefreshing = true
        // Resetting to page 1 makes the next result replace the loaded rows instead of appending
        // to them.
        pageNumber = 1
        lastPageReached = false
        loadApplications()
    }

    override fun onLanguageChanged() {
        super.onLanguageChanged()
        with(binding) {
            showMoreButton.text = translate("applications_archive_more_button")
            backButton.text = translate("applications_archive_back_button")
            infoTitle.text = translate("applications_archive_title")
            infoSubtitle.text = translate("applications_archive_description")
        }
    }

    /** Scrolls to the application of this advertisement id once the reloaded list shows it. */
    fun filterByJobId(jobId: String) {
        scrollToJobId = jobId
        refreshList()
    }

    override fun refresh() {
        refreshList()
    }

    /**
     * Changes the sort and reloads from the first page through refresh.
     */
    fun setSortOrder(value: String) {
        sortOrder = value
        refresh()
    }
}
