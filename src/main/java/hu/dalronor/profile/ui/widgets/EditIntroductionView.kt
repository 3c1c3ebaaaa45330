/*
 * Wraps an introduction text field and a counter that shows how many characters are left before
 * the introduction_length limit. A TextWatcher recomputes the counter after every edit. setUpViews
 * and setInteractionText also refresh it directly, so it is correct before the user types.
 */
package hu.dalronor.profile.ui.widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.EditIntroductionBinding
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R

class EditIntroductionView : FrameLayout {
    private lateinit var binding: EditIntroductionBinding

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setUpViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        setUpViews(context)
    }

    private fun setUpViews(context: Context) {
        binding = EditIntroductionBinding.inflate(LayoutInflater.from(context), this, true)

        if (isInEditMode) {
            return
        }

        binding.introductionEditText.typeface = FontRegistry.instance.regularTypeface
        binding.remainedTextView.typeface = FontRegistry.instance.regularTypeface

        binding.introductionEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateRemainingCount(s)
            }
        })

        // This fills the counter for whatever text the layout starts with, since the watcher fires
        // only on later changes.
        val s = binding.introductionEditText.text
        updateRemainingCount(s)
    }

    private fun updateRemainingCount(s: Editable?) {
        val length = s?.length ?: 0
        // Only a length exactly equal to the limit switches to the fixed maximum message.
        if (length == resources.getInteger(R.integer.introduction_length)) {
            binding.remainedTextView.setText(R.string.edit_interaction_remained_text_max)
        } else {
            // For example, with a limit of 300 and 120 typed characters the value is 180, and
            // every "x " in the translated text becomes "180 ".
            val value = resources.getInteger(
                R.integer.introduction_length,
            ) - length
            // The translated text carries an "x " placeholder for the remaining count
            binding.remainedTextView.text =
                LocalizationManager.getInstance().translate("profile_characters_remaining").replace("x ", "$value ")
        }
    }

    /**
     * The hint is set here rather than in setUpViews, so it appears only once this method has been
     * called.
     */
    fun setInteractionText(introductionStr: String) {
        binding.introductionEditText.hint =
            LocalizationManager.getInstance().translate("profile_prefilled_input")
        binding.introductionEditText.setText(introductionStr)

        updateRemainingCount(binding.introductionEditText.text)
    }

    val interactionText: String
        get() = binding.introductionEditText.text.toString()
}
