/*
 * Info card with a title, description, picture, icon, separator and button, inflated from a
 * layout, with fonts set in initViews. The setters fill each part from a resource id or, for the
 * texts, from a string. The button getter lets callers attach their own handling.
 */
package hu.dalronor.settings.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R

class HowItWorksView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        inflate(context, R.layout.widget_how_it_works, this)

        // Layout editor previews get the inflated views without the custom fonts.
        if (isInEditMode) {
            return
        }

        val titleView = findViewById<TextView>(R.id.title)
        titleView.typeface = FontRegistry.boldTypeface

        val descriptionView = findViewById<TextView>(R.id.desc)
        descriptionView.typeface = FontRegistry.mediumTypeface

        val buttonView = findViewById<TextView>(R.id.button)
        buttonView.typeface = FontRegistry.boldTypeface
    }

    fun setTitle(resId: Int) {
        val titleView = findViewById<TextView>(R.id.title)
        titleView.setText(resId)
    }

    fun setTitle(text: String) {
        val titleView = findViewById<TextView>(R.id.title)
        titleView.text = text
    }

    fun setDesc(resId: Int) {
        val titleView = findViewById<TextView>(R.id.desc)
        titleView.setText(resId)
    }

    fun setDesc(text: String) {
        val descView = findViewById<TextView>(R.id.desc)
        descView.text = text
    }

    fun setPicture(resId: Int) {
        val pictureView = findViewById<ImageView>(R.id.picture)
        pictureView.setImageResource(resId)
    }

    fun setIcon(resId: Int) {
        val iconView = findViewById<ImageView>(R.id.icon)
        iconView.setImageResource(resId)
    }

    /**
     * GONE rather than INVISIBLE, so the separator's space is also removed from the layout.
     */
    fun hideSeparator() {
        val separatorView = findViewById<View>(R.id.separator)
        separatorView.visibility = View.GONE
    }

    /**
     * The button is looked up again on each access, and the cast throws if the button id names a
     * view that is not a TextView.
     */
    val button: TextView
        get() = findViewById<View>(R.id.button) as TextView
}
