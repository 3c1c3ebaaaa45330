/*
 * Draws a centred row of page dots and sizes itself to fit them exactly. Changing the count or
 * radius triggers a new layout, while changing the current page or a colour only redraws. One
 * shared Paint is recoloured for each dot while drawing.
 */
package hu.dalronor.premium.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class PageIndicatorView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var pageCount: Int = 0
        set(value) {
            field = value
            requestLayout()
        }

    var currentPage: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    var dotRadius: Float = 6f
        set(value) {
            field = value
            // Spacing always follows the radius, so a radius of 8 gives a gap of 16.
            dotSpacing = value * 2
            requestLayout()
        }

    private var dotSpacing: Float = 12f

    private val paint = Paint().apply {
        color = 0xFF888888.toInt()
    }

    var dotColor: Int = 0xFF888888.toInt()
        set(value) {
            field = value
            paint.color = value
            invalidate()
        }

    var currentDotColor: Int = 0xFF0000FF.toInt()
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        val centerY = height / 2f
        val centerX = width / 2f
        // Distance between the first and the last dot centre
        val totalWidth = (pageCount - 1) * (dotRadius * 2 + dotSpacing)
        // With 3 pages, radius 6 and spacing 12 the step is 24, so the dots sit at centerX-24,
        // centerX and centerX+24.
        val startX = centerX - totalWidth / 2f

        for (i in 0 until pageCount) {
            val x = startX + i * (dotRadius * 2 + dotSpacing)
            paint.color = if (i == currentPage) currentDotColor else dotColor
            canvas.drawCircle(x, centerY, dotRadius, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measures from outer edge to outer edge: 3 dots at radius 6 give 3*24-12 = 60. Zero pages
        // gives -12, which is clamped to 0. The measure specs are not consulted.
        val desiredWidth = (pageCount * (dotRadius * 2 + dotSpacing) - dotSpacing).toInt().coerceAtLeast(0)
        val desiredHeight = (dotRadius * 2).toInt()
        setMeasuredDimension(desiredWidth, desiredHeight)
    }
}
