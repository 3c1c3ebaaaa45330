/*
 * Builds one collapsible group for a main sector: a header row with icon, title and arrow, and a
 * list of SelectSectorView check rows. The list's first row is a synthetic "all" option whose
 * sector has a null code; the main sector's sub-sectors follow it. While the list is collapsed, a
 * strip above it shows a label for each checked row, or a single label when "all" is checked.
 * MainSectorCheckListener keeps the "all" row consistent with the sub-sector rows and, when
 * mLimited is set, counts selections across every sibling group in the parent and rejects a check
 * that would exceed three. bindMainSector must run before filterSectors, the getters or
 * refreshSelectedView, since they cast child 0 and read tags it sets.
 */
package hu.dalronor.employee.ui.widget

import hu.dalronor.app.network.entity.ParameterMainSector
import a8.ParameterRepository
import hu.dalronor.app.network.entity.ParameterSector
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import hu.dalronor.app.Application
import hu.dalronor.app.R
import hu.dalronor.app.ui.activity.MainActivity
import u7.AppFonts

class SelectMainSectorView : FrameLayout {

    /**
     * When true, the "all" row is hidden, and the total number of checked sub-sectors across all
     * sibling groups is capped at three.
     */
    var mLimited: Boolean = false
    /**
     * Set by filterSectors; empty means no filtering.
     */
    private var filterString = ""

    constructor(context: Context) : super(context) {
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        inflate(context, R.layout.widget_select_main_sector, this)
    }

    /**
     * Rebuilds the strip of selected labels. animateIn only decides whether the strip is shown;
     * callers pass true while the list is collapsed.
     */
    private fun setUpSelectedView(animateIn: Boolean = true) {
        val subView = findViewById<LinearLayout>(R.id.sectors)
        val selectedSectorsContainer = findViewById<LinearLayout>(R.id.sectors_when_closed)
        selectedSectorsContainer.removeAllViews()
        selectedSectorsContainer.visibility = if (animateIn) View.VISIBLE else View.GONE

        // check if the "all" option is checked
        val allCheckbox = subView.getChildAt(0) as SelectSectorView
        if (allCheckbox.isCheckboxChecked) {
            val selectedLabel = ShowSelectSectorView(context)
            // The "all" row's tag holds the synthetic sector from bindMainSector, so this label
            // shows the "all subcategories" text.
            val mainSector = allCheckbox.getTag(R.id.tag_data) as ParameterSector
            selectedLabel.setUp(mainSector.name!!)
            selectedSectorsContainer.addView(selectedLabel)
        } else {
            // the "all" option is not checked, so check for each of the other sub-sectors
            val childSize = subView.childCount
            var hasAnyVisibleSectors = false
            // Starts at 1 because index 0 is always the "all" row, even when it is hidden.
            for (i in 1 until childSize) {
                val contentView = subView.getChildAt(i) as SelectSectorView
                val sector = contentView.getTag(R.id.tag_data) as ParameterSector
                // if checked, add it to the container up top
                if (contentView.isCheckboxChecked) {
                    val selectedLabel = ShowSelectSectorView(context)
                    selectedLabel.setUp(sector.name!!)
                    selectedSectorsContainer.addView(selectedLabel)
                }
                // filter the list
                if (contentView.isCheckboxChecked || filterString.isEmpty() || sector.getSearchName().startsWith(filterString)) {
                    contentView.visibility = View.VISIBLE
                    hasAnyVisibleSectors = true
                } else {
                    contentView.visibility = View.GONE
                }
            }
            // if there are no visible main cat when filtering -> hide the whole section
            this@SelectMainSectorView.visibility = if (hasAnyVisibleSectors) View.VISIBLE else View.GONE
        }
    }

    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * Same caching as in the header widget: found views are stored by id, missing ones are looked
     * up again each time.
     */
    private fun findCachedView(searchIcon: Int): View? {
        var view = viewCache[searchIcon]
        if (view != null)
            return view

        view = findViewById(searchIcon)
        if (view != null) {
            viewCache[searchIcon] = view
        }

        return view
    }

