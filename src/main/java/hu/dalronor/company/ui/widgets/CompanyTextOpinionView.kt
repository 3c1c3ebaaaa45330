/*
 * Implements a text field for writing a company opinion, with a live character counter. The
 * constructors call setUpBinding, which sets fonts, takes over touch handling and draws a first
 * counter. setUp must be called next: it picks short or normal mode, adds the change listener and
 * sets the title and hint. In short mode, the card is made lower, a "length/limit" counter appears
 * above the field and input is capped at the short length. In normal mode, a line below the field
 * shows how many characters are still missing to reach the minimum. Every edit reruns
 * updateCounter before the caller's listener, and isValid and getText read the same field.
 */
package hu.dalronor.company.ui.widgets

import android.content.Context
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.CompanyTextOpinionWidgetBinding
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import java.util.Locale
import app.util.AppUtils

class CompanyTextOpinionView : FrameLayout {
    /**
     * This flag is read by updateCounter and isValid and is set only in setUp, so normal-mode
     * limits apply until setUp runs.
     */
    private var shortMode = false
    private lateinit var binding: CompanyTextOpinionWidgetBinding

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setUpBinding(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setUpBinding(context)
    }

    private fun setUpBinding(context: Context) {
        binding = CompanyTextOpinionWidgetBinding.inflate(
            LayoutInflater.from(context),
            this, true
        )

        if (isInEditMode) return

        binding.title.setTypeface(FontRegistry.boldTypeface)
        binding.editText.setTypeface(FontRegistry.mediumTypeface)
        // While focused, keep the parent from stealing touch events so the field can scroll
        binding.editText.setOnTouchListener { view: View, event: MotionEvent ->
            if (binding.editText.hasFocus()) {
                // While the field has focus, every touch event asks the parent not to intercept,
                // so a scrolling parent cannot take the gesture away from the field.
                view.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_SCROLL -> {
                        // ACTION_SCROLL, a generic scroll such as a mouse wheel, hands
                        // interception back to the parent and is consumed here.
                        view.parent.requestDisallowInterceptTouchEvent(false)
                        return@setOnTouchListener true
                    }
                }
            }
            // Returning false lets the EditText handle the touch itself, for cursor placement,
            // selection and its own scrolling.
            false
        }
        binding.remainedTextView.setTypeface(FontRegistry.regularTypeface)
        binding.remainedTextViewTop.setTypeface(FontRegistry.regularTypeface)
        // This first count runs while shortMode is still false, so it uses the minimum length
        // until setUp recounts.
        updateCounter(binding.editText.text)
    }

    private fun updateCounter(editable: Editable?) {
        val length = editable?.length ?: 0
        // m is a resource id, not a count; every comparison below reads the actual integer from
        // resources.
        val m = if (shortMode) R.integer.company_opinion_short_length
        else R.integer.company_opinion_min_length

        // In short mode, reaching the limit exactly shows the fixed "maximum reached" string.
        if (length == resources.getInteger(m)) {
            if (shortMode) {
                val remainedText = R.string.edit_company_opinion_remained_text_max
                binding.remainedTextView.setText(remainedText)
            }
        } else if (resources.getInteger(m) > length) {
            val remainedText: String = LocalizationManager.sharedInstance
                .translate("ratings_written_review_character_number_info_text")
                .replace("X", (resources.getInteger(m) - length).toString(), false)
            binding.remainedTextView.setText(Html.fromHtml(remainedText))
        } else {
            // Past the limit, the text below the field is cleared.
            binding.remainedTextView.setText("")
        }

        // The top counter reads, for example, "12/50" when the length is 12 and the limit is 50.
        val remainedTextTop = "" + length + '/' + resources.getInteger(m)
        binding.remainedTextViewTop.setText(remainedTextTop)
    }

    /**
     * On a non-empty field, a tag is added after ", " and lowercased with the default locale; a
     * tag typed into an empty field keeps its case. Each append triggers the text watcher, and in
     * short mode the length filter can cut the tag short.
     */
    fun appendTag(tag: String) {
        if (binding.editText.text.length > 0) {
            binding.editText.text.append(", ")
            binding.editText.text.append(tag.lowercase(Locale.getDefault()))
        } else {
            binding.editText.text.append(tag)
        }
    }

    fun setUp(
        titleStr: String,
        introductionStr: String,
        shortMode: Boolean = false,
        changedListener: () -> Unit
    ) {
        this.shortMode = shortMode
        // Each call to setUp adds one more watcher; on every edit, the counter updates before the
        // caller is notified.
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                updateCounter(editable)
                changedListener.invoke()
            }
        })

        if (shortMode) {
            // The card's height is changed in place on its existing ConstraintLayout params, to 92
            // dp.
            val params = binding.cardView.getLayoutParams() as ConstraintLayout.LayoutParams
            params.height = AppUtils.dpToPxInt(context, 92)
            binding.remainedTextViewTop.visibility = VISIBLE
            binding.remainedTextView.visibility = GONE

            val maxLenFilter = InputFilter.LengthFilter(
                getResources().getInteger(R.integer.company_opinion_short_length)
            )
            // setFilters replaces any filters already on the field with this single length cap.
            binding.editText.setFilters(arrayOf<InputFilter>(maxLenFilter))
        } else {
            binding.remainedTextViewTop.visibility = GONE
            binding.remainedTextView.visibility = VISIBLE
        }

        binding.title.text = titleStr
        binding.editText.hint = introductionStr

        // The counter is recounted now that the mode is known, since the constructor's count used
        // normal-mode limits.
        updateCounter(binding.editText.text)
    }

    fun getText(): String = binding.editText.text.toString()
    /**
     * Short mode accepts three or more characters; normal mode needs at least the minimum length
     * resource.
     */
    fun isValid(): Boolean  {
        if (shortMode) {
            return binding.editText.text.isNotEmpty() && binding.editText.text.length > 2
        }

        return binding.editText.text.length >= resources.getInteger(R.integer.company_opinion_min_length)
    }
}
