/*
 * Shows six single-choice pickers for filtering a company's feedbacks and reports the chosen
 * values to a listener. The caller supplies the option lists through showFilters, which refills
 * every picker and then sets the given selections. While filling, each picker gets a selection
 * listener. That listener sends all six selected nicknames, together with bisnodeCompanyId, to
 * TormeZaApi. The JobFilters that comes back is passed to showFilters again along with the current
 * selections. The apply and clear buttons hand the selections to filterListener and hide the
 * block.
 */
package hu.dalronor.company.ui.widgets

import analytics.ResultCallback
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.account.UserAccount
import app.company.JobFilters
import app.ui.binding.FeedbacksFilterBlockBinding
import app.util.ViewStyler
import tormeza.TormeZaApi
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.ui.widgets.OpenEditView
import hu.dalronor.app.ui.widgets.PopupOneselectAdapter

class CompanyFeedbacksFilterBlockView : OpenEditView {
    /**
     * Assigned first thing in init; in edit mode it is the only thing that init sets up.
     */
    private lateinit var binding: FeedbacksFilterBlockBinding

    /**
     * Must be assigned before either button is tapped, because dispatchFilters calls it with no
     * check and reading an unset lateinit property throws.
     */
    lateinit var filterListener: FeedbacksFilterListener
    /**
     * The JobFilters last passed to showFilters; the pickers' option lists are built from it and
     * replaced on every call.
     */
    var filters: JobFilters = JobFilters()
    /**
     * Sent as the first argument of every reload request, so it should be set before the user
     * changes any selection.
     */
    var bisnodeCompanyId: String = ""


    interface FeedbacksFilterListener {
        /**
         * Arguments follow the picker order orderView, locationView, positionView, workOrderView,
         * statusView, answerView; each is that picker's getSelected() result and may be null.
         */
        fun onFiltersChanged(sort: UserAccount?, place: UserAccount?, job: UserAccount?, workSchedule: UserAccount?, employeeStatus: UserAccount?, employeeResponse: UserAccount?)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }


    /**
     * Each argument is the selected item's nickname, or null through the safe call when
     * getSelected() returns null. In the callback the result is dropped if the view is no longer
     * attached to a window. Otherwise the selections are read again and passed to showFilters with
     * the new options, so the current choices are set again after the lists are rebuilt.
     */
    private fun loadFilteredFeedbacks() {
        TormeZaApi.fetchFilteredCompanies(
                bisnodeCompanyId,
                binding.orderView.getSelected()?.nickname,
                binding.locationView.getSelected()?.nickname,
                binding.positionView.getSelected()?.nickname,
                binding.workOrderView.getSelected()?.nickname,
                binding.statusView.getSelected()?.nickname,
                binding.answerView.getSelected()?.nickname
        ).setCallback(object : ResultCallback {
            override fun onResult(code: Int, data: Any?) {
                if (!isAttachedToWindow) return
                showFilters(data as JobFilters, binding.orderView.getSelected(), binding.locationView.getSelected(), binding.positionView.getSelected(), binding.workOrderView.getSelected(), binding.statusView.getSelected(), binding.answerView.getSelected())
            }
        }).execute().get()
    }

    /**
     * Empties only the option lists; showFilters sets the selections again after refilling them.
     */
    private fun clearLists() {
        binding.orderView.list.clear()
        binding.locationView.list.clear()
        binding.positionView.list.clear()
        binding.workOrderView.list.clear()
        binding.statusView.list.clear()
        binding.answerView.list.clear()
    }

    /**
     * Used only by the clear button; the option lists are left as they are.
     */
    private fun clearSelections() {
        binding.orderView.clearSelection()
        binding.locationView.clearSelection()
        binding.positionView.clearSelection()
        binding.workOrderView.clearSelection()
        binding.statusView.clearSelection()
        binding.answerView.clearSelection()
    }

