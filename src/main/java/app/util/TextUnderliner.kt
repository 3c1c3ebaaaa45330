/*
 * Replaces a TextView's text with a copy underlined over its full length.
 */
package app.util

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.widget.FrameLayout
import android.widget.TextView

fun FrameLayout.underlineText(view: TextView) {
	val spannableString = SpannableString(view.text)
	spannableString.setSpan(UnderlineSpan(), 0, view.text.length, 0)
	view.text = spannableString
}
