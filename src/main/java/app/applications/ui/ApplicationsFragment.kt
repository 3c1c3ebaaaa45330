/*
 * Shows the user's job applications page by page on one tab and their saved jobs on a second tab,
 * with an archive fragment placed over both. Every full reload of applications goes through
 * refreshList, which resets pageNumber and the shared applications list before loadApplications
 * asks ApplicationRequests for a page. Each answer appends to that list and builds a new
 * ApplicationsAdapter around it. Saved jobs come from AdvertisementApi when signed in and from the
 * app's saved-jobs model otherwise, and fill the AdvertisementListAdapter made in onViewCreated.
 * showFavourites records the chosen tab so onShown and refresh reload the right list, and EventBus
 * events from sheets and dialogs arrive only between onStart and onStop.
 */
package app.applications.ui

import advertisement.AdvertisementApi
import advertisement.ui.AdvertisementListAdapter
import advertisement.ui.DetailFragment
import advertisement.ui.ResultsFragment
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.search.Article
import app.settings.ApplicationArchivedEvent
import app.settings.ApplicationChangedEvent
import app.settings.ApplicationRestoredEvent
import app.settings.UserSession
import app.ui.binding.ApplicationsFragmentBinding
import app.ui.photo.BaseBindingPopupFragment
import applications.ApplicationRequests
import hu.dalronor.app.R
import hu.dalronor.applications.network.entities.NewApplication
import hu.dalronor.applications.network.entities.NewApplicationPager
import hu.dalronor.app.ui.widgets.TopNotifier
import hu.dalronor.applications.ui.cells.ApplicationNewListCell
import kotlin.math.max
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The applications tab: the user's applications (first page) and saved jobs (second page), with
 * the archive shown over them in its own container.
 */
class ApplicationsFragment : BaseBindingPopupFragment<ApplicationsFragmentBinding>() {

    /** A job whose application the list scrolls to once it is loaded (set from the comment sheet). */
    var pendingJobId: String? = null

    /**
     * Created and given its back-reference in onViewCreated; calling showArchive before that would
     * touch the unset lateinit property and throw.
     */
    lateinit var archiveFragment: ArchiveApplicationsFragment

    /**
     * Null whenever the fragment has no view; otherwise the container the archive fragment is
     * placed in.
     */
    val archiveContainer: FrameLayout?
        get() = if (view == null) null else binding.archiveContainer

    /**
     * The next page loadApplications requests. refreshList resets it to 1, and it advances after
     * an answer only when the pager reports more pages.
     */
    private var pageNumber = 1
    /**
     * Handed to each ApplicationsAdapter by reference, so the adapter reads the same list that
     * refreshList clears and each answer appends to.
     */
    private val applications = ArrayList<NewApplication>()
    /**
     * True while the saved-jobs tab is chosen, and refresh uses it to pick which list to reload.
     * It is set even when there is no view yet, so a later refresh loads the chosen tab.
     */
    private var showFavourites = false

    /**
     * The application rows. In archive mode the cells hide their promote and statistics buttons.
     */
    class ApplicationsAdapter(private val applications: ArrayList<NewApplication>) :
        RecyclerView.Adapter<ApplicationsAdapter.ViewHolder>() {

        private var archive = false

        /**
         * Only stores the flag; rows already bound keep their old mode until they are bound again.
         */
        fun setArchive2(archive: Boolean) {
            this.archive = archive
        }

        override fun getItemCount(): Int = applications.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(ApplicationNewListCell(parent.context))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Set on every bind before setupWith, because a recycled cell still carries the mode
            // of the row it showed before.
            holder.cell.isArchive = archive
            holder.cell.setupWith(applications[position])
        }

