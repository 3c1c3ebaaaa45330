/*
 * Placeholder for an empty languages section that works like the experiences block. It has a bound
 * layout with a message, an icon and an exposed edit button, using the medium font outside layout
 * preview. showMessage takes a plain String, so styled text cannot be passed in.
 */
package hu.dalronor.profile.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ui.binding.EmptyLanguagesBlockBinding
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R

class EmptyLanguagesBlockView : FrameLayout {

    private lateinit var binding: EmptyLanguagesBlockBinding
    lateinit var editLanguageButton: ImageView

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
        binding = EmptyLanguagesBlockBinding.inflate(LayoutInflater.from(context), this, true)
        // Exposed so the owning screen can attach a click listener; it is set before the edit-mode
        // return, so layout preview still has it.
        editLanguageButton = binding.editLanguageButton
        if (isInEditMode) {
            return
        }
        (findViewById<View>(R.id.text) as TextView).typeface =
            FontRegistry.instance.mediumTypeface
    }

    fun showMessage(text: String, iconResId: Int) {
        (findViewById<View>(R.id.text) as TextView).text = text
        (findViewById<View>(R.id.icon) as ImageView).setImageResource(iconResId)
    }

    fun setTextColor(color: Int) {
        (findViewById<View>(R.id.text) as TextView).setTextColor(color)
    }
}
