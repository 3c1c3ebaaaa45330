/*
 * Shows a popup where the user picks main sectors and their subcategories, then returns the choice
 * to whoever opened it. On view creation it adds one SelectMainSectorView per main sector from
 * ParameterCache to the root layout, each bound to the selected list passed through the arguments.
 * Typing in the search field starts a delayed filter that sends the uppercased, accent-stripped
 * query to every sector view. The filter button gathers the selection from every child view,
 * closes the screen through onBackPressed and passes a SelectionResult to the listener if one is
 * set, or otherwise to the target fragment.
 */
package advertisement.ui

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.account.ParameterCache
import app.account.TitledAccount
import app.ui.binding.SelectCategoryBinding
import app.ui.photo.BaseBindingPopupFragment
import app.ui.photo.PhotoPickerFragment as BaseFragment
import app.util.LocalizedText
import app.util.ViewStyler
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.search.ui.widgets.SelectMainSectorView
import java.io.Serializable
import java.util.Locale

class SelectCategoryFragment : BaseBindingPopupFragment<SelectCategoryBinding>() {

    /**
     * When set, this callback receives the result in place of the target fragment, and it also
     * switches every sector view into limited mode.
     */
    interface SelectionListener {
        fun onSelected(result: SelectionResult)
    }

    /**
     * sectors is the concatenation of each sector view's selected items in child order; titles
     * joins the non-empty title strings of the views with ", ".
     */
    class SelectionResult {
        var sectors: List<*>? = null
        var titles: String? = null
    }

    private var listener: SelectionListener? = null

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment.
     */
    private val handler = Handler()
    private val searchRunnable = Runnable { applyFilter() }

    /**
     * Debounces typing: each edit cancels the pending search and schedules it again for 800 ms
     * later. Typing three letters 100 ms apart runs applyFilter once, 800 ms after the last one.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            handler.removeCallbacks(searchRunnable)
            handler.postDelayed(searchRunnable, 800)
        }
    }

    private val filterClickListener = View.OnClickListener { view ->
        onSelectionDone(view)
    }

    override fun createBinding(): SelectCategoryBinding {
        return SelectCategoryBinding.inflate(layoutInflater)
    }

    /**
     * Must be called before onViewCreated for limited mode to apply, because addSectorViews reads
     * listener only once, while it builds the views.
     */
    fun setSelectionListener(listener: SelectionListener?) {
        this.listener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.toolbar.showBackButton()
        binding.toolbar.actionBarTitle.text = translate("advanced_search_job_category_prefilled_input")

        setupSearchInput()
        setupFilterButton()
        addSectorViews()
    }

    /**
     * Reads EXTRA_DATA_FILTER again so that the button label stays matched to the mode chosen in
     * newInstance.
     */
    override fun onLanguageChanged() {
        super.onLanguageChanged()
        // Re-apply translated texts
        binding.searchTitle.text = translate("profile_select_main_and_subcategories_text")
        binding.search.hint = translate("profile_category_broswer_prefilled_input")
        binding.setFilterButton.text = if (requireArguments().getBoolean(EXTRA_DATA_FILTER)) {
            translate("profile_filter_configure_button")
        } else {
            translate("profile_cta_configure_the_field")
        }
    }

    private fun setupSearchInput() {
        binding.searchTitle.typeface = FontRegistry.Regular
        binding.searchTitle.text = translate("advanced_search_categories_tooltip")

        binding.search.typeface = FontRegistry.Regular
        binding.search.hint = translate("advanced_search_category_browser_prefilled_input")
        binding.search.addTextChangedListener(textWatcher)
    }

    private fun setupFilterButton() {
        binding.setFilterButton.typeface = FontRegistry.boldTypeface
        ViewStyler.stylePrimaryButton(binding.setFilterButton)

        val isFilter = requireArguments().getBoolean(EXTRA_DATA_FILTER)
        binding.setFilterButton.text = if (isFilter) {
            LocalizationManager.getInstance().translate("profile_filter_configure_button")
        } else {
            LocalizationManager.getInstance().translate("profile_cta_configure_the_field")
        }
        binding.setFilterButton.setOnClickListener(filterClickListener)
    }

