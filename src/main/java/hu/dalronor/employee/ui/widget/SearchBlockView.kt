/*
 * Shows a block of search results with separators between them, plus two mutually exclusive links:
 * one for additional searches and one that deletes the search history. The delete link clears the
 * shared search history held by Application, removes the listed results and hides the whole block.
 * setAdditionalVisibility keeps the two links in step.
 */
package hu.dalronor.employee.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import util.DateFormatter
import hu.dalronor.app.Application
import hu.dalronor.app.R
import common.AppFonts

class SearchBlockView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    private fun initView(context: Context) {
        View.inflate(context, R.layout.widget_search_block, this)

        // Skips the font and click setup in the layout editor preview.
        if (isInEditMode) {
            return
        }

        val title = findViewById<TextView>(R.id.title)
        title.typeface = AppFonts.defaultTypeface()

        val additionalSearches = findViewById<TextView>(R.id.additional_searches)
        additionalSearches.typeface = AppFonts.defaultTypeface()

        val deleteSearches = findViewById<TextView>(R.id.delete_searches)
        deleteSearches.typeface = AppFonts.defaultTypeface()
        // The history is cleared first, then the shown results are removed, then the block hides
        // itself. It stays hidden until a caller makes it visible again.
        deleteSearches.setOnClickListener {
            Application.instance().searchHistory().clear()
            clearResults()
            visibility = View.GONE
        }
    }

    /**
     * A separator is added before every result except the first, so n results produce n - 1
     * separators. Each result gets 10dp margins on the left and right.
     */
    fun addResult(contentView: View) {
        val content = findViewById<LinearLayout>(R.id.content)

        if (content.childCount > 0) {
            addSeparator()
        }

        // The view must be added first, because the margin casts below rely on the
        // LinearLayout.LayoutParams that addView assigns.
        content.addView(contentView)

        (contentView.layoutParams as LinearLayout.LayoutParams).leftMargin = DateFormatter.dpToPx(context, 10)
        (contentView.layoutParams as LinearLayout.LayoutParams).rightMargin = DateFormatter.dpToPx(context, 10)
    }

    fun addSeparator() {
        val separator = SeparatorView(context)
        val content = findViewById<LinearLayout>(R.id.content)
        content.addView(separator)
    }

    fun clearResults() {
        val content = findViewById<LinearLayout>(R.id.content)
        content.removeAllViews()
    }

    fun setAdditionalClickListener(listener: View.OnClickListener) {
        val additionalSearches = findViewById<TextView>(R.id.additional_searches)
        additionalSearches.setOnClickListener(listener)
    }

    /**
     * The delete link is shown only when the additional link is GONE. Passing INVISIBLE hides the
     * additional link without freeing its space and also hides the delete link.
     */
    fun setAdditionalVisibility(visibility: Int) {
        val additionalSearches = findViewById<TextView>(R.id.additional_searches)
        val deleteSearches = findViewById<TextView>(R.id.delete_searches)

        additionalSearches.visibility = visibility

        if (visibility == View.GONE) {
            deleteSearches.visibility = View.VISIBLE
        } else {
            deleteSearches.visibility = View.GONE
        }
    }

    fun setTitle(title: String) {
        val textView = findViewById<TextView>(R.id.title)
        textView.text = title
    }

}
