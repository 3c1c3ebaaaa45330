/*
 * A text tag on a background drawable, inflated from widget_tag, with a medium title outside the
 * layout editor. setClassificationTag applies a fixed look: light typeface, buttonBlue text and
 * the classification background. setTagStyle takes the background and color from the caller. Both
 * setters look up the title with findViewById and do not use getCachedView.
 */
package hu.dalronor.employee.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import hu.dalronor.app.FontRegistry;
import hu.dalronor.app.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TagView extends FrameLayout {
    public Map<Integer, View> views;

    public TagView(Context context) {
        super(context);
        this.views = new LinkedHashMap();
        initViews(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.views = new LinkedHashMap();
        initViews(context);
    }

    public TagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.views = new LinkedHashMap();
        initViews(context);
    }

    private final void initViews(Context context) {
        View.inflate(context, R.layout.widget_tag, this);
        if (isInEditMode()) {
            return;
        }
        TextView textView = (TextView) findViewById(R.id.title);
        textView.setTypeface(FontRegistry.mediumTypeface);
    }

    /**
     * Caches lookups that found a view; missing ids return null and are searched again on the next
     * call.
     */
    public View getCachedView(int id) {
        Map<Integer, View> map = this.views;
        View view = map.get(Integer.valueOf(id));
        if (view == null) {
            View foundView = findViewById(id);
            if (foundView != null) {
                map.put(Integer.valueOf(id), foundView);
                view = foundView;
            } else {
                view = null;
            }
        }
        return view;
    }

    public final void setClassificationTag(String titleStr) {
        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText(titleStr);
        Typeface light = FontRegistry.lightTypeface;
        textView.setTypeface(light);
        textView.setTextColor(getContext().getResources().getColor(R.color.buttonBlue));
        setBackgroundResource(R.drawable.background_tag_classification);
    }

    /**
     * background is a drawable resource id, while colorId goes straight to setTextColor, which
     * expects a resolved color value. The typeface is left unchanged, so after
     * setClassificationTag the text stays light.
     */
    public final void setTagStyle(String titleStr, int background, int colorId) {
        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText(titleStr);
        textView.setTextColor(colorId);
        setBackgroundResource(background);
    }
}
