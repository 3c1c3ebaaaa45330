/*
 * A span that applies one typeface for both drawing and measuring, so the laid-out width matches
 * the drawn text.
 */
package app.util

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class FontSpan(private val typeface: Typeface) : MetricAffectingSpan() {
    override fun updateDrawState(paint: TextPaint) {
        applySpanStyle(paint, typeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applySpanStyle(paint, typeface)
    }

    private fun applySpanStyle(paint: Paint, tf: Typeface) {
        val old = paint.typeface
        val oldStyle = old?.style ?: 0

        val newStyle = tf.style
        // Style bits that the old face had but the new one lacks are faked. For example,
        // BOLD_ITALIC over a plain face sets fake bold and a -0.25 skew.
        val fake = oldStyle and newStyle.inv()

        if (fake and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }

        if (fake and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }

        paint.typeface = typeface
        paint.flags = paint.flags or Paint.SUBPIXEL_TEXT_FLAG
    }
}
