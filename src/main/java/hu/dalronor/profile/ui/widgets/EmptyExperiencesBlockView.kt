/*
 * Placeholder block for an empty experiences section. It inflates its layout through a view
 * binding and applies the medium font, and callers set the message, icon and text color. The edit
 * button is exposed as a property so the owner can attach its own click handling.
 */
package hu.dalronor.profile.ui.widgets

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ui.binding.EmptyExperiencesBlockBinding
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R

class EmptyExperiencesBlockView : FrameLayout {

    private lateinit var binding: EmptyExperiencesBlockBinding
    lateinit var editWorkPlaceButton: ImageView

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
        binding = EmptyExperiencesBlockBinding.inflate(LayoutInflater.from(context), this, true)
        // Assigned before the edit-mode return, so the button exists in layout preview too.
        editWorkPlaceButton = binding.editWorkplaceButton
        if (isInEditMode) {
            return
        }
        (findViewById<View>(R.id.text) as TextView).typeface =
            FontRegistry.instance.mediumTypeface
    }

    /**
     * Works like showMessage but is typed for styled text; both replace the text and the icon on
     * each call.
     */
    fun showSpannableMessage(text: SpannableString, iconResId: Int) {
        (findViewById<View>(R.id.text) as TextView).text = text
        (findViewById<View>(R.id.icon) as ImageView).setImageResource(iconResId)
    }

    fun showMessage(text: CharSequence, iconResId: Int) {
        (findViewById<View>(R.id.text) as TextView).text = text
        (findViewById<View>(R.id.icon) as ImageView).setImageResource(iconResId)
    }

    fun setTextColor(color: Int) {
        (findViewById<View>(R.id.text) as TextView).setTextColor(color)
    }
}
