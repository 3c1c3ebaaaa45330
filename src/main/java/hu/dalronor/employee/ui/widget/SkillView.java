/*
 * Shows one skill as a medium-weight title with a delete button, inflated from widget_skill. bind
 * sets the text, attaches the delete listener and stores this view on the button's tag. One shared
 * listener can then tell which skill was tapped and read its name back through getTitle. Children
 * are memoized through getCachedView.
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

import resources.Typefaces;

public final class SkillView extends FrameLayout {
    public Map<Integer, View> views;

    public SkillView(Context context) {
        super(context);
        this.views = new LinkedHashMap();
        initViews(context);
    }

    public SkillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.views = new LinkedHashMap();
        initViews(context);
    }

    public SkillView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.views = new LinkedHashMap();
        initViews(context);
    }

    private final void initViews(Context context) {
        View.inflate(context, R.layout.widget_skill, this);
        if (isInEditMode()) {
            return;
        }
        TextView title = (TextView) getCachedView(R.id.title);
        title.setTypeface(Typefaces.INSTANCE.getMedium());
    }

    /**
     * Calling bind again overwrites the text, the listener and the tag. The listener receives the
     * button, not this view, which is why the view is stored on the tag.
     */
    public final void bind(String text, View.OnClickListener deleteListener) {
        ((TextView) getCachedView(R.id.title)).setText(text);
        ((ImageView) getCachedView(R.id.deleteButton)).setOnClickListener(deleteListener);
        // Lets the delete listener find which skill was clicked
        ((ImageView) getCachedView(R.id.deleteButton)).setTag(R.id.tag_data, this);
    }

    /**
     * Memoizes found children in views; a missing id returns null and is looked up again on each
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

    /**
     * Returns the text as displayed, so it reflects the most recent bind.
     */
    public final String getTitle() {
        return ((TextView) getCachedView(R.id.title)).getText().toString();
    }
}
