/*
 * Draws a separator by inflating widget_separator into itself, with no other behavior or state.
 * Unlike Separator2View it also has a constructor that takes only a Context, so it can be built
 * from code as well as from XML. The views map is never written here.
 */
package hu.dalronor.employee.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import hu.dalronor.app.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SeparatorView extends FrameLayout {
    public Map<Integer, View> views;

    public SeparatorView(Context context) {
        super(context);
        this.views = new LinkedHashMap();
        initViews(context);
    }

    public SeparatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.views = new LinkedHashMap();
        initViews(context);
    }

    public SeparatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.views = new LinkedHashMap();
        initViews(context);
    }

    private final void initViews(Context context) {
        View.inflate(context, R.layout.widget_separator, this);
    }
}
