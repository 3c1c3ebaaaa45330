/*
 * Inflates a fixed info card made of title, description, icon, picture, button and separator,
 * applies the app fonts, and lets callers fill each part by resource id.
 */
package hu.dalronor.employee.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import hu.dalronor.app.R
import u7.AppFonts

class HowItWorksView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        inflate(context, R.layout.widget_how_it_works, this)
        // In the layout editor preview the fonts are not applied.
        if (isInEditMode) {
            return
        }
        val title: TextView = findViewById(R.id.title)
        title.typeface = AppFonts.titleFont
        val desc: TextView = findViewById(R.id.desc)
        desc.typeface = AppFonts.bodyFont
        val button: TextView = findViewById(R.id.button)
        button.typeface = AppFonts.titleFont
    }

    fun hideSeparator() {
        val separator: View = findViewById(R.id.separator)
        separator.visibility = GONE
    }

    /**
     * Looked up on every access; it hands back the view itself, so callers can set its text or
     * click listener.
     */
    val button: TextView
        get() {
            return findViewById(R.id.button)
        }

    /**
     * Takes a string resource id, which setText(int) resolves as a resource.
     */
    fun setDesc(id: Int) {
        val desc: TextView = findViewById(R.id.desc)
        desc.setText(id)
    }

    fun setIcon(id: Int) {
        val icon: ImageView = findViewById(R.id.icon)
        icon.setImageResource(id)
    }

    fun setPicture(id: Int) {
        val picture: ImageView = findViewById(R.id.picture)
        picture.setImageResource(id)
    }

    fun setTitle(id: Int) {
        val title: TextView = findViewById(R.id.title)
        title.setText(id)
    }
}
