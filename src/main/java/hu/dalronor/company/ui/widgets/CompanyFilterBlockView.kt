/*
 * Shows the company list filter: a single-choice sort picker, three multi-choice pickers for
 * location, size and work culture, and three checkboxes. bind fills the pickers from a CompanyList
 * and restores a saved FilterData. submitFilters and clearFilters each read the widgets into a new
 * FilterData and pass it to filterListener. Unlike the feedbacks block, it sends no requests and
 * does not hide itself. The caller calls bind first, then either of the other two.
 */
package hu.dalronor.company.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.account.UserAccount
import app.company.CompanyList
import app.ui.binding.CompanyFilterBinding
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.ui.widgets.PopupMultiselectAdapter
import hu.dalronor.app.ui.widgets.PopupOneselectAdapter
import java.io.Serializable

class CompanyFilterBlockView : FrameLayout {
    private lateinit var binding: CompanyFilterBinding

    /**
     * Must be set before submitFilters or clearFilters, which call it without a check.
     */
    lateinit var filterListener: CompanyFilterListener

    /**
     * Set by bind; reading it before the first bind throws because it is lateinit.
     */
    lateinit var companiesEntity: CompanyList


    /**
     * Snapshot of every filter control, and the form in which bind takes a saved state back. It is
     * Serializable, so it can be stored through Java serialization. The booleans default to false
     * and the lists start empty, which matches a cleared filter.
     */
    class FilterData : Serializable {
        var sortOption: UserAccount? = null
        var activeJobs: Boolean = false
        var textReviews: Boolean = false
        var claimed: Boolean = false
        var headquarters: MutableList<UserAccount> = ArrayList()
        var companySizes: MutableList<UserAccount> = ArrayList()
        var workCultures: MutableList<UserAccount> = ArrayList()
    }

    interface CompanyFilterListener {
        fun onFiltersChanged(filterData: FilterData)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }


    /**
     * In the layout editor only inflation runs. Otherwise it labels and styles the checkbox group
     * and configures the sort picker once; bind does not repeat these settings.
     */
    private fun init(context: Context) {

        binding = CompanyFilterBinding.inflate(LayoutInflater.from(context), this, true)
        if (isInEditMode) return
        binding.withCompanyTitle.setText( LocalizationManager.getInstance().translate("companies_the_company_has_category"))
        binding.withCompanyActiveCheckbox.setText( LocalizationManager.getInstance().translate("companies_active_jobs_checkbox"))
        binding.withCompanyTextOpinionCheckbox.setText( LocalizationManager.getInstance().translate("companies_text_reviews_checkbox"))
        binding.withCompanyProfileCheckbox.setText( LocalizationManager.getInstance().translate("companies_claimed_profile_checkbox"))

        binding.withCompanyTitle.typeface = FontRegistry.mediumTypeface
        binding.withCompanyActiveCheckbox.typeface = FontRegistry.mediumTypeface
        binding.withCompanyTextOpinionCheckbox.typeface = FontRegistry.mediumTypeface
        binding.withCompanyProfileCheckbox.typeface = FontRegistry.mediumTypeface

        binding.orderView.jobMode = true
        binding.orderView.popupHeight = 256
    }

    /**
     * Resets every control, then reports the cleared state. The three booleans are not read from
     * the checkboxes; they keep FilterData's false defaults, which match the unchecked boxes.
     */
    fun clearFilters() {
        binding.orderView.clearSelection()
        binding.withCompanyActiveCheckbox.setChecked(false)
        binding.withCompanyTextOpinionCheckbox.setChecked(false)
        binding.withCompanyProfileCheckbox.setChecked(false)
        binding.locationView.clearSelection()
        binding.sizeView.clearSelection()
        binding.advantagesView.clearSelection()

        val filterData = FilterData()
        filterData.sortOption = binding.orderView.getSelected()
        filterData.headquarters = binding.locationView.getSelectedList()
        filterData.companySizes = binding.sizeView.getSelectedList()
        filterData.workCultures = binding.advantagesView.getSelectedList()
        filterListener.onFiltersChanged(filterData)
    }


