/*
 * A horizontal scroller with no scrollbars and no overscroll effect. After a drag longer than the
 * threshold, it settles on a multiple of its first child's width instead of stopping where the
 * finger lifted. The down position is recorded in both onInterceptTouchEvent and onTouchEvent, and
 * later moves are compared against it.
 */
package hu.dalronor.premium.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView

import kotlin.math.roundToInt

class SnappingHorizontalScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : HorizontalScrollView(context, attrs, defStyle) {

    init {
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    private var downX = 0f
    private var isDragging = false
    private var dragThreshold = 200 // Behúzási küszöb pixelben

    /**
     * Records the down position here as well, since a child may take the down event before this
     * view's onTouchEvent sees it.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            downX = ev.x
            isDragging = false
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                isDragging = false
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Returning true without calling super skips the base class's handling of this
                // lift, so its own fling doesn't compete with the snap.
                if (isDragging) {
                    val newScroll = computeSnapX(scrollX)
                    smoothScrollTo(newScroll, 0)
                    isDragging = false
                    return true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (!isDragging && kotlin.math.abs(ev.x - downX) > dragThreshold) {
                    isDragging = true
                }
            }
        }
        return super.onTouchEvent(ev)
    }

    private fun computeSnapX(scrollX: Int): Int {
        val childWidth = getChildAt(0)?.width ?: 0
        // Rounds the position of the view's centre, counted in child widths: a child of 500, a
        // view of 400 and a scroll of 700 give 900/500 = 1.8, rounded to 2, which snaps to 1000.
        val centerIndex = ((scrollX + width / 2).toFloat() / childWidth).roundToInt()
        return centerIndex * childWidth
    }
}
