/*
 * Inflates a title text with an action button and fills them through setTitleAndAction. Child
 * lookups go through findCachedView, which keeps each found child in viewCache so later access by
 * the same id skips findViewById.
 */
package hu.dalronor.employee.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import hu.dalronor.app.R;

import java.util.LinkedHashMap;
import java.util.Map;

import u7.AppFonts;

/**
 * View showing an achievement title with an optional action button
 */
public final class AchievementView extends FrameLayout {

    /**
     * Maps a view id to its child view and is filled lazily by findCachedView.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public AchievementView(Context context) {
        super(context);
        setupViews(context);
    }

    public AchievementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public AchievementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        inflate(context, R.layout.widget_achievement, this);

        // In the layout editor preview the font setup is skipped and only the inflated layout
        // shows.
        if (isInEditMode()) {
            return;
        }

        ((TextView) findCachedView(R.id.titleText)).setTypeface(AppFonts.INSTANCE.bold());
    }


    /**
     * Null results are not stored, so an id that was not found is searched again on the next call.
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


    public void setTitleAndAction(String titleStr, View.OnClickListener onClickListener)
    {
        ((TextView)findCachedView(R.id.titleText)).setText(titleStr);
        // A null listener leaves the button's visibility and listener as they already were, so
        // rebinding with null after a non-null call keeps the earlier action.
        if (onClickListener != null) {
            ((ImageView) findCachedView(R.id.actionButton)).setVisibility(VISIBLE);
            ((ImageView) findCachedView(R.id.actionButton)).setOnClickListener(onClickListener);
        }
    }
}
