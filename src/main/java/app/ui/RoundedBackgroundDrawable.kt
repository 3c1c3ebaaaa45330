package app.ui

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * A rounded rectangle of the given size: filled with [fillColor], and outlined with
 * [borderColor] when [borderWidth] is above zero.
 */
class RoundedBackgroundDrawable(
    private val width: Int,
    private val height: Int,
    private val fillColor: Int,
    private val cornerRadius: Float,
    private val borderColor: Int = 0,
    private val borderWidth: Float = 0f,
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var drawAlpha = 255

    override fun draw(canvas: Canvas) {
        // The border is drawn inside the bounds, so half its width is taken off each side.
        val inset = borderWidth / 2
        val rect = RectF(inset, inset, width - inset, height - inset)
        paint.style = Paint.Style.FILL
        paint.color = fillColor
        paint.alpha = Color.alpha(fillColor) * drawAlpha / 255
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        if (borderWidth > 0f) {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = borderWidth
            paint.color = borderColor
            paint.alpha = Color.alpha(borderColor) * drawAlpha / 255
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        }
    }

    override fun getIntrinsicWidth(): Int = width

    override fun getIntrinsicHeight(): Int = height

    override fun setAlpha(alpha: Int) {
        drawAlpha = alpha
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
