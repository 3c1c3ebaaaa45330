/*
 * Lays out one equal-width TextView per tab in a horizontal row and colours the selected one.
 * setTabs appends tabs without clearing old ones, so reset must come first when the tab list is
 * replaced. The selected index survives setTabs when it still fits the new list. A tap goes
 * through selectTab and then the listener. Calling selectTab directly only restyles the tabs.
 */
package hu.dalronor.company.ui.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import hu.dalronor.app.FontRegistry

/**
 * Segmented tab switcher: one label per tab, the selected one filled. A tap selects the tab and
 * tells the listener; selectTab only moves the selection.
 */
class SwitcherIOS @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnTabSwitchListener {
        fun onTabSelected(index: Int, tabText: String)
    }

    private var listener: OnTabSwitchListener? = null
    /**
     * Starts at 12sp converted to pixels. setMTextSize takes a raw pixel value and applies it to
     * existing tabs and to tabs that setTabs creates later.
     */
    private var textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
    private var selected = -1

    init {
        orientation = HORIZONTAL
    }

    fun setTabSwitchListener(listener: OnTabSwitchListener?) {
        this.listener = listener
    }

    fun setMTextSize(size: Float) {
        textSizePx = size
        // The cast holds only while every child is a TextView added by setTabs.
        for (i in 0 until childCount) {
            (getChildAt(i) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        }
    }

    fun reset() {
        removeAllViews()
        // Dropping the selection back to -1 makes the next setTabs select the first tab.
        selected = -1
    }

    fun setTabs(tabs: List<String>) {
        for ((index, text) in tabs.withIndex()) {
            val tab = TextView(context)
            tab.text = text
            tab.gravity = Gravity.CENTER
            tab.typeface = FontRegistry.semiBoldTypeface
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
            val pad = (8 * resources.displayMetrics.density).toInt()
            tab.setPadding(pad, pad, pad, pad)
            tab.minHeight = (48 * resources.displayMetrics.density).toInt()
            tab.setOnClickListener {
                selectTab(index)
                listener?.onTabSelected(index, text)
            }
            // A zero width with weight 1 splits the row evenly, so each of three tabs gets a
            // third.
            addView(tab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        // A stale index falls back to 0. For example, a selection of 2 followed by a two-tab list
        // selects tab 0.
        selectTab(if (selected in tabs.indices) selected else 0)
    }

    fun selectTab(index: Int) {
        // The index is not range-checked, so an out-of-range value is stored but leaves every tab
        // unhighlighted.
        selected = index
        for (i in 0 until childCount) {
            val tab = getChildAt(i) as TextView
            tab.isSelected = i == index
            tab.setBackgroundColor(if (i == index) Color.parseColor("#1565C0") else Color.WHITE)
            tab.setTextColor(if (i == index) Color.WHITE else Color.parseColor("#1565C0"))
        }
    }
}
