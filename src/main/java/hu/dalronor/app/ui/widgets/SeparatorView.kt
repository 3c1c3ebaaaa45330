/*
 * A thin divider: a grey background, with its height worked out in onMeasure.
 */
package hu.dalronor.app.ui.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

/**
 * Thin horizontal divider line between blocks; one pixel high unless the layout sets a height.
 */
open class SeparatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    init {
        setBackgroundColor(Color.rgb(224, 224, 224))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // An exact height from the layout wins. Otherwise it takes the screen density truncated,
        // never below 1 px: density 2.75 gives 2 px, density 0.75 gives 1 px.
        val height = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            MeasureSpec.getSize(heightMeasureSpec)
        } else {
            Math.max(1, resources.displayMetrics.density.toInt())
        }
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), height)
    }
}
