/*
 * Shows a filter panel of four single-choice pickers (location, position, work schedule and
 * employee status) for a company's ratings, and reports the chosen values through FilterListener.
 * bind fills the pickers from a given option set, makes onSelectionChanged each picker's selection
 * callback and restores earlier selections. After that, each pick refetches the options narrowed
 * by all current selections and rebuilds the pickers' lists. bindJobs reuses the panel in a
 * two-picker job mode. The filter and clear buttons send the selections to the listener and hide
 * the panel.
 */
package hu.dalronor.company.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.company.api.CompanyApi
import analytics.ResultCallback
import app.ui.binding.CompanyRateFilterBlockBinding
import app.account.UserAccount
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.ui.widgets.OpenEditView
import hu.dalronor.app.ui.widgets.PopupOneselectAdapter
import app.company.CompanyRatingsPage
import app.company.SearchResponse
import app.util.AppUtils
import app.util.ViewStyler

class CompanyRateFilterBlockView : OpenEditView {
    private lateinit var binding: CompanyRateFilterBlockBinding
    /**
     * Must be assigned before either button is tapped. Both click handlers read it with no check,
     * and an unset lateinit property throws.
     */
    lateinit var filterListener:FilterListener
    private var pendingSource: SearchResponse.FilterOptions? = null
    /**
     * Stays empty until bind runs. onSelectionChanged sends it as the company to query.
     */
    private var companyId: String = ""
    /**
     * Holds the latest option set. bind replaces it, and so does every accepted fetch result; the
     * pickers' lists are rebuilt from it.
     */
    private var sourceData: CompanyRatingsPage.Filters = CompanyRatingsPage.Filters()

    interface FilterListener {
        fun onFilterChanged(
            location: UserAccount?,
            position: UserAccount?,
            workSchedule: UserAccount?,
            status: UserAccount?
        )
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { initView(context) }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { initView(context) }

    private fun initView(context: Context) {
        val from = LayoutInflater.from(context)

        // Inflation happens before the edit-mode check, so the children exist even when styling
        // and listeners are skipped.
        this.binding = CompanyRateFilterBlockBinding.inflate(from, this, true)

        if (isInEditMode) {
            return
        }

        this.binding.filterButton.typeface = FontRegistry.boldTypeface
        this.binding.filterButton.text = LocalizationManager.sharedInstance.translate("company_page_filter_button")
        this.binding.clearFilter.typeface = FontRegistry.mediumTypeface
        this.binding.clearFilter.text = LocalizationManager.sharedInstance.translate("company_page_filter_delete")

        ViewStyler.stylePrimaryButton(this.binding.filterButton)
        // Sends the four current selections and then hides the panel. A selection is null when its
        // picker holds no tagged choice.
        this.binding.filterButton.setOnClickListener {
            this.filterListener.onFilterChanged(
                this.binding.locationView.getSelected(), this.binding.positionView.getSelected(), this.binding.workScheduleView.getSelected(), this.binding.statusView.getSelected())
            visibility = View.GONE
        }
        // Because the pickers are cleared first, the listener receives four nulls: clearSelection
        // drops each tag, and setSelected(null) does not set one again.
        this.binding.clearFilter.setOnClickListener {
            this.binding.locationView.clearSelection()
            this.binding.positionView.clearSelection()
            this.binding.workScheduleView.clearSelection()
            this.binding.statusView.clearSelection()
            this.filterListener.onFilterChanged(
                this.binding.locationView.getSelected(), this.binding.positionView.getSelected(), this.binding.workScheduleView.getSelected(), this.binding.statusView.getSelected())
            visibility = View.GONE
        }
    }

    // Reloads the filter options for the current selections and refills the pickers
    fun onSelectionChanged() {
        // Blocks taps on all four cards until the request answers, so the lists are not opened
        // while they are being rebuilt.
        this.binding.locationView.setCardClickable(true)
        this.binding.positionView.setCardClickable(true)
        this.binding.workScheduleView.setCardClickable(true)
        this.binding.statusView.setCardClickable(true)

        // The query sends the company id and all four current selections, so the options that come
        // back are narrowed by what is already chosen.
        CompanyApi.fetchCompanyJobs(
            this.companyId,
            this.binding.locationView.getSelected(),
            this.binding.positionView.getSelected(),
            this.binding.workScheduleView.getSelected(),
            this.binding.statusView.getSelected(),
        ).setCallback(object : ResultCallback {
            override fun onResult(requestId: Int, result: Any?) {
                // A result that arrives after the view has left the window, or one of another
                // type, leaves the lists as they were and only unblocks the cards.
                if (isAttachedToWindow && result is CompanyRatingsPage.Filters) {
                    sourceData = result

                    // fillList only appends, so without this clearing every refetch would
                    // duplicate the entries.
                    binding.locationView.list.clear()
                    binding.positionView.list.clear()
                    binding.workScheduleView.list.clear()
                    binding.statusView.list.clear()

                    fillList(sourceData.placeOfWork, binding.locationView)
                    fillList(sourceData.job, binding.positionView)
                    fillList(sourceData.workSchedule, binding.workScheduleView)
                    fillList(sourceData.employeeStatus, binding.statusView)

                    setupTitles()

                    // False makes the cards clickable again; an ignored result does the same
                    // below.
                    binding.locationView.setCardClickable(false)
                    binding.positionView.setCardClickable(false)
                    binding.workScheduleView.setCardClickable(false)
                    binding.statusView.setCardClickable(false)

                    // The stored selections still point at objects from the old lists.
                    // selectCurrentItem swaps each one for the matching item of the new list, and
                    // keeps the old object when nothing matches.
                    binding.locationView.selectCurrentItem()
                    binding.positionView.selectCurrentItem()
                    binding.workScheduleView.selectCurrentItem()
                    binding.statusView.selectCurrentItem()
                } else {
                    binding.locationView.setCardClickable(false)
                    binding.positionView.setCardClickable(false)
                    binding.workScheduleView.setCardClickable(false)
                    binding.statusView.setCardClickable(false)
                }
            }
        }).build().get()
    }

