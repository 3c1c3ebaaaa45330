/*
 * Small label view. init inflates the tag layout into this frame and gives its title the medium
 * font. The setters restyle that title and the frame's own background. setClassificationStyle
 * applies a fixed look and replaces the font set in init.
 */
package hu.dalronor.app.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.binding.TagBinding
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R

class TagView : FrameLayout {

    lateinit var binding: TagBinding
    /**
     * Holds binding.title, for callers that reach the label directly.
     */
    lateinit var title: TextView

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        binding = TagBinding.inflate(LayoutInflater.from(context), this, true)
        title = binding.title

        // In the layout editor the title keeps the default typeface.
        if (isInEditMode) {
            return
        }

        (findViewById<View>(R.id.title) as TextView).typeface = FontRegistry.instance.getMediumTypeface()
    }

    /**
     * The background resource goes onto this frame, not onto the title. textColor is a colour
     * value, not a resource id.
     */
    fun setStyle(titleStr: String, backgroundResId: Int, textColor: Int) {
        val textView = findViewById<View>(R.id.title) as TextView
        textView.text = titleStr
        textView.setTextColor(textColor)

        setBackgroundResource(backgroundResId)
    }

    /**
     * Fixes the text colour to buttonBlue, the font to semi-bold and the classification
     * background, so only the text varies.
     */
    fun setClassificationStyle(titleStr: String) {
        val textView = findViewById<View>(R.id.title) as TextView
        textView.text = titleStr
        textView.typeface = FontRegistry.instance.getSemiBoldTypeface()
        textView.setTextColor(context.resources.getColor(R.color.buttonBlue))

        setBackgroundResource(R.drawable.background_tag_classification)
    }
}