    /**
     * Rebuilds all four option lists from companyEntity, then restores filterData. Labels come
     * from each option's nickname, which must be non-null or the !! throws. For the sort picker
     * the order matters: the default is chosen only when nothing is selected. A non-null
     * filterData.sortOption, applied later, overrides that default.
     */
    fun bind(companyEntity: CompanyList, filterData: FilterData) {
        this.companiesEntity = companyEntity

        binding.orderView.list.clear()
        binding.locationView.list.clear()
        binding.sizeView.list.clear()
        binding.advantagesView.list.clear()

        companiesEntity.sortOrders.forEach { item ->
            val pupItem = PopupOneselectAdapter.Item(item.nickname!!, item)
            binding.orderView.list.add(pupItem)
        }
        companiesEntity.locations.forEach { item ->
            val pupItem = PopupMultiselectAdapter.Item(item.nickname!!, item)
            binding.locationView.list.add(pupItem)
        }
        companiesEntity.sizeGroups.forEach { item ->
            val pupItem = PopupMultiselectAdapter.Item(item.nickname!!, item)
            binding.sizeView.list.add(pupItem)
        }
        companiesEntity.statements.forEach { item ->
            val pupItem = PopupMultiselectAdapter.Item(item.nickname!!, item)
            binding.advantagesView.list.add(pupItem)
        }

        binding.orderView.setTitle(LocalizationManager.sharedInstance.translate("company_page_filter_sort"))
        if (binding.orderView.getSelected() == null) {
            // Default to the first "rating descending" sort option
            val sort: UserAccount? = companiesEntity.sortOrders.firstOrNull { item ->
                item.nickname == "Értékelés szerint csökkenő"
            }
            // firstOrNull yields null when no option has exactly that nickname, and in that case
            // setSelected receives null.
            binding.orderView.setSelected(sort)
        }

        binding.locationView.setTitle(LocalizationManager.getInstance().translate("companies_company_headquarters_category"))
        binding.locationView.setHint(LocalizationManager.getInstance().translate("companies_company_headquarters_selector_prefilled"))

        binding.sizeView.setTitle(LocalizationManager.sharedInstance.translate("company_page_filter_company_size"))
        binding.sizeView.setHint(LocalizationManager.sharedInstance.translate("company_page_filter_select_from_the_list"))

        binding.advantagesView.setTitle(LocalizationManager.sharedInstance.translate("ratings_work_culture_and_benefits_category"))
        binding.advantagesView.setHint(LocalizationManager.sharedInstance.translate("company_page_filter_select_from_the_list"))

        binding.orderView.editText.hint = LocalizationManager.sharedInstance.translate("company_page_filter_select_from_the_list")

        // Example: a null filterData.sortOption leaves the default chosen above, and a saved
        // option replaces it. The checkboxes and the three multi-choice pickers are always
        // overwritten, even when filterData holds false and empty lists.
        filterData.sortOption?.let { binding.orderView.setSelected(it) }
        binding.withCompanyActiveCheckbox.setChecked(filterData.activeJobs)
        binding.withCompanyTextOpinionCheckbox.setChecked(filterData.textReviews)
        binding.withCompanyProfileCheckbox.setChecked(filterData.claimed)

        binding.locationView.setSelected(filterData.headquarters)
        binding.sizeView.setSelected(filterData.companySizes)
        binding.advantagesView.setSelected(filterData.workCultures)

    }

    /**
     * Builds a new FilterData from the widgets on every call and sends it to the listener. Unlike
     * clearFilters, it copies the checkbox states as well.
     */
    fun submitFilters() {
        val filterData = FilterData()
        filterData.activeJobs = binding.withCompanyActiveCheckbox.isChecked
        filterData.textReviews = binding.withCompanyTextOpinionCheckbox.isChecked
        filterData.claimed = binding.withCompanyProfileCheckbox.isChecked
        filterData.sortOption=binding.orderView.getSelected()
        filterData.headquarters= binding.locationView.getSelectedList()
        filterData.companySizes=binding.sizeView.getSelectedList()
        filterData.workCultures=binding.advantagesView.getSelectedList()

        filterListener.onFiltersChanged(filterData)
    }
}
