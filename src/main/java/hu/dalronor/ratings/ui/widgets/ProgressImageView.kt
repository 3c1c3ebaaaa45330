/*
 * Image view that shows the rate_sum_bg drawable only inside a pie slice whose size follows
 * setProgress, so the image fills in like a circular progress indicator.
 */
package hu.dalronor.ratings.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import hu.dalronor.app.R

class ProgressImageView : AppCompatImageView {

    private var startAngle = 0F
    private var sweepAngle = 0F
    private val arcBounds = RectF()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    private fun initView() {
        scaleType = ImageView.ScaleType.FIT_CENTER
        setImageResource(R.drawable.rate_sum_bg)
    }

    /**
     * The clip is a wedge from the center along the arc of a circle whose radius is half the
     * width. At 360 degrees or more, no clip is applied. Before setProgress is called, the sweep
     * is 0, so the wedge has no area.
     */
    override fun onDraw(canvas: Canvas) {
        val centerX = width / 2f
        val centerY = height / 2f
        val radius = width / 2f

        // Bounds of the circle around the view's center
        arcBounds.set(
            centerX - radius,
            centerY - radius,
            centerX + radius,
            centerY + radius
        )

        // Clip the canvas to the pie slice covering the current progress
        val path = Path()
        path.moveTo(centerX, centerY)
        path.arcTo(arcBounds, startAngle, sweepAngle)
        path.close()

        if (sweepAngle < 360F) canvas.clipPath(path)
        super.onDraw(canvas)
    }

    fun setProgress(progress: Int) {
        // Convert progress value (0-100) to an angle (0° to 360°), starting at the top
        startAngle = -90F
        // For example, 25 gives a 90 degree sweep running clockwise from the top (-90) to the 3
        // o'clock position.
        sweepAngle = 360F * (progress / 100F)
        requestLayout()
        invalidate()
    }
}