    /**
     * Each picker gets its own translated title, but all six share the same "select from the list"
     * hint key.
     */
    private fun setupHints() {
        binding.orderView.setTitleAndHint(LocalizationManager.sharedInstance.translate("company_page_filter_sort"), LocalizationManager.sharedInstance.translate("company_page_filter_select_from_the_list"))
        binding.locationView.setTitleAndHint(LocalizationManager.sharedInstance.translate("companies_company_headquarters_category"), LocalizationManager.sharedInstance.translate("company_page_filter_select_from_the_list"))
        binding.positionView.setTitleAndHint(LocalizationManager.sharedInstance.translate("company_page_job_filter_category"), LocalizationManager.sharedInstance.translate("company_page_filter_select_from_the_list"))
        binding.workOrderView.setTitleAndHint(LocalizationManager.sharedInstance.translate("company_page_work_schedule_filter_category"), LocalizationManager.sharedInstance.translate("company_page_filter_select_from_the_list"))
        binding.statusView.setTitleAndHint(LocalizationManager.sharedInstance.translate("company_page_employee_status_filter_category"), LocalizationManager.sharedInstance.translate("company_page_filter_select_from_the_list"))
        binding.answerView.setTitleAndHint(LocalizationManager.sharedInstance.translate("company_page_answer_status_filter_category"), LocalizationManager.sharedInstance.translate("company_page_filter_select_from_the_list"))
    }

    /**
     * Appends, so the list must be cleared first, as showFilters does. Each label comes from the
     * item's name, which must be non-null or the !! throws; the whole UserAccount is kept with the
     * item. Assigning selectedListener replaces any listener set by an earlier call.
     */
    private fun populateList(sourceList: List<UserAccount>, view: CompanyRateFilterView) {
        // Any change of selection reloads the filter options from the server
        view.selectedListener = { loadFilteredFeedbacks() }
        sourceList.forEach { item ->
            val pupItem = PopupOneselectAdapter.Item(item.name!!, item)
            view.list.add(pupItem)
        }
    }

    /**
     * Forwards the six current selections in the order the listener interface declares them.
     */
    private fun dispatchFilters() {
        filterListener.onFiltersChanged(
                binding.orderView.getSelected(),
                binding.locationView.getSelected(),
                binding.positionView.getSelected(),
                binding.workOrderView.getSelected(),
                binding.statusView.getSelected(),
                binding.answerView.getSelected())
    }

    /**
     * Inflates the layout into this view, then styles and labels the title and both buttons and
     * wires their clicks. In the layout editor (isInEditMode) it stops right after inflation.
     */
    private fun init(context: Context) {
        binding = FeedbacksFilterBlockBinding.inflate(LayoutInflater.from(context), this, true)
        if (isInEditMode)
            return

        binding.filterTitle.typeface = FontRegistry.boldTypeface
        binding.filterTitle.text = LocalizationManager.sharedInstance.translate("company_page_filter_filter")

        binding.filterButton.typeface = FontRegistry.boldTypeface
        binding.filterButton.text = LocalizationManager.sharedInstance.translate("company_page_filter_button")

        binding.clearFilter.typeface = FontRegistry.mediumTypeface
        binding.clearFilter.text = LocalizationManager.sharedInstance.translate("company_page_filter_delete")
        ViewStyler.stylePrimaryButton(binding.filterButton )
        binding.filterButton.setOnClickListener { onApplyClick() }
        binding.clearFilter.setOnClickListener { onClearClick() }


    }

    /**
     * Steps run in a fixed order: replace filters, clear, fill, set hints, then apply the
     * selections last, once the lists hold the new options. Example: after a place is picked, the
     * reload returns new JobFilters and this runs with that place, so the location picker shows
     * the new options with the same place passed to setSelected.
     */
    fun showFilters(source: JobFilters, sorts: UserAccount?, places: UserAccount?, jobs: UserAccount?, shifts: UserAccount?, employeeStatus: UserAccount?, employeeResponse: UserAccount?) {
        filters = source
        clearLists()
        populateList(filters.sorts, binding.orderView)
        populateList(filters.places, binding.locationView)
        populateList(filters.jobs, binding.positionView)
        populateList(filters.workSchedules, binding.workOrderView)
        populateList(filters.employeeStatuses, binding.statusView)
        populateList(filters.employerResponses, binding.answerView)

        setupHints()

        binding.orderView.setSelected(sorts)
        binding.locationView.setSelected(places)
        binding.positionView.setSelected(jobs)
        binding.workOrderView.setSelected(shifts)
        binding.statusView.setSelected(employeeStatus)
        binding.answerView.setSelected(employeeResponse)
    }

    /**
     * Clears every picker, reports whatever getSelected() then returns, and hides the block.
     */
    private fun onClearClick() {
        clearSelections()
        dispatchFilters()
        visibility = GONE
    }

    /**
     * Reports the current selections as they are and hides the block; no reload is started here.
     */
    private fun onApplyClick() {
        dispatchFilters()
        visibility = GONE
    }

}
