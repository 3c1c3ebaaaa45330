/*
 * Shows one skill as a row with a title and a delete control. setSkill fills both, and title reads
 * back the text shown.
 */
package hu.dalronor.profile.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.SkillViewBinding
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R

class SkillView : FrameLayout {
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, sa: Int) : super(context, attrs, sa) {
        init(context)
    }

    private lateinit var binding: SkillViewBinding

    private fun init(context: Context) {
        binding = SkillViewBinding.inflate(LayoutInflater.from(context), this, true)

        if (isInEditMode) {
            return
        }

        binding.title.typeface = FontRegistry.instance.mediumTypeface
    }

    /**
     * Titles longer than 30 characters are cut to the first 30 plus "...", so a 35-character skill
     * shows as 33 characters.
     */
    fun setSkill(text: String, deleteListener: OnClickListener) {
        var text = text
        if (text.length > 30) {
            text = text.substring(0, 30) + "..."
        }
        binding.title.text = text
        binding.delete.setOnClickListener(deleteListener)
        // Stores this view's binding on the delete control under tag_data, so the delete listener
        // can read it from the clicked view.
        binding.delete.setTag(R.id.tag_data, binding)
    }

    /**
     * Returns the displayed text, which is the shortened form for titles over 30 characters.
     */
    val title: String
        get() = binding.title.text.toString()
}
