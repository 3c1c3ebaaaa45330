/*
 * Shows one labelled category row inflated from widget_category, with a delete control that runs a
 * callback supplied by the caller. Every constructor inflates and styles the layout, so bind and
 * getTitle can be used right after construction.
 */
package hu.dalronor.profile.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R

class CategoryView : FrameLayout {

    constructor(context: Context) : super(context) {
        setUpViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setUpViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        setUpViews(context)
    }

    private fun setUpViews(context: Context) {
        inflate(context, R.layout.widget_category, this)

        // In the layout editor preview the font registry is not consulted, and the title keeps the
        // layout's default typeface.
        if (isInEditMode) {
            return
        }

        findViewById<TextView>(R.id.title).typeface = FontRegistry.boldTypeface
    }

    fun bind(text: String, deleteListener: () -> Unit) {
        findViewById<TextView>(R.id.title).text = text
        findViewById<View>(R.id.delete).setOnClickListener { deleteListener.invoke() }
    }

    fun getTitle(): String = findViewById<TextView>(R.id.title).text.toString()

    fun setCustomBackground(resId: Int) {
        findViewById<View>(R.id.root).setBackgroundResource(resId)
    }
}
