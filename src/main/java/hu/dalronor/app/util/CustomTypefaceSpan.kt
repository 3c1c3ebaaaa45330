/*
 * Text span that draws and measures text with a given Typeface, and fakes bold or italic when the
 * paint's earlier typeface had that style but the new one does not.
 */
package hu.dalronor.app.util

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan(family: String, newType: Typeface) :
    TypefaceSpan(family) {

    private val typeface: Typeface

    init {
        typeface = newType
    }

    override fun updateDrawState(ds: TextPaint) {
        applyTypeface(ds, typeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint, typeface)
    }

    private fun applyTypeface(paint: Paint, typeface: Typeface) {
        val oldStyle = paint.getTypeface()?.style ?: 0
        // Keeps the style bits the old typeface had that the new one lacks. For example, an old
        // BOLD_ITALIC with a new ITALIC leaves only BOLD.
        val newStyle = oldStyle.and(typeface.style.inv())

        if (newStyle.and(Typeface.BOLD) != 0) {
            paint.isFakeBoldText = true
        }

        if (newStyle.and(Typeface.ITALIC) != 0) {
            paint.textSkewX = -0.25f
        }

        paint.typeface = typeface
    }
}