    private fun addSectorViews() {
        view?.let { v ->
            ViewCompat.setOnApplyWindowInsetsListener(v) { view, insets ->
                applyWindowInsets(view, insets)
            }
        }

        val activity = mainActivity
        // Requires the arguments written by newInstance; a missing entry makes this non-null cast
        // throw.
        val selectedData = requireArguments().getSerializable(EXTRA_DATA) as MutableList<*>

        for (sector in ParameterCache.getMainSectors()) {
            // Needs an attached activity; the force-unwrap throws if mainActivity is null.
            val sectorView = SelectMainSectorView(activity!!)

            // Limit the selection when a listener is set
            if (listener != null) {
                sectorView.mLimited = true
            }

            sectorView.bindMainSector(sector, selectedData as List<TitledAccount>)
            binding.root?.addView(sectorView)
        }
    }

    /**
     * Only the top inset is zeroed. For example, left 0, top 63, right 0, bottom 126 becomes 0, 0,
     * 0, 126, so the popup is not pushed below the status bar but still clears the navigation bar.
     */
    private fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Keep the side and bottom insets, drop the top one
        return ViewCompat.onApplyWindowInsets(
            view,
            insets.replaceSystemWindowInsets(
                insets.systemWindowInsetLeft,
                0,
                insets.systemWindowInsetRight,
                insets.systemWindowInsetBottom
            )
        )
    }

    private fun filterSectors(query: String) {
        // Casts every root child, so the root must hold only sector views; here a failed cast is
        // swallowed by the catch in applyFilter.
        for (i in 0 until binding.root.childCount) {
            (binding.root.getChildAt(i) as SelectMainSectorView).setFilterString(query)
        }
    }

    /**
     * Runs from the delayed handler and can fire after the fragment is detached. The isAdded check
     * skips that case, and any exception leaves the previous filter in place.
     */
    private fun applyFilter() {
        if (!isAdded) {
            return
        }

        try {
            // The query is uppercased with the default locale before it goes through stripAccents,
            // so every sector view receives the same normalized string.
            val query = binding.search.text.toString().uppercase(Locale.getDefault())
            filterSectors(LocalizedText.stripAccents(query))
        } catch (e: Exception) {
        }
    }

    private fun onSelectionDone(view: View?) {
        val activity = mainActivity ?: return

        val titles = StringBuilder()
        val selectedSectors = mutableListOf<Any?>()

        // As in filterSectors, any root child that is not a SelectMainSectorView would throw here,
        // and nothing catches it.
        for (i in 0 until binding.root.childCount) {
            val sectorView = binding.root.getChildAt(i) as SelectMainSectorView
            selectedSectors.addAll(sectorView.getSelectedSectors())

            val viewTitles = sectorView.getSelectedTitles()
            if(!TextUtils.isEmpty(viewTitles)) {
                if (titles.isNotEmpty()) {
                    titles.append(", ")
                }
                titles.append(viewTitles)
            }
        }

        // The screen is closed only after all views have been read, and the result is delivered
        // after the back press.
        activity.onBackPressed()

        val result = SelectionResult()
        result.sectors = selectedSectors
        result.titles = titles.toString()

        val dataListener = this.listener
        if (dataListener == null) {
            // Without a listener, targetFragment must be a PhotoPickerFragment. Its request code
            // is passed back so it can tell this result apart from others.
            val parentFragment = targetFragment as BaseFragment
            parentFragment.onDataChanged(targetRequestCode, result)
        } else {
            dataListener.onSelected(result)
        }
    }

    companion object {
        private const val EXTRA_DATA = "SelectCategoryFragment://Extra/Data"
        private const val EXTRA_DATA_FILTER = "SelectCategoryFragment://Extra/Data/Filter"

        fun newInstance(
            selectedItems: List<*>,
            isFilter: Boolean
        ): SelectCategoryFragment {
            val arguments = Bundle()
            // The list is stored as Serializable, so the list object passed in must implement it
            // at runtime.
            arguments.putSerializable(EXTRA_DATA, selectedItems as Serializable?)
            arguments.putBoolean(EXTRA_DATA_FILTER, isFilter)

            val fragment = SelectCategoryFragment()
            fragment.setArguments(arguments)
            return fragment
        }
    }
}