    fun filterSectors(filterString: String) {
        this.filterString = filterString
        val subView = findCachedView(R.id.sectors) as LinearLayout
        // The strip is shown only while the list is collapsed; when the list is expanded, matching
        // rows are filtered in place.
        setUpSelectedView(subView.visibility != View.VISIBLE)
    }

    fun bindMainSector(value: ParameterMainSector, paramList: List<ParameterSector>) {

        // selectedTitles reads this tag back when "all" is checked.
        setTag(R.id.tag_data, value)
        val header = findViewById<TextView>(R.id.title)
        header.typeface = AppFonts.regular()
        header.text = value.name
        val icon = findViewById<ImageView>(R.id.icon)
        val resources = context.resources
        // Looks up a drawable by name, e.g. an icon value "x" resolves to "category_x".
        val iconRes = resources.getIdentifier("category_" + value.icon, "drawable", context.packageName)
        icon.setImageDrawable(resources.getDrawable(iconRes))
        val arrow = findViewById<ImageView>(R.id.arrow)
        arrow.setImageResource(R.drawable.ic_spinner_down)
        val container = findViewById<LinearLayout>(R.id.sectors)
        val sectorPlaceHolder = findViewById<LinearLayout>(R.id.sectors_when_closed)
        val mainView = this
        findViewById<LinearLayout>(R.id.main_line).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // Collapsing hides the list and rebuilds the strip of selected labels; expanding
                // hides the strip, so the list and the strip are never both shown after a click.
                if (container.visibility == View.VISIBLE) {
                    container.visibility = View.GONE
                    arrow.setImageResource(R.drawable.ic_spinner_down)
                    mainView.setUpSelectedView()
                } else {
                    sectorPlaceHolder.visibility = View.GONE

                    container.visibility = View.VISIBLE
                    arrow.setImageResource(R.drawable.ic_spinner_up)
                }
            }
        })

        // Created before the listener, which needs it to check or reset the "all" row.
        val allCategoriesView = SelectSectorView(context)
        val checkListener: SelectSectorView.SectorCheckListener = MainSectorCheckListener(container, allCategoriesView, mainView)

        // Clears earlier rows so that binding again replaces the list instead of adding to it.
        container.removeAllViews()
        val allSectors = ParameterSector()
        allSectors.name = context.getString(R.string.all_subcategories)

        // the "all" option is hidden when the selection is limited
        allCategoriesView.bind(allSectors, checkListener)
        container.addView(allCategoriesView)
        if (mLimited) {
            allCategoriesView.visibility = View.GONE
        }

        for (category in ParameterRepository.getSubSectors(value)) {
            val view = SelectSectorView(context)
            view.bind(category, checkListener)
            container.addView(view)
        }

        // iterate rows
        for (i in 0 until container.childCount) {
            // setCheckboxChecked changes the CheckBox with its listener attached, so every
            // preselected row also runs MainSectorCheckListener. Preselecting every sub-sector
            // therefore also checks "all", and under mLimited a fourth selection is rejected and
            // unchecked.
            val contentView = container.getChildAt(i) as SelectSectorView
            if (contentView.isAllSectors)
                continue

            val parameterSector = contentView.getTag(R.id.tag_data) as ParameterSector
            // Matching uses ParameterSector equality.
            if (paramList.contains(parameterSector)) {
                contentView.setCheckboxChecked(true)
            }
        }

        setUpSelectedView()
    }

    /**
     * When "all" is checked, every sub-sector row is also checked, so the list then holds all
     * sub-sectors.
     */
    val selectedSectors: List<ParameterSector>
        get() {
            val result = mutableListOf<ParameterSector>()
            val container = findViewById<LinearLayout>(R.id.sectors)

            // iterate rows
            // the first row is the "all", it is not part of the selection, skip it
            for (i in 1 until container.childCount) {
                val contentView = container.getChildAt(i) as SelectSectorView
                if (contentView.isCheckboxChecked) {
                    result.add(contentView.getTag(R.id.tag_data) as ParameterSector)
                }
            }

            return result
        }

    /**
     * Example: with sub-sectors "A" and "B" checked the result is "A, B"; with "all" checked it is
     * only the main sector's name.
     */
    val selectedTitles: String
        get() {
            val selectedTitles = StringBuilder()
            val container = findViewById<LinearLayout>(R.id.sectors)

            // check if the "all" option is checked
            val allCheckbox = container.getChildAt(0) as SelectSectorView
            if (allCheckbox.isCheckboxChecked) {
                val parent = getTag(R.id.tag_data) as ParameterMainSector
                selectedTitles.append(parent.name)
            } else {
                // iterate sub-sectors, start from index 1, skip the "all" option
                for (i in 1 until container.childCount) {
                    val contentView = container.getChildAt(i) as SelectSectorView
                    if (contentView.isCheckboxChecked) {
                        if (selectedTitles.isNotEmpty()) {
                            selectedTitles.append(", ")
                        }
                        val sector = contentView.getTag(R.id.tag_data) as ParameterSector
                        selectedTitles.append(sector.name)
                    }
                }
            }
            return selectedTitles.toString()
        }

    companion object {
        /**
         * The entry MainSectorCheckListener uses to rebuild the owner's strip after each check
         * change.
         */
        fun refreshSelectedView(view: SelectMainSectorView, visible: Boolean) {
            view.setUpSelectedView(visible)
        }
    }

    /**
     * Returning false from onSectorChecked makes the calling SelectSectorView uncheck itself.
     */
    class MainSectorCheckListener(private val container: LinearLayout, private val allSectors: SelectSectorView, private val owner: SelectMainSectorView) : SelectSectorView.SectorCheckListener {
        override fun onSectorChecked(sector: ParameterSector, checked: Boolean): Boolean {

            if (sector.code == null) {
                // "all" option
                // iterate rows
                for (i in 0 until container.childCount) {
                    val contentView = container.getChildAt(i) as SelectSectorView
                    contentView.setCheckboxChecked(checked)
                }
            } else {
                // verify that we have all sub-sectors
                // if not, turn off the "all" option
                val childSize = container.childCount
                var checkedAllSubSectors = true
                for (i in 0 until childSize) {
                    val contentView = container.getChildAt(i) as SelectSectorView
                    if (contentView.isAllSectors) {
                        continue
                    }
                    val checkbox = contentView.isCheckboxChecked
                    if (!checkbox)
                        checkedAllSubSectors = false
                }
                if (checkedAllSubSectors) {
                    // All sub-sectors checked turns "all" on. Otherwise resetCheckbox turns it off
                    // without its listener, so unchecking one row does not uncheck the rest.
                    allSectors.setCheckboxChecked(checkedAllSubSectors)
                } else {
                    allSectors.resetCheckbox()
                }
            }
            refreshSelectedView(owner, container.visibility != View.VISIBLE)

            // verify that limit is not passed
            if (owner.mLimited) {
                val categories = mutableListOf<ParameterSector>()
                val parentView = owner.parent as ViewGroup?
                if (parentView != null) {
                    for (i in 0 until parentView.childCount) {
                        // Every child of the parent must be a SelectMainSectorView, or this cast
                        // throws.
                        val main = parentView.getChildAt(i) as SelectMainSectorView
                        categories.addAll(main.selectedSectors)
                    }
                }
                // Example: with three sub-sectors already checked across the groups, checking a
                // fourth gives a count of 4, shows the dialog if an activity is current, and
                // returns false.
                if (categories.size > 3) {
                    val currentActivity: MainActivity? = Application.activityHolder.current
                    if (currentActivity != null) {
                        val builder = AlertDialog.Builder(currentActivity)
                        builder.setTitle(R.string.dialog_title_info)
                        builder.setMessage(R.string.category_limit)
                        builder.setPositiveButton(R.string.dialog_ok, object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                dialog.dismiss()
                            }
                        })
                        builder.show()
                    }
                    return false
                }
            }
            return true
        }
    }
}
