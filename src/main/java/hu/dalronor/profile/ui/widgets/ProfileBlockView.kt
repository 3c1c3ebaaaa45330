/*
 * Builds a titled profile section: the constructor inflates the block layout into this frame, and
 * callers then fill its content LinearLayout with child views, separators and padding. The title
 * row, an optional clickable add row and an edit control are shown, hidden and wired through the
 * public methods. Each method looks its target view up by id on every call instead of keeping a
 * reference.
 */
package hu.dalronor.profile.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.SeparatorView
import app.util.AppUtils
import app.util.ViewStyler

class ProfileBlockView : FrameLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, sa: Int) : super(
        context,
        attrs,
        sa
    ) {
        init(context)
    }

    private fun init(context: Context) {
        // Inflating with this frame as the root attaches the layout's views under it, which lets
        // every later findViewById call find them.
        View.inflate(context, R.layout.widget_profile_block, this)

        // In the layout editor preview the title keeps the layout's own typeface.
        if (!isInEditMode) {
            findViewById<TextView>(R.id.title).typeface = FontRegistry.instance.mediumTypeface
        }
    }

    /**
     * The cast comes after addView because adding the view to a LinearLayout replaces missing or
     * other layout params with LinearLayout.LayoutParams. The view then gets 16dp left and right
     * margins.
     */
    fun addViewWithMargins(view: View) {
        findViewById<LinearLayout>(R.id.content).addView(view)
        val layoutParams =
            view.layoutParams as LinearLayout.LayoutParams
        layoutParams.leftMargin = AppUtils.dpToPxInt(context, 16)
        layoutParams.rightMargin = AppUtils.dpToPxInt(context, 16)
    }

    fun appendView(view: View) {
        findViewById<LinearLayout>(R.id.content).addView(view)
    }

    fun addSeparator() {
        val view: View = SeparatorView(context)
        findViewById<LinearLayout>(R.id.content).addView(view)
    }

    fun clearContent() {
        findViewById<LinearLayout>(R.id.content).removeAllViews()
    }

    /**
     * Only the top and bottom get 10dp; the left and right padding become zero.
     */
    fun applyContentPadding() {
        val content = findViewById<LinearLayout>(R.id.content)
        val padding = AppUtils.dpToPxInt(context, 10)
        content.setPadding(0, padding, 0, AppUtils.dpToPxInt(context, 10))
    }

    fun hideTitleBlock() {
        val view = findViewById<LinearLayout>(R.id.title_block)
        view.visibility = GONE
    }

    /**
     * The add_block view must be a ViewGroup, or the cast throws.
     */
    fun showAddBlock(addText: String, listener: OnClickListener) {
        val view = findViewById<View>(R.id.add_block)
        view.visibility = VISIBLE
        val group = view as ViewGroup
        ViewStyler.applyClickEffect(group)
        group.setOnClickListener(listener)

        val text = findViewById<TextView>(R.id.add_text)
        text.typeface = FontRegistry.instance.boldTypeface
        text.text = addText
    }

    fun setContentBackgroundIsYellow(isYellow: Boolean) {
        val content = findViewById<LinearLayout>(R.id.content)
        content.setBackgroundResource(
            if (isYellow) R.drawable.background_yellow_gray_border_shadow else R.drawable.background_white_gray_border_shadow
        )
    }

    fun setEditListener(listener: OnClickListener) {
        val editView = findViewById<View>(R.id.edit)
        (editView.parent as View).visibility = VISIBLE // with its word
        editView.setOnClickListener(listener)
    }

    /**
     * Despite its name, the parameter is the title text itself, not a resource id.
     */
    fun setTitle(titleRes: String) {
        (findViewById<TextView>(R.id.title)).text = titleRes
    }
}
