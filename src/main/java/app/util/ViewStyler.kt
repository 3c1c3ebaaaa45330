package app.util

import hu.dalronor.app.FontRegistry
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.Html
import android.text.InputFilter
import android.text.Spanned
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import com.bumptech.glide.load.model.Headers
import hu.dalronor.app.R

/**
 * Shared view helpers: the keyboard, the button and link styles, info tooltips and the password
 * eye. One object; [instance] is the same object for callers that hold it as a value.
 */
object ViewStyler {

    /** An HTML tooltip, as showTooltip, whose links go to onLink instead of a browser. */
    @JvmStatic
    fun showHtmlTooltip(anchor: View, html: String, onLink: (android.text.style.URLSpan) -> Unit) {
        showTooltip(anchor, html, true)
        val label = currentPopup?.contentView as? TextView ?: return
        val text = android.text.SpannableString(label.text)
        for (span in text.getSpans(0, text.length, android.text.style.URLSpan::class.java)) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            text.removeSpan(span)
            text.setSpan(object : android.text.style.ClickableSpan() {
                override fun onClick(widget: View) = onLink(span)
            }, start, end, 0)
        }
        label.text = text
        label.movementMethod = android.text.method.LinkMovementMethod.getInstance()
    }

    /** The tooltip that is showing now, or null. */
    private var currentPopup: PopupWindow? = null

    @JvmStatic
    val instance: ViewStyler
        get() = this

    /** Hides the soft keyboard of the activity's focused view. A null activity does nothing. */
    @JvmStatic
    fun hideKeyboard(activity: Activity?) {
        if (activity == null) return
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Focuses the view and opens the soft keyboard for it. */
    @JvmStatic
    fun showKeyboard(view: View) {
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Filled blue button with white bold text. */
    @JvmStatic
    fun stylePrimaryButton(view: View) {
        view.setBackgroundColor(view.resources.getColor(R.color.buttonBlue))
        if (view is TextView) {
            view.setTextColor(Color.WHITE)
        }
        applyClickEffect(view)
    }

    /** Outlined button with blue text. */
    @JvmStatic
    fun styleSecondaryButton(view: View) {
        view.setBackgroundResource(R.drawable.background_button_blue_empty)
        if (view is TextView) {
            view.setTextColor(view.resources.getColor(R.color.buttonBlue))
        }
        applyClickEffect(view)
    }

    /** Red button for deleting actions. */
    @JvmStatic
    fun styleDangerButton(view: View) {
        view.setBackgroundColor(Color.rgb(198, 40, 40))
        if (view is TextView) {
            view.setTextColor(Color.WHITE)
        }
        applyClickEffect(view)
    }

    /** Blue underlined text, as a link. */
    @JvmStatic
    fun styleAsLink(view: TextView) {
        view.setTextColor(view.resources.getColor(R.color.buttonBlue))
        view.paintFlags = view.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    /** Dims the view while it is pressed; the click itself still reaches its listener. */
    @JvmStatic
    fun applyClickEffect(view: View) {
        view.isClickable = true
        view.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> v.alpha = 0.6f
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1f
            }
            false
        }
    }

    /**
     * Shows the text in a small popup under the anchor, closing any tooltip already open. With
     * html the text is read as HTML. Touching outside closes it.
     */
    @JvmStatic
    @JvmOverloads
    fun showTooltip(anchor: View, text: String, html: Boolean = false) {
        currentPopup?.dismiss()
        val label = TextView(anchor.context)
        label.text = if (html) Html.fromHtml(text) else text
        label.setTextColor(Color.WHITE)
        label.setBackgroundColor(Color.rgb(50, 60, 80))
        val padding = (12 * anchor.resources.displayMetrics.density).toInt()
        label.setPadding(padding, padding, padding, padding)
        val popup = PopupWindow(
            label, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        popup.isOutsideTouchable = true
        popup.setOnDismissListener { if (currentPopup === popup) currentPopup = null }
        label.setOnClickListener { popup.dismiss() }
        currentPopup = popup
        popup.showAsDropDown(anchor)
    }

    /** Shows the message as a tooltip of the view whenever the view is clicked. */
    @JvmStatic
    fun setMessage(view: TextView, message: String) {
        view.setOnClickListener { showTooltip(view, message) }
    }

    /** The tooltip that is showing now, or null. */
    @JvmStatic
    fun getCurrent(): PopupWindow? = currentPopup

    /** Closes the tooltip that is showing, if any. */
    @JvmStatic
    fun dismissTooltip(activity: Activity?) {
        currentPopup?.dismiss()
        currentPopup = null
    }

    /** An input field in the app's regular face. */
    @JvmStatic
    fun setupEditTextStyle(field: EditText) {
        field.typeface = FontRegistry.regularTypeface
    }

    /** The eye toggles the field between hidden and shown password text, its word telling the state. */
    @JvmStatic
    fun setupPasswordToggle(field: EditText, toggle: View) {
        field.transformationMethod = PasswordTransformationMethod.getInstance()
        toggle.setOnClickListener {
            val hidden = field.transformationMethod is PasswordTransformationMethod
            field.transformationMethod = if (hidden) {
                HideReturnsTransformationMethod.getInstance()
            } else {
                PasswordTransformationMethod.getInstance()
            }
            toggle.isSelected = hidden
            // the eye's word (over it) and its description tell what a tap does: 'Elrejt' while the password shows
            toggle.contentDescription = toggle.context.getString(if (hidden) R.string.buttons_e_hide else R.string.buttons_e_show)
            (toggle.parent as View).findViewById<TextView>(R.id.password_eye_word)?.text = toggle.contentDescription
            field.setSelection(field.text.length)
        }
    }

    /** Headers for image requests; the images need none beyond Glide's defaults. */
    @JvmStatic
    fun requestHeaders(): Headers = Headers.DEFAULT

    /** Drops emoji and other symbol characters from free text input. */
    class CharacterFilter : InputFilter {
        override fun filter(
            source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int
        ): CharSequence? {
            val kept = StringBuilder()
            for (i in start until end) {
                val type = Character.getType(source[i])
                if (type != Character.SURROGATE.toInt() && type != Character.OTHER_SYMBOL.toInt()) {
                    kept.append(source[i])
                }
            }
            return if (kept.length == end - start) null else kept
        }
    }
}
