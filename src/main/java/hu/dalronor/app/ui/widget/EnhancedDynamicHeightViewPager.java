/*
 * ViewPager whose height follows one chosen child view. setCurrentView stores the view and
 * requests a layout. onMeasure then measures that view with unbounded height and measures the
 * pager at exactly that height. With no view set, it measures like a plain ViewPager.
 */
package hu.dalronor.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EnhancedDynamicHeightViewPager extends ViewPager {
    private View currentView;
    public Map cache;

    public EnhancedDynamicHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        cache = new LinkedHashMap();
    }

    public void setCurrentView(View currentView) {
        this.currentView = currentView;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        if (currentView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (currentView != null) {
            // An unspecified height lets the child report its natural height instead of being
            // limited by the pager's own height spec.
            currentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        if (currentView != null) {
            height = currentView.getMeasuredHeight();
        }
        // A negative measured height is clamped to 0, so the EXACTLY spec below stays valid.
        if (!(height > 0)) {
            height = 0;
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
