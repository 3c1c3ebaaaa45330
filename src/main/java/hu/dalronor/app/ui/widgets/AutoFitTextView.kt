/*
 * Shrinks a single line of text so that it fits the view's width minus its horizontal padding, and
 * never grows it past the size the view had at construction. A private Paint copy tries out
 * candidate sizes so that the view's own paint is not disturbed. Fitting runs again on measure, on
 * size change and on text change.
 */
package hu.dalronor.app.ui.widgets

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

class AutoFitTextView(context: Context?, attrs: AttributeSet?) : AppCompatTextView(context!!, attrs) {

    private var paint: Paint? = null
    /**
     * Captured once in init and used as the upper cap for every fit, so the sizes set by fitting
     * never become the new baseline.
     */
    private var originalTextSize: Float = 0.toFloat()

    init {
        initPaint()
    }

    private fun initPaint() {
        paint = Paint()
        paint!!.set(getPaint())
        originalTextSize = getTextSize()
    }

    private fun fitTextToWidth(text: String?, width: Int) {
        if (width <= 0 || text == null || text.isEmpty()) {
            return
        }

        val targetWidth = width - getPaddingLeft() - getPaddingRight()
        // With 2px or less of room, fitting is skipped and the current size stays.
        if (targetWidth <= 2) {
            return
        }

        val p = paint!!
        p.set(getPaint())
        p.setTextSize(originalTextSize)

        val targetWidthF = targetWidth.toFloat()

        // Binary-search the max font size that still fits into one line
        var minSize = 2f
        // Searches between 2 and the larger of the original size and the width, stopping once the
        // gap is under 0.5px. If the text measures 4px per px of font and the target is 100, it
        // converges just under 25.
        var maxSize = Math.max(originalTextSize, targetWidthF)
        while (maxSize - minSize > 0.5f) {
            val mid = (minSize + maxSize) / 2
            p.setTextSize(mid)
            if (p.measureText(text) >= targetWidthF) {
                maxSize = mid
            } else {
                minSize = mid
            }
        }
        // Capping at originalTextSize keeps short text from being enlarged. For example, when the
        // search reaches 90 and the original is 40, the result is 40.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.min(minSize, originalTextSize))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The reported width is the spec size whatever its mode, and the height is the one super
        // measured.
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        val height = getMeasuredHeight()
        fitTextToWidth(getText().toString(), parentWidth)
        setMeasuredDimension(parentWidth, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (w == oldw && h == oldh) {
            return
        }
        fitTextToWidth(getText().toString(), w)
    }

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        // getWidth() is 0 before the first layout, so early text changes return before paint is
        // used and are fitted later in onMeasure.
        fitTextToWidth(text.toString(), getWidth())
    }
}
