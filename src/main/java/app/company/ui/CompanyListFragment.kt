/*
 * Shows a paged, searchable and filterable list of companies, with a header row at position 0 and
 * company cards after it. The fields page, endReached, loading and pageRequestId hold the paging
 * state. resetPaging starts over from page 1, and requestPage loads the next page whenever the
 * last row scrolls into view. Search-box edits longer than two characters schedule a debounced
 * suggestion lookup that opens a popup. The Enter key, pull-to-refresh, picking a suggestion and
 * filter changes (from the header listener or from the filter fragment's result in onDataChanged)
 * all restart paging.
 */
package app.company.ui

import analytics.ResultCallback
import analytics.ScreenTracker
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.company.api.CompanyApi
import app.ui.photo.BaseBindingPopupFragment
import app.ui.photo.PhotoPickerFragment
import app.ui.binding.CompanyListBinding
import app.company.CompanyList
import app.company.CompanyNameHint
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.ItemPopupAdapter
import hu.dalronor.company.ui.widgets.CompanyCardView
import hu.dalronor.company.ui.widgets.CompanyFilterBlockView
import hu.dalronor.company.ui.widgets.CompanyListFilterHeader
import app.util.ViewStyler

class CompanyListFragment : BaseBindingPopupFragment<CompanyListBinding>() {

    companion object {
        /**
         * Request code passed to setTargetFragment for the filter fragment and matched again in
         * onDataChanged.
         */
        private const val REQUEST_FILTER_SORT = 101
    }

    /**
     * Set once a page comes back with no companies, and cleared only by resetPaging; while it is
     * set, scrolling to the bottom requests nothing.
     */
    private var endReached: Boolean = false
    private var loading: Boolean = false
    val adapter = CompanyListAdapter()
    private var filterData = CompanyFilterBlockView.FilterData()
    /**
     * One-based page number sent to fetchCompanyList; it advances only after a non-empty page
     * arrives.
     */
    private var page = 1
    /**
     * Generation counter: each reset increments it, and every callback compares it with the value
     * it captured. For example, a request started at 3 that finishes after a refresh has moved the
     * counter to 4 is dropped, and it leaves loading alone, which now belongs to the newer
     * request.
     */
    private var pageRequestId = 0
    /**
     * Title of the suggestion just picked, so the delayed search runnable skips looking up that
     * same text; the runnable clears it after every run.
     */
    private var pickedHintTitle: String? = null

