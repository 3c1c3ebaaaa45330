/*
 * Placeholder block for an empty profile section. It inflates its layout directly without a
 * binding and exposes no edit button, so callers only set the message, icon and text color.
 */
package hu.dalronor.profile.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R

class EmptyProfileBlockView : FrameLayout {

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.widget_empty_profile_block, this)
        if (isInEditMode) {
            return
        }
        (findViewById<View>(R.id.text) as TextView).typeface = FontRegistry.instance.mediumTypeface
    }

    /**
     * Replaces both text and icon on each call; iconResId is passed to setImageResource, so it
     * must be a drawable resource id.
     */
    fun showMessage(text: String, iconResId: Int) {
        (findViewById<View>(R.id.text) as TextView).text = text
        (findViewById<View>(R.id.icon) as ImageView).setImageResource(iconResId)
    }

    fun setTextColor(color: Int) {
        (findViewById<View>(R.id.text) as TextView).setTextColor(color)
    }
}
