/*
 * ViewPager whose height follows one chosen view. Once a view is set, the pager measures it at the
 * pager's width with unbounded height, then fixes its own height to exactly that value. With no
 * view set, it measures as a plain ViewPager.
 */
package hu.dalronor.app.util

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class EnhancedDynamicHeightViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    private var measureView: View? = null

    fun setMeasureView(currentView: View) {
        measureView = currentView
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (measureView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        measureView?.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val measureHeight = measureView?.measuredHeight ?: 0
        val height = if (measureHeight > 0) measureHeight else 0
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    }

}