    override fun createBinding(): CompanyListBinding {
        return CompanyListBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = binding

        // Config popup
        val popupWindow = PopupWindow(binding.actionBarSearch.context)
        // Assigned up front so that searchCompanyNames can check mPopup.isShowing before any
        // suggestion has arrived.
        mPopup = popupWindow

        // ActionBar
        binding.actionBarBack.setOnClickListener { getMainActivity()?.onBackPressed() }
        binding.actionBarTitle.apply {
            setTypeface(FontRegistry.boldTypeface)
            text = translate("companies_company_title")
        }
        binding.actionBarSearch.apply {
            setTypeface(FontRegistry.mediumTypeface)
            hint = translate("companies_company_name_search_prefilled")
            setOnKeyListener(View.OnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    AnalyticsTracker().logCegekKeresesTap()
                    ViewStyler.hideKeyboard(getMainActivity())
                    resetPaging()
                    return@OnKeyListener true
                }
                false
            })
        }
        val searchTextHandler = Handler()
        // Runs after the one-second delay that SearchTextWatcher schedules. It rereads the text
        // because the box may have changed meanwhile, and it needs more than two characters.
        val searchRunnable = Runnable {
            val text = binding.actionBarSearch.text.toString()
            if (text.length > 2 && text != pickedHintTitle) {
                searchCompanyNames(text)
            }
            pickedHintTitle = null
        }
        binding.actionBarSearch.addTextChangedListener(SearchTextWatcher(searchTextHandler, searchRunnable))

        // Header + Adapter
        adapter.header = CompanyListFilterHeader(view.context)
        // Opens the filter fragment with this fragment as its target, so the chosen filter returns
        // through onDataChanged.
        adapter.header!!.setFilterClickListener { view ->
            AnalyticsTracker().logCegekRendezesSzuresTap()
            // The clicked view's tag must hold a CompanyList; anything else makes this cast
            // throw.
            val list = view.tag as CompanyList
            val fragment = CompanyFilterFragment.newInstance(list, filterData)
            fragment.setTargetFragment(this, REQUEST_FILTER_SORT)
            pushFragment(fragment)
        }
        // The same listener that onDataChanged calls, so both routes update filterData and reset
        // paging in one way.
        adapter.header!!.filterListener = filterListener

        // Recycler
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                // itemCount includes the header, so with 20 companies the last position is 20.
                // With no companies the header itself is last, and a visible header keeps asking
                // for pages until endReached is set; the loading flag stops overlapping requests.
                if (linearLayoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1) {
                    // End of list reached
                    if (!endReached) {
                        requestPage()
                    }
                }
            }
        })
        binding.recyclerView.adapter = adapter

        // Refresh
        binding.swipeRefresh.setOnRefreshListener {
            resetPaging()
        }

        // Init
        resetPaging()
        // Also run here so the screen is tracked as soon as the view exists.
        onCleanup()
    }

    override fun onCleanup() {
        super.onCleanup()
        ScreenTracker.getInstance().trackScreen("Cégek | Jobportal.example")
    }

    /**
     * Push a fragment onto the child fragment manager's back stack.
     */
    fun pushChildFragment(fragment: PhotoPickerFragment) {
        // Adds the fragment to the list's container through the child fragment manager, tagged
        // with its class name and put on the back stack so that handleBackPress can find and pop
        // it; card taps use it for the detail screen.
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.setCustomAnimations(
                R.anim.push_right_in,
                R.anim.push_left_out,
                R.anim.push_left_in,
                R.anim.push_right_out)
        transaction.addToBackStack(null)
        transaction.add(R.id.tab_container_modal_company_list, fragment, fragment.javaClass.simpleName)
        transaction.commit()
    }

    /**
     * Push a fragment onto the parent fragment manager's back stack.
     */
    private fun pushFragment(fragment: PhotoPickerFragment) {
        // Same transaction as pushChildFragment, but on the parent fragment manager; used for the
        // filter screen.
        val fragmentManager = parentFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.setCustomAnimations(
                R.anim.push_right_in,
                R.anim.push_left_out,
                R.anim.push_left_in,
                R.anim.push_right_out)
        transaction.addToBackStack(null)
        transaction.add(R.id.tab_container_modal_company_list, fragment, fragment.javaClass.simpleName)
        transaction.commit()
    }

    // Filter
    private val filterListener = object : CompanyFilterBlockView.CompanyFilterListener {

        override fun onFiltersChanged(pFilterData: CompanyFilterBlockView.FilterData) {
            filterData = pFilterData
            binding.recyclerView?.scrollToPosition(0)
            resetPaging()
        }

    }

    // Paging
    private fun resetPaging() {
        // Reset order matters: loading is cleared after the id is bumped, so the new request is
        // not blocked by one that is now stale.
        page = 1
        endReached = false
        pageRequestId++
        loading = false
        requestPage()
    }

    private fun requestPage() {
        // At most one page request runs at a time; the flag is cleared in the result callback,
        // or by a reset, whose request supersedes the running one.
        if (loading) {
            return
        }
        loading = true
        // Captured so the callback can tell whether a reset has superseded this request.
        val requestId = pageRequestId
        val binding = binding
        binding.swipeRefresh.isRefreshing = true
        CompanyApi
                .fetchCompanyList(page, binding.actionBarSearch.text.toString(), filterData)
                .setCallback(object : ResultCallback {
                    override fun onResult(statusCode: Int, data: Any?) {
                        // Results are ignored once the fragment is detached or a newer request has
                        // begun.
                        if (!isAdded || requestId != pageRequestId) {
                            return
                        }

                        if (data is CompanyList) {
                            // The first page rebinds the header with the fresh result and clears
                            // old cards before appending, so a refresh replaces the list rather
                            // than extending it.
                            if (page == 1) {
                                adapter.header!!.bindEntity(data, filterData)
                                adapter.clearItems()
                            }
                            adapter.addItems(data.companies)
                            // A result that is not a CompanyList changes nothing except the
                            // spinner and the loading flag, so the next scroll to the bottom
                            // retries the same page.
                            if (data.companies.size > 0) {
                                // There are more
                                page++
                            } else {
                                endReached = true
                            }
                        }
                        binding.swipeRefresh.isRefreshing = false
                        loading = false
                    }
                })
                .build()
                .get()
    }

    /**
     * Search company name.
     * @param query Queried text
     */
    private fun searchCompanyNames(query: String) {
        val binding = binding
        // Any popup already open is dismissed before a new lookup starts.
        if (mPopup.isShowing) {
            mPopup.dismiss()
        }
        CompanyApi
                .searchCompanySuggestions(query)
                .setCallback(object : ResultCallback {
                    override fun onResult(statusCode: Int, data: Any?) {
                        if (!isAdded) {
                            return
                        }
                        // Non-list results are dropped; only CompanyNameHint entries are kept,
                        // with c_name as the shown title.
                        val hints = data as? List<*> ?: return
                        val list = ArrayList<ItemPopupAdapter.Item>()
                        for (name in hints.filterIsInstance<CompanyNameHint>()) {
                            list.add(ItemPopupAdapter.Item(name.c_name, name))
                        }
                        if (list.isNotEmpty()) {
                            // A new PopupWindow is made for each non-empty result set and stored
                            // in mPopup, so later dismiss calls reach the popup that is currently
                            // shown.
                            val popupWindow = PopupWindow(binding.actionBarSearch.context)
                            mPopup = popupWindow
                            showPopupList(binding.actionBarSearch, popupItemClickListener, list, 300)
                        }
                    }
                })
                .build()
                .get()
    }

    private val popupItemClickListener = View.OnClickListener { view ->
        mPopup.dismiss()
        ViewStyler.hideKeyboard(getMainActivity())
        // The clicked view's R.id.tag_data tag must hold an ItemPopupAdapter.Item, or this cast
        // throws.
        val item = view.getTag(R.id.tag_data) as ItemPopupAdapter.Item
        // setText also passes through SearchTextWatcher; the lookup it schedules skips text that
        // equals the picked title.
        pickedHintTitle = item.title
        binding.actionBarSearch?.setText(item.title)
        resetPaging()
    }

    // Handle back press, if needed
    override fun handleBackPress(): Boolean {
        // A detail fragment in the child container gets the back press first; if it declines, the
        // whole child back stack is popped, exceptions from that pop are ignored, and the press
        // counts as handled.
        val detailFragment = childFragmentManager.findFragmentById(R.id.tab_container_modal_company_list) as PhotoPickerFragment?
        return if (detailFragment != null) {
            // Delegate back press to the detail fragment
            if (!detailFragment.handleBackPress()) {
                try {
                    childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                } catch (ignore: Exception) {
                }
            }
            true
        } else {
            super.handleBackPress()
        }
    }

    /**
     * Receives the filter chosen in the filter fragment.
     */
    override fun onDataChanged(requestCode: Int, data: Any?) {
        super.onDataChanged(requestCode, data)
        if (requestCode == REQUEST_FILTER_SORT) {
            // Results with this request code must be FilterData, or this cast throws.
            val filters = data as CompanyFilterBlockView.FilterData
            filterListener.onFiltersChanged(filters)
        }
    }

    /**
     * Position 0 is the single header view; position n shows items[n - 1], so position 3 shows the
     * third company.
     */
    inner class CompanyListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val items = ArrayList<CompanyList.Company>()
        var header: CompanyListFilterHeader? = null

        override fun getItemCount(): Int {
            // One extra row for the header.
            return items.size + 1
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == 0) {
                0
            } else {
                1
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 0) {
                val layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Reuses the header built in onViewCreated rather than inflating a new one, so
                // header must be set before the list is first laid out.
                header!!.layoutParams = layoutParams
                HeaderViewHolder(header!!)
            } else {
                val layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val card = CompanyCardView(viewGroup.context)
                card.layoutParams = layoutParams
                CardViewHolder(card)
            }
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            if (position == 0) {
                // Header
            } else {
                val cardViewHolder = viewHolder as CardViewHolder
                val card = cardViewHolder.card
                val item = items[position - 1]
                card.bindCompany(item)
                card.setOnClickListener { view ->
                    AnalyticsTracker().logCegekCegreTappTap()
                    // Taps on this card stay disabled for two seconds, so a quick second tap
                    // cannot push a second detail fragment.
                    view.isClickable = false
                    ViewStyler.hideKeyboard(getMainActivity())
                    // A missing seoName is passed on as an empty string.
                    val postFix = item.seoName ?: ""
                    pushChildFragment(CompanyDetailFragment.newInstance(postFix))
                    Handler().postDelayed({ view.isClickable = true }, 2000L)
                }
            }
        }

        fun addItems(listToAdd: List<CompanyList.Company>) {
            items.addAll(listToAdd)
            // The whole list is rebound on each change, header included.
            notifyDataSetChanged()
        }

        fun clearItems() {
            items.clear()
            notifyDataSetChanged()
        }

        internal inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val header: CompanyListFilterHeader

            init {
                header = itemView as CompanyListFilterHeader
            }
        }

        internal inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val card: CompanyCardView

            init {
                card = itemView as CompanyCardView
            }
        }

    }

    /**
     * Search input observer.
     */
    private class SearchTextWatcher(private val searchTextHandler: Handler,
                                    private val searchRunnable: Runnable) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // Only text longer than two characters reschedules the runnable. Each such edit
            // cancels the pending run and posts it again after 1000 ms, so the lookup fires once
            // typing pauses for a second; shorter text leaves any pending run in place.
            if (s.toString().length > 2) {
                searchTextHandler.removeCallbacks(searchRunnable)
                searchTextHandler.postDelayed(searchRunnable, 1000)
            }
        }
    }

}
