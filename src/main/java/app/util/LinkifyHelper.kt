/*
 * Restyles a TextView so that all its text gets one color and font, while the first match of a
 * phrase becomes a tappable link that runs a callback.
 */
package app.util

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import android.text.TextPaint

object LinkifyHelper {

    fun linkify(
        textView: TextView,
        clickableText: String,
        onClickAction: () -> Unit,
        clickableColor: Int,
        clickableTextFont: Typeface,
        otherTextColor: Int,
        otherTextFont: Typeface
    ) {
        val fullText = textView.text.toString()
        val spannable = SpannableString(fullText)

        val startIndex = fullText.indexOf(clickableText)
        val endIndex = startIndex + clickableText.length

        // If the phrase is absent, the text is left untouched, with no spans and no movement
        // method applied.
        if (startIndex == -1) return

        // Apply color and font to clickable text
        val clickableSpan = ClickSpan(onClickAction, clickableColor, clickableTextFont)

        // Apply color and font to other text
        val otherTextSpan = ForegroundColorSpan(otherTextColor)
        val fontSpan = FontSpan(otherTextFont)

        spannable.setSpan(otherTextSpan, 0, fullText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(fontSpan, 0, fullText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Both whole-text spans also cover the phrase, and ClickSpan restyles that range with its
        // own color and typeface.
        spannable.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        textView.text = spannable
        // LinkMovementMethod routes taps to the click span, and the transparent highlight hides
        // the press background.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = Color.TRANSPARENT
    }

    class ClickSpan(
        private val onClickAction: () -> Unit,
        private val color: Int,
        private val typeface: Typeface
    ) : android.text.style.ClickableSpan() {
        override fun onClick(widget: View) {
            onClickAction()
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.typeface = typeface
            // Underlining is turned off, unlike the default ClickableSpan look.
            ds.isUnderlineText = false
        }
    }
}
