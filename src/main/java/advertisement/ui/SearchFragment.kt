package advertisement.ui

import advertisement.AdvertisementApi
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.ParameterCache
import app.account.Rating
import app.search.Article
import app.search.AutocompleteEntity
import app.search.SearchCriteria
import app.search.SearchFilter
import app.ui.binding.SearchFragmentBinding
import app.ui.photo.BaseBindingPopupFragment
import app.util.ParameterUtil
import hu.dalronor.app.Application
import hu.dalronor.app.R
import hu.dalronor.app.event.LocationArrivedEvent
import hu.dalronor.app.event.LocationRequestEvent
import hu.dalronor.search.ui.widgets.LastSearchView
import hu.dalronor.search.ui.widgets.SearchResultItemView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The search tab, the app's start screen: a search header that opens the keyword and location
 * inputs (with their suggestions while typing), and the recent searches, recommended and saved
 * jobs below it. A search opens the results and is kept among the recent searches.
 */
class SearchFragment : BaseBindingPopupFragment<SearchFragmentBinding>() {

    private var searchActive = false

    /** The suggestions shown (AutocompleteEntity for a keyword, Rating for a place), the text typed, the text picked. */
    private var suggestions: List<*> = emptyList<Any>()
    private var typed = ""
    private var picked: String? = null
    /** The field (true: the place) and text whose suggestions were asked for last. */
    private var asking: Pair<Boolean, String>? = null
    /** This tab's location button's request, while the location that arrives next answers it. */
    private var awaitingLocation: LocationRequestEvent? = null