    /**
     * Each picker gets its own localized title, and all four share the same localized hint.
     */
    private fun setupTitles() {
        binding.locationView.setTitleAndHint(
            LocalizationManager.sharedInstance.translate("companies_company_headquarters_category"),
            LocalizationManager.sharedInstance.translate("company_page_filter_select_from_the_list"),
        )
        binding.positionView.setTitleAndHint(
            LocalizationManager.sharedInstance.translate("company_page_job_filter_category"),
            LocalizationManager.sharedInstance.translate("company_page_filter_select_from_the_list"),
        )
        binding.workScheduleView.setTitleAndHint(
            LocalizationManager.sharedInstance.translate("company_page_work_schedule_filter_category"),
            LocalizationManager.sharedInstance.translate("company_page_filter_select_from_the_list"),
        )
        binding.statusView.setTitleAndHint(
            LocalizationManager.sharedInstance.translate("company_page_employee_status_filter_category"),
            LocalizationManager.sharedInstance.translate("company_page_filter_select_from_the_list"),
        )
    }

    /**
     * Appends one popup item per entry, titled by the entry's name. A null name throws at the
     * non-null assertion.
     */
    private fun fillList(
        list: List<UserAccount>,
        view: CompanyRateFilterView,
    ) {
        for (el in list) {
            view.list.add(PopupOneselectAdapter.Item(el.name!!, el))
        }
    }

    /**
     * Order matters here: the lists are filled before setSelected runs, because setSelected(null)
     * searches the list for a fallback entry to display.
     */
    fun bind(
        companyId: String,
        source: CompanyRatingsPage.Filters,
        locationSelection: UserAccount?,
        positionSelection: UserAccount?,
        workScheduleSelection: UserAccount?,
        statusSelection: UserAccount?,
    ) {
        this.companyId = companyId
        this.sourceData = source

        // Each picker calls back here after a non-null pick, which starts the narrowed refetch.
        binding.locationView.selectedListener = this::onSelectionChanged
        binding.positionView.selectedListener = this::onSelectionChanged
        binding.workScheduleView.selectedListener = this::onSelectionChanged
        binding.statusView.selectedListener = this::onSelectionChanged

        binding.locationView.list.clear()
        binding.positionView.list.clear()
        binding.workScheduleView.list.clear()
        binding.statusView.list.clear()

        fillList(sourceData.placeOfWork, binding.locationView)
        fillList(sourceData.job, binding.positionView)
        fillList(sourceData.workSchedule, binding.workScheduleView)
        fillList(sourceData.employeeStatus, binding.statusView)
    
        setupTitles()

        // A null selection shows the fallback entry's text and leaves the picker's tag untouched.
        binding.locationView.setSelected(locationSelection)
        binding.positionView.setSelected(positionSelection)
        binding.workScheduleView.setSelected(workScheduleSelection)
        binding.statusView.setSelected(statusSelection)
    }    

    /**
     * Job mode shows only the location and position pickers and fills them from the options'
     * locations and sectors, titled by nickname. It assigns no selection callback, so picks do not
     * refetch unless bind set one earlier.
     */
    fun bindJobs( source: SearchResponse.FilterOptions, locationSelection: UserAccount?, positionSelection: UserAccount? ) {
        // The cast requires rootFilter's layout params to be FrameLayout.LayoutParams. The panel
        // height is then fixed from 360 dp.
        val params = this.binding.rootFilter.layoutParams as FrameLayout.LayoutParams
        params.height = AppUtils.dpToPxInt(this.context, 360)
        this.binding.rootFilter.layoutParams = params

        binding.workScheduleView.visibility = View.GONE
        binding.statusView.visibility = View.GONE

        this.pendingSource = source

        setupTitles()

        binding.locationView.list.clear()
        binding.positionView.list.clear()

        // Set before setSelected runs, so the selected text is taken from the nickname.
        binding.locationView.jobMode = true
        binding.positionView.jobMode = true

        for (el in source.locations) {
            // A null nickname throws at the assertion.
            binding.locationView.list.add(PopupOneselectAdapter.Item(el.nickname!!, el))
        }

        for (el in source.sectors) {
            binding.positionView.list.add(PopupOneselectAdapter.Item(el.nickname!!, el))
        }

        binding.locationView.setSelected(locationSelection)
        binding.positionView.setSelected(positionSelection)
    }
}
