/*
 * Lays out a titled card whose content area is filled and cleared by the caller, with an optional
 * add button and edit button that are only shown once a listener is given. All content methods act
 * on the same content LinearLayout from the inflated layout.
 */
package hu.dalronor.employee.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import util.DateFormatter
import util.ViewUtils
import hu.dalronor.app.R
import common.AppFonts

class ProfileBlockView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    private fun initView(context: Context) {
        View.inflate(context, R.layout.widget_profile_block, this)

        // The title font is set only outside the layout editor preview.
        if (!isInEditMode) {
            val textView = findViewById<TextView>(R.id.title)
            textView.typeface = AppFonts.defaultTypeface()
        }
    }

    /**
     * The view is added before its margins are set, because the cast needs the
     * LinearLayout.LayoutParams that addView assigns. Both sides get 15dp.
     */
    fun addContentViewWithMargins(view: View) {
        val content = findViewById<LinearLayout>(R.id.content)
        content.addView(view)

        val layoutParams = view.layoutParams as LinearLayout.LayoutParams
        layoutParams.leftMargin = DateFormatter.dpToPx(context, 15)
        layoutParams.rightMargin = DateFormatter.dpToPx(context, 15)
    }

    fun addContentView(view: View) {
        val content = findViewById<LinearLayout>(R.id.content)
        content.addView(view)
    }

    fun addSeparator() {
        val separator = SeparatorView(context)
        val content = findViewById<LinearLayout>(R.id.content)
        content.addView(separator)
    }

    fun clearContent() {
        val content = findViewById<LinearLayout>(R.id.content)
        content.removeAllViews()
    }

    fun setContentPadding() {
        val content = findViewById<LinearLayout>(R.id.content)
        // Adds 10dp of padding on the top and bottom, with none on the sides.
        content.setPadding(0, DateFormatter.dpToPx(context, 10), 0, DateFormatter.dpToPx(context, 10))
    }

    fun hideTitleBlock() {
        val titleBlock = findViewById<LinearLayout>(R.id.title_block)
        titleBlock.visibility = View.GONE
    }

    /**
     * Makes the add block visible and wires the given click listener to it, then sets the label
     * text and font.
     */
    fun setAddButton(addButtonTitle: String, listener: View.OnClickListener) {
        val addButton = findViewById<View>(R.id.add_block)
        addButton.visibility = View.VISIBLE
        ViewUtils.prepareViewGroup(addButton as ViewGroup)
        addButton.setOnClickListener(listener)

        val buttonText = findViewById<TextView>(R.id.add_text)
        buttonText.typeface = AppFonts.alternateTypeface()
        buttonText.text = addButtonTitle
    }

    fun setEditListener(listener: View.OnClickListener) {
        val editButton = findViewById<View>(R.id.edit)
        editButton.visibility = View.VISIBLE
        editButton.setOnClickListener(listener)
    }

    /**
     * Sets the given string directly as the title text.
     */
    fun setTitle(titleRes: String) {
        val textView = findViewById<TextView>(R.id.title)
        textView.text = titleRes
    }

}