    private val suggestionAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = suggestions.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            SearchResultItemView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = suggestions[position]
            val row = holder.itemView as SearchResultItemView
            if (item is AutocompleteEntity) row.bind(item.text, typed, item.type) else row.bind((item as Rating).title ?: "", typed, "")
            row.setOnClickListener { pick(item) }
        }
    }

    override fun createBinding(): SearchFragmentBinding {
        return SearchFragmentBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            searchHeaderLess.setKeywordClickListener {
                setSearchActive(true)
                focusSearch()
            }
            actionBarBack.setOnClickListener { setSearchActive(false) }
            startSearchButton.setOnClickListener { search() }
            keywordEditable.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    search()
                    true
                } else {
                    false
                }
            }
            keywordDelete.setOnClickListener { keywordEditable.setText("") }
            locationDelete.setOnClickListener { locationEditable.setText("") }
            locationButton.setOnClickListener { EventBus.getDefault().post(LocationRequestEvent().also { awaitingLocation = it }) }
            filterIcon.setOnClickListener {
                getMainActivity()?.pushFragment(DetailedSearchFragment.createWithOptions(buildFilter(), true).apply { setTargetFragment(this@SearchFragment, 2) })
            }
            swipeToRefresh.setOnRefreshListener { refresh() }
            recyclerview.layoutManager = LinearLayoutManager(context)
            recyclerview.adapter = suggestionAdapter
            keywordEditable.doAfterTextChanged { if (it.toString() != picked) suggest(it.toString(), false) }
            locationEditable.doAfterTextChanged {
                if (it.toString() != picked) {
                    locationEditable.setTag(R.id.tag_data, null)
                    suggest(it.toString(), true)
                }
            }
            additionalSavedJobs.setOnClickListener { getMainActivity()?.showApplicationsTab() }
        }

        setSearchActive(false)
        refresh()
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * The place of the address found for this tab's location button fills the location input, as a
     * place picked does (searched by its postal code); another screen's request leaves it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationArrived(event: LocationArrivedEvent) {
        if (awaitingLocation != null && view != null && event.addresses.isNotEmpty()) pick(ParameterUtil.findByAddress(event))
        awaitingLocation = null
    }

    /** Another screen's request ends the wait: nothing arrives for a refused one (the location off, no permission). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationAsked(event: LocationRequestEvent) {
        if (event !== awaitingLocation) awaitingLocation = null
    }

    /** The detailed filter's filters (request code 2) are searched as this tab's own search is. */
    override fun onDataChanged(requestCode: Int, data: Any?) = showResults(data as SearchFilter)

    /**
     * Loads the keyword or place suggestions for the text typed; none for an empty text. The other
     * field's rows go at once, and an answer shows only while it is the one last asked for (its
     * field and text): answers come in any order.
     */
    private fun suggest(text: String, place: Boolean) {
        val asked = place to text
        if (text.isBlank() || asking?.first != place) showSuggestions(emptyList<Any>(), text)
        asking = asked
        if (text.isBlank()) return
        (if (place) AdvertisementApi.requestTermSuggestions(text) else AdvertisementApi.requestKeywordSuggestions(text))
            .onComplete { _, data -> if (view != null && asking == asked) showSuggestions(data as? List<*> ?: emptyList<Any>(), text) }
            .execute().get()
    }

    private fun showSuggestions(items: List<*>, text: String) {
        suggestions = items
        typed = text
        suggestionAdapter.notifyDataSetChanged()
        binding.searchResultsBlock.isVisible = searchActive && items.isNotEmpty()
    }

    /** A keyword suggestion is searched for; a place goes into the location input. */
    private fun pick(item: Any?) {
        asking = null
        showSuggestions(emptyList<Any>(), "")
        if (item is AutocompleteEntity) {
            picked = item.text
            binding.keywordEditable.setText(item.text)
            search()
        } else if (item is Rating) {
            picked = item.title
            binding.locationEditable.setText(item.title)
            binding.locationEditable.setTag(R.id.tag_data, item)
        }
    }

    private fun buildFilter(): SearchFilter {
        val filter = SearchFilter()
        filter.setKeyword(binding.keywordEditable.text.toString().trim())
        // the place picked is searched by its postal code, as the detailed search's city is
        (binding.locationEditable.getTag(R.id.tag_data) as? Rating)?.let { place ->
            filter.setPostalCodes(place.rank.toString())
            filter.selectedPostalArea = ParameterCache.getCityWithBP(place.rank)
        }
        return filter
    }

    private fun search() {
        hideKeyboard()
        showResults(buildFilter())
    }

    /** Opens the results of the search and keeps it first among the recent searches. */
    private fun showResults(filter: SearchFilter) {
        Application.getInstance().mLastSearchesModel.addSearch(filter.toSearchItem())
        showLastSearches()
        getMainActivity()?.pushFragment(ResultsFragment.newInstance(filter))
    }

    /** The recent searches, newest first; a tap runs one again. The block's delete empties them. */
    private fun showLastSearches() {
        val searches = Application.getInstance().mLastSearchesModel
        with(binding.lastSearchesBlock) {
            clearContent()
            setTitle(getString(R.string.search_last_searches_title))
            setAdditionalVisibility(View.GONE)
            for (i in 0 until searches.size) {
                addBlock(LastSearchView(requireContext()).apply {
                    setLastSearch(searches.getItem(i) as SearchCriteria)
                    setOnClickListener { v ->
                        showResults(SearchFilter().apply { populateFromSearchItem(v.getTag(R.id.tag_data) as SearchCriteria) })
                    }
                })
            }
            isVisible = searches.size > 0
        }
    }

    /** The first saved jobs, and the link to all of them on the applications tab. */
    private fun showSavedJobs() {
        val saved = Application.getInstance().mSavedJobsModel
        val jobs = (0 until saved.size).map { saved.getItem(it) as Article }
        with(binding.savedJobsBlock) {
            clearAdvertisements()
            setTitle(getString(R.string.search_saved_jobs_title))
            jobs.take(SAVED_JOBS_SHOWN).forEachIndexed { i, job ->
                addAdvertisement(job, View.OnClickListener {
                    getMainActivity()?.pushFragment(DetailFragment.newInstance(jobs, i, false))
                }, jobs, i)
            }
            isVisible = jobs.isNotEmpty()
        }
        binding.additionalSavedJobs.text = getString(R.string.search_all_saved_jobs, jobs.size)
        binding.additionalSavedJobs.isVisible = jobs.size > SAVED_JOBS_SHOWN
    }

    private fun hideKeyboard() {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.keywordEditable.windowToken, 0)
        binding.keywordEditable.clearFocus()
    }

    /** Shows the keyword and location inputs (true) or the start screen with its blocks (false). */
    fun setSearchActive(active: Boolean) {
        searchActive = active
        if (view == null) return
        with(binding) {
            toolbarRootLayout.visibility = if (active) View.VISIBLE else View.GONE
            searchHeaderLess.visibility = if (active) View.GONE else View.VISIBLE
            mainScrollView.visibility = if (active) View.GONE else View.VISIBLE
            searchResultsBlock.isVisible = active && suggestions.isNotEmpty()
        }
    }

    fun searchInput(): EditText = binding.keywordEditable

    fun focusSearch() {
        binding.keywordEditable.requestFocus()
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.keywordEditable, InputMethodManager.SHOW_IMPLICIT)
    }

    /** The language loads after the tab is built on a first start: the strip's text is rebuilt. */
    override fun onLanguageChanged() = binding.warningForActivation.refresh()

    override fun onShown() {
        if (view != null) {
            binding.recommendedAdvertisementsBlock.refreshAdvertisementViews()
            showLastSearches()
            showSavedJobs()
        }
    }

    /** Reloads the recommended jobs. */
    override fun refresh() {
        if (view == null) return
        binding.warningForActivation.refresh()
        showLastSearches()
        showSavedJobs()
        binding.progress.visibility = View.VISIBLE
        AdvertisementApi.requestAdvertisementsList("")
            .onComplete { _, data ->
                if (view == null) return@onComplete
                binding.progress.visibility = View.GONE
                binding.swipeToRefresh.isRefreshing = false
                @Suppress("UNCHECKED_CAST")
                showRecommended((data as? List<Article>) ?: emptyList())
            }
            .execute().get()
    }

    private fun showRecommended(advertisements: List<Article>) {
        val block = binding.recommendedAdvertisementsBlock
        block.clearAdvertisements()
        block.setTitle(getString(R.string.search_recommended_title))
        advertisements.forEachIndexed { index, advertisement ->
            block.addAdvertisement(advertisement, View.OnClickListener {
                getMainActivity()?.pushFragment(DetailFragment.newInstance(advertisements, index, false))
            }, advertisements, index)
        }
        block.visibility = if (advertisements.isEmpty()) View.GONE else View.VISIBLE
    }

    private companion object {
        const val SAVED_JOBS_SHOWN = 3
    }
}
