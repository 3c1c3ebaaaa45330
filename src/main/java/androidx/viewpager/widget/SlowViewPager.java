package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * The app's ViewPager whose page changes scroll more slowly than the stock one: its scroller
 * stretches every scroll to at least {@link #SCROLL_DURATION_MS}.
 */
public class SlowViewPager extends ViewPager {
    private static final int SCROLL_DURATION_MS = 600;

    public SlowViewPager(Context context) {
        this(context, null);
    }

    public SlowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new Scroller(context, new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, Math.max(duration, SCROLL_DURATION_MS));
                }
            });
        } catch (ReflectiveOperationException e) {
            // The stock scroller stays in place.
        }
    }
}
