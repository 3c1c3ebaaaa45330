/*
 * Shows one main sector as an expandable row: a header with title, icon and arrow, a list of
 * checkable sub-sector rows whose first row selects all, and a summary of checked rows shown while
 * the list is closed. bindMainSector builds the rows and must run before the other methods, which
 * read the list's first child and this view's tag. Every checkbox change goes through
 * SectorSelectionListener, which syncs the select-all row, rebuilds the summary and, when mLimited
 * is on, counts selections across sibling SelectMainSectorViews. setFilterString narrows the
 * visible rows by subtitle.
 */
package hu.dalronor.search.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.ui.binding.SelectMainSectorBinding
import app.account.ParameterCache
import app.account.PrefixedAccount as ParameterMainSector
import app.account.TitledAccount as ParameterSector
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R

class SelectMainSectorView : FrameLayout {
	private lateinit var binding: SelectMainSectorBinding
	/**
	 * Substring a sub-sector's subtitle must contain to stay visible; empty shows every row.
	 */
	private var filterString = ""
	/**
	 * bindMainSector reads this to hide the select-all row and the listener reads it to enforce
	 * the cap, so set it through mLimited before binding.
	 */
	private var limited = false
	
	constructor(context: Context) : super(context) {
		setUpBinding(context)
	}
	
	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		setUpBinding(context)
	}
	
	constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
		setUpBinding(context)
	}
	
	private fun setUpBinding(context: Context) {
		binding = SelectMainSectorBinding.inflate(LayoutInflater.from(context), this, true)
	}
	
	var mLimited : Boolean
		set(limited) {
			this.limited = limited
		}
		get() = limited
	
	/**
	 * notVisible is true when the sub-sector list is closed, and only then is the summary shown;
	 * the summary is rebuilt from scratch on each call.
	 */
	private fun setUpSelectedView(notVisible: Boolean) {
		var anyChecked = false
		val selectedView = findViewById<LinearLayout>(R.id.sectors_when_closed)
		selectedView.removeAllViews()
		selectedView.visibility = if (notVisible) View.VISIBLE else View.GONE
		val sectorList = findViewById<LinearLayout>(R.id.sectors)
		// The first child is the "all subcategories" item
		val sectorViewWhenAll = sectorList.getChildAt(0) as SelectSectorView
		// With select-all checked, the summary is a single entry with that row's text, and the
		// early return leaves this view's visibility and the filter untouched.
		if (sectorViewWhenAll.isCheckboxChecked) {
			val parameterView = ShowSelectSectorView(context)
			val parameterSector = sectorViewWhenAll.getTag(R.id.tag_data) as ParameterSector
			val titles = parameterSector.nickname!!
			parameterView.setUp(titles)
			selectedView.addView(parameterView)
			return
		} else {
			val count = sectorList.childCount
			// Starts at 1 to skip the select-all row.
			for (i in 1 until count) {
				val sectorView = sectorList.getChildAt(i) as SelectSectorView
				val parameterSector = sectorView.getTag(R.id.tag_data) as ParameterSector
				if (sectorView.isCheckboxChecked) {
					anyChecked = true
					val parameterView = ShowSelectSectorView(context)
					val titles = parameterSector.nickname!!
					parameterView.setUp(titles)
					selectedView.addView(parameterView)
				}
				// Checked rows stay visible regardless of the filter, and the match is
				// case-sensitive; anyChecked becomes true for any shown row, so this whole view
				// hides only when every sub-sector is both unchecked and filtered out.
				if (sectorView.isCheckboxChecked || filterString.isEmpty() || parameterSector.subtitle.contains(filterString)) {
					anyChecked = true
					sectorView.visibility = View.VISIBLE
				} else {
					sectorView.visibility = View.GONE
				}
			}
		}
		this.visibility = if (anyChecked) View.VISIBLE else View.GONE
	}
	
	fun bindMainSector(value: ParameterMainSector, paramList: List<ParameterSector>) {
		setTag(R.id.tag_data, value)
		var textView = findViewById<TextView>(R.id.title)
		textView.typeface = FontRegistry.instance.mediumTypeface
		textView.text = value.nickname
		var imageView = findViewById<ImageView>(R.id.icon)
		val res = context.resources
		// The icon is found at runtime by name, so a drawable named category_ followed by
		// value.unprefixed must exist.
		imageView.setImageDrawable(res.getDrawable(res.getIdentifier(
				"category_" + value.unprefixed, "drawable", context.packageName)))
		val arrowView = findViewById<ImageView>(R.id.arrow)
		arrowView.setImageResource(R.drawable.ic_spinner_down)
		val sectorList = findViewById<LinearLayout>(R.id.sectors)
		val sectorRootView = findViewById<LinearLayout>(R.id.sectors_when_closed)
		val sectorRoot = findViewById<LinearLayout>(R.id.main_line)
		// Tapping the header switches between the open list and the closed summary; the summary is
		// rebuilt only when closing.
		sectorRoot.setOnClickListener {
			if (sectorList.visibility == View.VISIBLE) {
				sectorList.visibility = View.GONE
				arrowView.setImageResource(R.drawable.ic_spinner_down)
				setUpSelectedView(true)
			} else {
				sectorRootView.visibility = View.GONE
				sectorList.visibility = View.VISIBLE
				arrowView.setImageResource(R.drawable.ic_spinner_up)
			}
		}
		val allChildrenView = SelectSectorView(context)
		// One listener instance serves every row and also holds the select-all row as sectorView.
		val selectListener = SectorSelectionListener(
			sectorList,
			allChildrenView,
			this) as SelectSectorView.SectorSelectionListener
		
		// Clearing first lets bindMainSector run again without duplicating rows.
		sectorList.removeAllViews()
		// The select-all row gets a fresh ParameterSector with only a nickname set; the listener
		// treats a sector with a null name as select-all.
		val allSectorChildren = ParameterSector()
		allSectorChildren.nickname = LocalizationManager.getInstance().translateWithArguments("profile_filter_all_subcategories_checkbox")
		allChildrenView.bind(allSectorChildren, selectListener)
		sectorList.addView(allChildrenView)
		if (this.limited) {
			allChildrenView.visibility = View.GONE
		}
		val sectors = ParameterCache.getSectorsOfMainSector(value)
		for (sector in sectors) {
			val sectorView = SelectSectorView(context)
			sectorView.bind(sector, selectListener)
			sectorList.addView(sectorView)
		}
		val count = sectorList.childCount
		// Pre-checks rows whose sector equals an entry of paramList, using the sector type's
		// equality; rows reporting isSectorRoot are skipped.
		for (i in 0 until count) {
			val sectorView = sectorList.getChildAt(i) as SelectSectorView
			if (!sectorView.isSectorRoot) {
				val sector = sectorView.getTag(R.id.tag_data) as ParameterSector
				if (paramList.contains(sector)) {
					sectorView.setCheckboxChecked(true)
				}
			}
		}
		setUpSelectedView(true)
	}
	
	class SectorSelectionListener(private val layout: LinearLayout,
								  private val sectorView: SelectSectorView,
								  private val mainSector: SelectMainSectorView): SelectSectorView.SectorSelectionListener {
		override fun onSectorToggled(parameterSector: ParameterSector, selected: Boolean): Boolean {
			// Toggling select-all copies its state to every row, itself included.
			if (parameterSector.name == null) {
				val count = layout.childCount
				for (i in 0 until count) {
					val sv = layout.getChildAt(i) as SelectSectorView
					sv.setCheckboxChecked(selected)
				}
			} else {
				// Otherwise select-all is checked only when all other rows are checked, e.g.
				// checking the last unchecked of three rows checks it, while unchecking any row
				// resets it.
				var allSelected = true
				val count = layout.childCount
				for (i in 0 until count) {
					val sv = layout.getChildAt(i) as SelectSectorView
					if (!sv.isSectorRoot && !sv.isCheckboxChecked) {
						allSelected = false
					}
				}
				if (allSelected) {
					sectorView.setCheckboxChecked(allSelected)
				} else {
					sectorView.reset()
				}
			}
			// Summary and filter are refreshed before the limit check, so they reflect the toggle
			// even when false is returned below.
			this.mainSector.setUpSelectedView(layout.visibility != View.VISIBLE)
		
			if(this.mainSector.mLimited) {
				// With no parent the count stays at zero; each child of the parent is cast to
				// SelectMainSectorView, so the parent must contain only these views.
				val rootView = this.mainSector.parent as ViewGroup?
				
				var sectorList = ArrayList<ParameterSector>()
				if(rootView != null){
					val count = rootView.childCount
					for (j in 0 until count) {
						val mainSectorView = rootView.getChildAt(j) as SelectMainSectorView
						val sectors = mainSectorView.getSelectedSectors()
						sectorList.addAll(sectors)
					}
				}
			
				// At most three sectors may be selected across all main sectors
				if(sectorList.size > 3) {
					// The dialog needs an activity; without one no dialog appears, but false is
					// still returned.
					val activity = Application.instance.mainActivity
					if(activity != null) {
						val builder = AlertDialog.Builder(activity)
						builder.setTitle(R.string.dialog_title_info)
						builder.setMessage(R.string.category_limit)
						builder.setPositiveButton(R.string.dialog_ok) { dialog, which -> dialog.dismiss() }
						builder.show()
					}
					return false
				}
			}
	
			return true
		}
		
	}
	
	fun setFilterString(filterString: String) {
		this.filterString = filterString
		// True means the list is closed, in which case the summary is shown.
		val visibility = binding.sectors.visibility != View.VISIBLE
		setUpSelectedView(visibility)
	}
	
	fun getSelectedSectors(): List<ParameterSector> {
		val list = ArrayList<ParameterSector>()
		val sectorList = findViewById<LinearLayout>(R.id.sectors)
		var count = sectorList.childCount
		// Index 0, the select-all row, is never returned; only checked sub-sector rows are
		// collected, in row order.
		for (i in 1 until count) {
			val sectorView = sectorList.getChildAt(i) as SelectSectorView
			if (sectorView.isCheckboxChecked) {
				val sector = sectorView.getTag(R.id.tag_data) as ParameterSector
				list.add(sector)
			}
		}
		return list
	}

	fun getSelectedTitles(): String {
		val sb = StringBuilder()
		val sectorList = findViewById<LinearLayout>(R.id.sectors)
		
		var sectorViewWhenAll = sectorList.getChildAt(0) as SelectSectorView
		// With select-all checked the result is the main sector's own nickname; otherwise it is
		// the checked rows' nicknames joined by a comma and a space, e.g. 'A, B', or an empty
		// string when none are checked.
		if (sectorViewWhenAll.isCheckboxChecked) {
			val mainSector = this.getTag(R.id.tag_data) as ParameterMainSector
			val title = mainSector.nickname
			sb.append(title)
		} else {
			var count = sectorList.childCount
			for (i in 1 until count) {
				val sectorView = sectorList.getChildAt(i) as SelectSectorView
				if (sectorView.isCheckboxChecked) {
					if (sb.isNotEmpty()) {
						sb.append(", ")
					}
					val sector = sectorView.getTag(R.id.tag_data) as ParameterSector
					val title = sector.nickname
					sb.append(title)
				}
			}
		}
		return sb.toString()
	}
}
