/*
 * Expandable FAQ entry: a tap on the title block shows or hides the description. It also switches
 * the title between bold and medium and the arrow icon between up and down. The open or closed
 * state is read from the description's visibility on each tap, so the starting state comes from
 * the layout. setTitle and setDesc fill the texts from string resources.
 */
package hu.dalronor.settings.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.Separator2View

class FaqView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        inflate(context, R.layout.widget_faq, this)

        // In a layout editor the view stops after inflating and gets no fonts or click handling.
        if (isInEditMode) {
            return
        }

        val titleView = findViewById<TextView>(R.id.title)
        titleView.typeface = FontRegistry.mediumTypeface

        val iconView = findViewById<ImageView>(R.id.icon)
        val separatorView = findViewById<Separator2View>(R.id.separator)
        val descriptionView = findViewById<TextView>(R.id.desc)

        descriptionView.typeface = FontRegistry.mediumTypeface

        val titleBlockView = findViewById<LinearLayout>(R.id.title_block)

        // The child views are looked up once here and then captured by the click handler.
        titleBlockView.setOnClickListener {
            toggleDescription(descriptionView, titleView, iconView, separatorView, it)
        }
    }

    private fun toggleDescription(descriptionView: TextView, titleView: TextView, iconView: ImageView, separatorView: Separator2View, view: View) {
        // GONE means collapsed, so this branch expands the entry; any other visibility collapses
        // it.
        if (descriptionView.visibility == View.GONE) {
            titleView.typeface = FontRegistry.boldTypeface
            descriptionView.visibility = View.VISIBLE
            iconView.setImageResource(R.drawable.ic_spinner_up)

            // An INVISIBLE separator is left alone in both branches and keeps its reserved space.
            // Otherwise the separator is hidden only while the entry is open.
            if (separatorView.visibility != View.INVISIBLE) {
                separatorView.visibility = View.GONE
            }
        } else {
            titleView.typeface = FontRegistry.mediumTypeface
            descriptionView.visibility = View.GONE
            iconView.setImageResource(R.drawable.ic_spinner_down)

            if (separatorView.visibility != View.INVISIBLE) {
                separatorView.visibility = View.VISIBLE
            }
        }
    }

    fun setTitle(resId: Int) {
        val titleView = findViewById<TextView>(R.id.title)
        titleView.setText(resId)
    }

    fun setDesc(resId: Int) {
        val titleView = findViewById<TextView>(R.id.desc)
        titleView.setText(resId)
    }
}
