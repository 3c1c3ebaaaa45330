package hu.dalronor.profile.ui.widgets

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import hu.dalronor.app.FontRegistry

/**
 * Stand-in (apply part) for the profile part's "show all" row under a shortened PAM list; no file
 * holds it. The caller sets the click listener that expands the list.
 */
class PAMExpandView(context: Context) : AppCompatTextView(context) {
    init {
        gravity = Gravity.CENTER
        setPadding(0, 24, 0, 24)
        setTextColor(0xFF4B5AA0.toInt())
        typeface = FontRegistry.Bold
        text = "Show all"
    }
}
