/*
 * Shows a titled block of stacked views separated by divider views, with two buttons: one for
 * additional searches and one that deletes the stored last searches. The host fills the block
 * through addBlock and clearContent, and chooses which button shows with setAdditionalVisibility.
 * Deleting clears the shared last-searches model and then hides the whole block.
 */
package hu.dalronor.search.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.util.AppUtils
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.SeparatorView

class SearchBlockView : FrameLayout {


    /**
     * Both constructors take attrs, so the view is meant to be built from layout XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initViews(context)
    }
    private fun initViews(context: Context) {
        // The layout is inflated directly into this FrameLayout; edit-mode preview skips the font
        // and listener setup.
        inflate(context, R.layout.widget_search_block, this)
        if (isInEditMode) {
            return
        }
        findViewById<TextView>(hu.dalronor.app.R.id.title).typeface = FontRegistry.getInstance().mediumTypeface
        findViewById<TextView>(R.id.additional_searches).typeface = FontRegistry.getInstance().mediumTypeface
        val deleteText = findViewById<TextView>(R.id.delete_searches)
        deleteText.typeface = FontRegistry.getInstance().mediumTypeface
        deleteText.setOnClickListener { v -> onDeleteClick(v) }
    }

    private fun onDeleteClick(v: View?) {
        // The shared model in Application is cleared as well, not just these views, and the block
        // then hides itself.
        Application.getInstance().mLastSearchesModel.clear()
        clearContent()
        visibility = GONE
        AnalyticsTracker().logKeresesElozmTorlesTap()
    }
    /**
     * The view must not already have a parent, or addView throws.
     */
    fun addBlock(view: View) {
        val content = findViewById<LinearLayout>(hu.dalronor.app.R.id.content)
        // A separator goes before every block except the first, so the content alternates block,
        // separator, block.
        if (content.childCount > 0) {
            addSeparator()
        }
        content.addView(view)
        // Margins are set after addView, because addView gives the view LinearLayout params if it
        // had none; this makes the cast hold. Each side gets 10dp.
        val layoutParams = view.layoutParams as LinearLayout.LayoutParams
        layoutParams.leftMargin = AppUtils.dpToPxInt(context, 10)
        layoutParams.rightMargin = AppUtils.dpToPxInt(context, 10)
    }

    fun addSeparator() {
        val separator = SeparatorView(context)
        val content = findViewById<LinearLayout>(hu.dalronor.app.R.id.content)
        content.addView(separator)
    }

    fun clearContent() {
        findViewById<LinearLayout>(hu.dalronor.app.R.id.content).removeAllViews()
    }

    fun setAdditionalClickListener(listener: OnClickListener) {
        findViewById<TextView>(R.id.additional_searches).setOnClickListener(listener)
    }

    /**
     * The two buttons are exclusive. GONE shows the delete button, while VISIBLE or INVISIBLE
     * hides it.
     */
    fun setAdditionalVisibility(visibility: Int) {
        val btnAddSearch = findViewById<TextView>(R.id.additional_searches)
        val deleteSearches = findViewById<TextView>(R.id.delete_searches)
        btnAddSearch.visibility = visibility
        if (visibility == GONE) {
            deleteSearches.visibility = VISIBLE
        } else {
            deleteSearches.visibility = GONE
        }
    }

    fun setTitle(titleRes: String) {
        findViewById<TextView>(hu.dalronor.app.R.id.title).text = titleRes
    }
}
