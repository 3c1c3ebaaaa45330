package advertisement.ui

import advertisement.AdvertisementApi
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.search.Article
import app.search.SearchFilter
import app.ui.binding.SearchFragmentBinding
import app.ui.photo.BaseBindingPopupFragment
import hu.dalronor.app.R
import hu.dalronor.app.event.LocationArrivedEvent
import hu.dalronor.app.event.LocationRequestEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The search tab, the app's start screen: a search header that opens the keyword and location
 * inputs, and the recommended jobs below it. A search opens the results.
 */
class SearchFragment : BaseBindingPopupFragment<SearchFragmentBinding>() {

    private var searchActive = false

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
            locationButton.setOnClickListener { EventBus.getDefault().post(LocationRequestEvent()) }
            filterIcon.setOnClickListener {
                getMainActivity()?.pushFragment(DetailedSearchFragment.createWithOptions(buildFilter(), true))
            }
            swipeToRefresh.setOnRefreshListener { refresh() }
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

    /** The address found for the location button fills the location input. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationArrived(event: LocationArrivedEvent) {
        val address = event.addresses.firstOrNull() ?: return
        if (view != null) {
            binding.locationEditable.setText(address.locality ?: "")
        }
    }

    private fun buildFilter(): SearchFilter {
        val filter = SearchFilter()
        filter.setKeyword(binding.keywordEditable.text.toString().trim())
        return filter
    }

    private fun search() {
        hideKeyboard()
        getMainActivity()?.pushFragment(ResultsFragment.newInstance(buildFilter()))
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
        }
    }

    /** Reloads the recommended jobs. */
    override fun refresh() {
        if (view == null) return
        binding.warningForActivation.refresh()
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
                getMainActivity()?.pushFragment(DetailFragment.newInstance(advertisements, index, true))
            }, advertisements, 1)
        }
        block.visibility = if (advertisements.isEmpty()) View.GONE else View.VISIBLE
    }
}
