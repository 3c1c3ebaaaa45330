/*
 * Inflates widget_show_select_sector into this frame, then fills its title view through setUp,
 * which can be called again to replace the text.
 */
package hu.dalronor.search.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R

/**
 * One chosen sector's title in bold, as SelectMainSectorView lists the selection (the main
 * version of hu.dalronor.employee.ui.widget.ShowSelectSectorView).
 */
class ShowSelectSectorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    init {
        View.inflate(context, R.layout.widget_show_select_sector, this)
        // In the layout editor's preview the inflated typeface stays, so FontRegistry is never
        // read there.
        if (!isInEditMode) {
            findViewById<TextView>(R.id.title).typeface = FontRegistry.boldTypeface
        }
    }

    /**
     * Finds R.id.title again on each call.
     */
    fun setUp(titleStr: String) {
        findViewById<TextView>(R.id.title).text = titleStr
    }
}
