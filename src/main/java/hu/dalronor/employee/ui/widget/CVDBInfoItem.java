/*
 * An info row with a title and a description, both set from string resource ids after setup
 * applies regular and light fonts. Child views are looked up once and then reused through
 * viewCache.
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

import u7.AppFonts;

/**
 * Info item with a title and a description
 */
public final class CVDBInfoItem extends FrameLayout {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public CVDBInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public CVDBInfoItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews(context);
    }


    private void setupViews(Context context) {
        inflate(context, R.layout.widget_cvdb_info_item, this);

        // The preview skips the font setup.
        if (isInEditMode()) {
            return;
        }

        ((TextView) findCachedView(R.id.titleText)).setTypeface(AppFonts.INSTANCE.regular());
        ((TextView) findCachedView(R.id.descText)).setTypeface(AppFonts.INSTANCE.light());
    }


    /**
     * Null results are not cached, so an id that is not found is searched again on the next call.
     */
    public View findCachedView(int id) {
        View resultView = viewCache.get(id);
        if (resultView == null) {
            resultView = findViewById(id);
            if (resultView != null) {
                viewCache.put(id, resultView);
            }
        }
        return resultView;
    }


    /**
     * resId must be a string resource id; TextView.setText(int) throws Resources.NotFoundException
     * if it cannot be resolved.
     */
    public void setDesc(int resId) {
        ((TextView) findCachedView(R.id.descText)).setText(resId);
    }

    public void setTitle(int resId) {
        ((TextView) findCachedView(R.id.titleText)).setText(resId);
    }
}