        class ViewHolder(val cell: ApplicationNewListCell) : RecyclerView.ViewHolder(cell)
    }

    override fun createBinding(): ApplicationsFragmentBinding {
        return ApplicationsFragmentBinding.inflate(layoutInflater, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            toolbar.actionBarTitle.text = translate("applications_nativ_modal_applications")
            // as the archive's search field: the keyboard's action hides the keyboard, and the
            // list is searched for the text
            searchTextField.setOnEditorActionListener { field, actionId, _ ->
                when (actionId) {
                    // All three keyboard actions count as a search. Returning true marks the
                    // action as handled, and any other action is left to the default handling.
                    EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE -> {
                        requireContext().getSystemService(InputMethodManager::class.java)
                            .hideSoftInputFromWindow(field.windowToken, 0)
                        field.clearFocus()
                        // loadApplications reads searchTextField on each request, so this text
                        // filters the first page and every further page.
                        refreshList()
                        true
                    }
                    else -> false
                }
            }
            recyclerviewApplications.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            recyclerviewFavourites.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Made once here. loadFavourites later finds it by casting the list's adapter, so it
            // can only run after this setup.
            recyclerviewFavourites.adapter = AdvertisementListAdapter().apply {
                orderInfoRow = false
                // as the results hand them on: a row opens its ad, its alert button subscribes, a hidden row can be undone
                mClickListener = View.OnClickListener { v ->
                    mainActivity?.pushFragment(DetailFragment.newInstance(items, v.getTag(R.id.tag_data) as Int, false))
                }
                hideListener = ResultsFragment.alertListener
                // When a row is hidden, a top notice offers undo. Undo removes the ad's offset
                // from the app's hidden-advertisements model and redraws the whole list.
                linkListener = object : AdvertisementListAdapter.AdvertisementIdListener {
                    override fun onNotifyRequested(advertisementOffset: String) = TopNotifier().show(requireActivity(),
                        getString(R.string.search_ad_hidden), getString(R.string.search_undo), {
                            hu.dalronor.app.Application.getInstance().mHiddenAdvertisementsModel.remove(advertisementOffset)
                            notifyDataSetChanged()
                        })
                }
            }

            tabApplications.setOnClickListener { selectFirstPage() }
            tabFavourites.setOnClickListener { selectSecondPage() }
            swipeToRefreshApplications.setOnRefreshListener { refreshList() }
            swipeToRefreshFavourites.setOnRefreshListener { loadFavourites() }
            // Requests the page in pageNumber, which the previous answer already advanced, and
            // appends it to the rows shown.
            showMoreButton.setOnClickListener { loadApplications() }
            showArchivesButton.setOnClickListener { showArchive() }
            statusesButton.text = translate("applications_modal_how_do_statuses_work")
            statusesButton.setOnClickListener { ApplicationStatusHelpSheet().show(parentFragmentManager, null) }
            startSearchButton.setOnClickListener { showSearch() }
            startSearchButtonApplications.setOnClickListener { showSearch() }
        }

        archiveFragment = ArchiveApplicationsFragment()
        archiveFragment.applicationsFragment = this
        // the onboarding, until it was closed or skipped once
        if (UserSession.current().onboardingShownCount == 0) {
            binding.onboardingContainer.visibility = View.VISIBLE
            childFragmentManager.beginTransaction().replace(R.id.onboardingContainer, ApplicationOnboardingFragment()).commit()
        }

        // Starting on the applications tab also triggers the first load through refreshList.
        selectFirstPage()
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so events sent while the fragment is stopped do
        // not reach it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /** A sheet changed an application (comment, withdrawal, archiving): the list reloads. */
    @Subscribe
    fun onApplicationChanged(event: ApplicationChangedEvent) = refreshList()

    /** The archiving dialog's archive button: the archive shows. */
    @Subscribe
    fun onApplicationArchived(event: ApplicationArchivedEvent) = showArchive()

    /** The restore dialog's applications button: the archive closes. */
    @Subscribe
    fun onApplicationRestored(event: ApplicationRestoredEvent) {
        // Only hides the archive. The archive fragment stays added, and the applications list is
        // not reloaded here.
        binding.archiveContainer.visibility = View.GONE
    }

    private fun showSearch() {
        getMainActivity()?.mBottomNavigationView?.selectedItemId = R.id.action_search
    }

    private fun showArchive() {
        binding.archiveContainer.visibility = View.VISIBLE
        // The first call places the fragment in the container. Later calls keep the added instance
        // and only ask it to refresh.
        if (!archiveFragment.isAdded) {
            childFragmentManager.beginTransaction().replace(R.id.archiveContainer, archiveFragment).commit()
        } else {
            archiveFragment.refresh()
        }
    }

    /** Shows the applications page. */
    fun selectFirstPage() {
        showFavourites = false
        if (view == null) return
        with(binding) {
            tabIndicator0.visibility = View.VISIBLE
            tabIndicator2.visibility = View.INVISIBLE
            applicationsLayout.visibility = View.VISIBLE
            swipeToRefreshFavourites.visibility = View.GONE
        }
        refreshList()
    }

    /** Shows the saved jobs page. */
    fun selectSecondPage() {
        showFavourites = true
        if (view == null) return
        with(binding) {
            tabIndicator0.visibility = View.INVISIBLE
            tabIndicator2.visibility = View.VISIBLE
            applicationsLayout.visibility = View.GONE
            swipeToRefreshFavourites.visibility = View.VISIBLE
        }
        loadFavourites()
    }

    override fun onShown() {
        refresh()
    }

    override fun refresh() {
        if (showFavourites) loadFavourites() else refreshList()
    }

    /** Reloads the applications from the first page. */
    fun refreshList() {
        // Returns before touching pageNumber or the list when there is no view.
        if (view == null) return
        pageNumber = 1
        applications.clear()
        loadApplications()
    }

    /**
     * Applications need a signed-in session: without one the empty page is shown and nothing is
     * requested.
     */
    private fun loadApplications() {
        with(binding) {
            if (!UserSession.current().isLoggedIn()) {
                emptyApplications.visibility = View.VISIBLE
                recyclerviewApplications.visibility = View.GONE
                showMoreButton.visibility = View.GONE
                countLabel.text = ""
                swipeToRefreshApplications.isRefreshing = false
                return
            }
            loadingIndicator.visibility = View.VISIBLE
            // A first page's answer replaces the list: two loads under way (a tab's re-tap both
            // refreshes and shows it) must not list the applications twice.
            val firstPage = pageNumber == 1
            // The field's current text is sent as the search term, together with the page number.
            ApplicationRequests.buildApplicationsRequest(searchTextField.text.toString(), pageNumber, "id", "desc", false)
                .onComplete { _, data ->
                    if (view == null) return@onComplete
                    loadingIndicator.visibility = View.GONE
                    swipeToRefreshApplications.isRefreshing = false
                    // The answer is a list whose first element is the page of applications and
                    // whose last element is the pager, which may be null.
                    val result = data as List<*>
                    @Suppress("UNCHECKED_CAST")
                    val page = result.first() as MutableList<NewApplication>
                    val pager = result.last() as NewApplicationPager?
                    if (firstPage) applications.clear()
                    applications.addAll(page)
                    val all = applications
                    // A new adapter is made on each answer around the same list, so it starts in
                    // the default non-archive mode.
                    recyclerviewApplications.adapter = ApplicationsAdapter(all)
                    // Without a pager the total falls back to the number of loaded rows; for
                    // example, 20 loaded rows show 20.
                    countLabel.text = "${pager?.count ?: all.size} jelentkezés"
                    emptyApplications.visibility = if (all.isEmpty()) View.VISIBLE else View.GONE
                    recyclerviewApplications.visibility = if (all.isEmpty()) View.GONE else View.VISIBLE
                    // With pages = 3 and pageNumber = 1, more pages remain, so pageNumber becomes
                    // 2 and the button shows. After page 3 loads, 3 <= 3 and the button hides.
                    // With pages = 0, max gives 1, so a single page also hides the button.
                    if (pager == null || max(pager.pages, 1) <= pageNumber) {
                        showMoreButton.visibility = View.GONE
                    } else {
                        pageNumber++
                        showMoreButton.visibility = View.VISIBLE
                    }
                    // Runs after the adapter is set, so the scroll applies to the rows just shown.
                    scrollToPendingJob(all)
                }
                .execute().get()
        }
    }

    private fun scrollToPendingJob(applications: List<NewApplication>) {
        val jobId = pendingJobId ?: return
        // Matches on the advertisement id written as text. pendingJobId stays set when no loaded
        // row matches, so a later page or reload tries again.
        val position = applications.indexOfFirst { it.advertisement.id.toString() == jobId }
        if (position != -1) {
            binding.recyclerviewApplications.scrollToPosition(position)
            pendingJobId = null
        }
    }

    /** Saved jobs: from the server for a signed-in user, else the ones kept on the device. */
    private fun loadFavourites() {
        if (view == null) return
        // The adapter set up in onViewCreated, reached through the list so the view check above
        // covers it.
        val adapter = binding.recyclerviewFavourites.adapter as AdvertisementListAdapter
        if (UserSession.current().isLoggedIn()) {
            AdvertisementApi.requestExpiredAdvertisements()
                .onComplete { _, data ->
                    if (view == null) return@onComplete
                    // A data value that is not a list becomes an empty list, so the page then
                    // shows as empty.
                    @Suppress("UNCHECKED_CAST")
                    showFavourites(adapter, (data as? List<Article>) ?: emptyList())
                }
                .execute().get()
        } else {
            val saved = hu.dalronor.app.Application.getInstance().mSavedJobsModel
            // Walks the model by index. Items that are not an Article are dropped instead of
            // causing a failure.
            showFavourites(adapter, (0 until saved.size).mapNotNull { saved.getItem(it) as? Article })
        }
    }

    private fun showFavourites(adapter: AdvertisementListAdapter, items: List<Article>) {
        with(binding) {
            swipeToRefreshFavourites.isRefreshing = false
            // Cleared first so the new items replace what is shown instead of adding to it.
            adapter.clear()
            adapter.updateItems(items)
            emptyFavourites.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            recyclerviewFavourites.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        }
    }
}
