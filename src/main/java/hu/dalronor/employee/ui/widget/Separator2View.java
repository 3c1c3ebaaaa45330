/*
 * Draws a separator by inflating widget_separator2 into itself and has no other behavior. It has
 * only the two constructors that take an AttributeSet, so code with only a Context can't create
 * it, and the views map is never filled here.
 */
package hu.dalronor.employee.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import hu.dalronor.app.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Separator2View extends FrameLayout {
    public Map<Integer, View> views;

    public Separator2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.views = new LinkedHashMap();
        initViews(context);
    }

    public Separator2View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.views = new LinkedHashMap();
        initViews(context);
    }

    private final void initViews(Context context) {
        View.inflate(context, R.layout.widget_separator2, this);
    }
}
