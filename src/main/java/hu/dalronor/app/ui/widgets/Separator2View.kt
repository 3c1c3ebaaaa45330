/*
 * The lighter divider between list rows, keeping its parent's measuring.
 */
package hu.dalronor.app.ui.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

/**
 * The lighter divider used between list rows.
 */
class Separator2View @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SeparatorView(context, attrs) {
    /**
     * Runs after the parent's init, so this grey replaces the parent's.
     */
    init {
        setBackgroundColor(Color.rgb(238, 238, 238))
    }
}
