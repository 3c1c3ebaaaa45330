/*
 * Shows one bold title from widget_show_select_sector, and setUp is its only setter. The bold
 * typeface is applied only outside the layout editor. Children are looked up with findViewById on
 * each call instead of through the views map.
 */
package hu.dalronor.employee.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import hu.dalronor.app.R;

import java.util.LinkedHashMap;
import java.util.Map;

import hu.dalronor.app.FontRegistry;

public final class ShowSelectSectorView extends FrameLayout {
    public Map<Integer, View> views;

    public ShowSelectSectorView(Context context) {
        super(context);
        this.views = new LinkedHashMap();
        initViews(context);
    }

    public ShowSelectSectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.views = new LinkedHashMap();
        initViews(context);
    }

    public ShowSelectSectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.views = new LinkedHashMap();
        initViews(context);
    }

    private final void initViews(Context context) {
        View.inflate(context, R.layout.widget_show_select_sector, this);
        if (isInEditMode()) {
            return;
        }
        TextView textView = (TextView) findViewById(R.id.title);
        textView.setTypeface(FontRegistry.boldTypeface);
    }

    /**
     * Only the text changes; the bold typeface set in initViews stays in place.
     */
    public final void setUp(String titleStr) {
        ((TextView) findViewById(R.id.title)).setText(titleStr);
    }
}
