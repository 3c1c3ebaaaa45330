/*
 * Edits a search filter on a pushed screen and hands the edited filter back to the fragment that
 * opened it. The factory stores the filter and two flags in the arguments. onViewCreated reads
 * them, builds a DetailedSearchView, binds the filter and copies its selected sectors into
 * selectedCategories. Category taps push SelectCategoryFragment with request code 1, and its
 * result comes back through onDataChanged, replacing selectedCategories. Applying writes the
 * view's values and the categories into the filter, pops this screen and passes the filter to the
 * target fragment. Clearing resets the filter in place.
 */
package advertisement.ui

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import analytics.EventLogger
import app.account.TitledAccount
import app.search.SearchFilter as Filters
import app.ui.photo.PhotoPickerFragment as BaseFragment
import app.util.ViewStyler
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.ToolbarLayout
import hu.dalronor.search.ui.widgets.DetailedSearchView

class DetailedSearchFragment : BaseFragment() {
    private lateinit var mDetailedSearchView: DetailedSearchView
    /**
     * Working copy of the chosen sectors. Picker results land here and reach the filter only in
     * applyFilters.
     */
    private val selectedCategories = ArrayList<TitledAccount>()
    
    companion object DetailedSearchFragmentFactory {
        fun create(filters: Filters): DetailedSearchFragment {
            // Both flags default to false: distance views stay visible and the view is not marked
            // as coming from a notification.
            return createWithOptions(filters, false)
        }

        fun createWithOptions(filters: Filters, fromHome: Boolean, fromNotification: Boolean = false): DetailedSearchFragment {
            val args = Bundle().apply {
                putSerializable("DetailedSearchFragment://Extra/Data", filters)
                putBoolean("DetailedSearchFragment://Extra/Hidden", fromHome)
                putBoolean("DetailedSearchFragment://Extra/Noti", fromNotification)
            }
            return DetailedSearchFragment().apply {
                arguments = args
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_detailed_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        val filters = requireArguments().getSerializable("DetailedSearchFragment://Extra/Data") as Filters
        val fromHome = requireArguments().getBoolean("DetailedSearchFragment://Extra/Hidden")
        val fromNotification = requireArguments().getBoolean("DetailedSearchFragment://Extra/Noti")
        
        val toolbar = view.findViewById<ToolbarLayout>(R.id.toolbar)
        toolbar.showBackButton()
        val titleTextView = toolbar.findViewById<TextView>(hu.dalronor.app.R.id.action_bar_title)
        titleTextView.text = translate("notifications_filter_jobs_title")
        
        val rootContainer = view.findViewById<LinearLayout>(R.id.root)
        // The search view is created only when mainActivity is available. bindFilter and the
        // listener further down rely on mDetailedSearchView having been set here.
        mainActivity?.let { activity ->
            mDetailedSearchView = DetailedSearchView(activity)
            rootContainer.addView(mDetailedSearchView)
            
            if (fromHome) {
                mDetailedSearchView.hideDistanceViews()
            }
            if (fromNotification) {
                mDetailedSearchView.markFromNotification()
            }
        }
        
        val setFilterButton = view.findViewById<TextView>(R.id.set_filter_button)
        setFilterButton.text = translate("advanced_search_delete_search_button")
        setFilterButton.typeface = FontRegistry.boldTypeface
        ViewStyler.stylePrimaryButton(setFilterButton)
        setFilterButton.setOnClickListener { clickedView ->
            applyFilters(filters, clickedView)
        }
        
        val clearFilterText = view.findViewById<TextView>(hu.dalronor.app.R.id.clear_text)
        clearFilterText.typeface = FontRegistry.boldTypeface
        clearFilterText.text = translate("advanced_search_delete_filter_criteria_button")
        
        val clearFilterButton = view.findViewById<LinearLayout>(R.id.clear_filter_button)
        ViewStyler.applyClickEffect(clearFilterButton)
        clearFilterButton.setOnClickListener { clickedView ->
            clearFilters(filters, clickedView)
        }
        
        mDetailedSearchView.bindFilter(filters)
        mDetailedSearchView.setCategoryClickListener { clickedView ->
            onCategoryClick(clickedView)
        }
        // The list is cleared first so that running onViewCreated again does not duplicate
        // sectors.
        selectedCategories.apply {
            clear()
            addAll(filters.selectedSectors)
        }
    }

    override fun handleBackPress(): Boolean {
        // Back first closes an open popup of the search view. Only when no popup was open does the
        // base class handle the press.
        return if (mDetailedSearchView.dismissPopup()) {
            true
        } else {
            super.handleBackPress()
        }
    }

    override fun onDataChanged(requestCode: Int, data: Any?) {
        // Request code 1 is the one set in openCategoryPicker. A null result leaves the current
        // selection and category text unchanged.
        if (requestCode == 1 && data != null) {
            val selectionResult = data as SelectCategoryFragment.SelectionResult
            selectedCategories.apply {
                clear()
                // A null sectors list in the picker result throws here.
                addAll(selectionResult.sectors!! as List<TitledAccount>)
            }
            mDetailedSearchView.setCategoryString(selectionResult.titles)
        }
    }

    private fun applyFilters(filters: Filters, clickedView: View) {
        AnalyticsTracker().logAllasokSzureseTap()
        
        mainActivity?.let { activity ->
            ViewStyler.hideKeyboard(activity)
            // The order matters: applyFilter writes the view's values first. The sector ids, names
            // and selectedSectors written afterwards come from selectedCategories, so the category
            // part always reflects the working list.
            mDetailedSearchView.applyFilter(filters)
            filters.setSectorIds(selectedCategories)
            filters.setSectorNames(mDetailedSearchView.categoryString)
            filters.selectedSectors.clear()
            filters.selectedSectors.addAll(selectedCategories)
            
            EventLogger.getInstance().logAdvancedSearch(activity, filters.toDisplayMap())
            EventLogger.getInstance().logSearch(mainActivity)
            
            // Pops this screen first, then passes the edited filter with the target request code
            // to the fragment that opened it.
            activity.onBackPressed()
            
            val targetFragment = targetFragment as BaseFragment
            val targetRequestCode = targetRequestCode
            targetFragment.onDataChanged(targetRequestCode, filters)
        }
    }

    private fun clearFilters(filters: Filters, clickedView: View) {
        mainActivity?.let { activity ->
            ViewStyler.hideKeyboard(activity)
            // reset edits the filter object in place and the view is rebound to it. Nothing is
            // sent back to the target until apply.
            filters.reset()
            selectedCategories.clear()
            mDetailedSearchView.bindFilter(filters)
        }
    }

    private fun onCategoryClick(clickedView: View) {
        // The category view stays unclickable for 1000 ms after a tap, so a quick second tap
        // cannot push a second picker.
        clickedView.isClickable = false
        openCategoryPicker()

        val handler = Handler()
        handler.postDelayed({
            enableClick(clickedView)
        }, 1000L)
    }

    private fun enableClick(clickedView: View) {
        clickedView.isClickable = true
    }

    private fun openCategoryPicker() {
        mainActivity?.let { activity ->
            ViewStyler.hideKeyboard(activity)
            val fragment = SelectCategoryFragment.newInstance(selectedCategories, true)
            // Request code 1 must match the check in onDataChanged, or the selection is never read
            // back.
            fragment.setTargetFragment(this, 1)
            activity.pushFragment(fragment)
        }
    }
}
