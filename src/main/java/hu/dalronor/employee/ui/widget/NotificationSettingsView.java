/*
 * A settings row with a title, a subtitle, a checkbox with its label and a progress bar, inflated
 * from widget_notification_settings. All children are reached through getCachedView, which
 * memoizes lookups in the views map. initViews hides the checkbox, and setCheckBoxListener
 * attaches a listener and shows it. setProgressVisibility then switches between the progress bar
 * and the checkbox.
 */
package hu.dalronor.employee.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import hu.dalronor.app.R;

import java.util.LinkedHashMap;
import java.util.Map;

import resources.Typefaces;

public final class NotificationSettingsView extends FrameLayout {
    /**
     * Child views keyed by id, filled lazily by getCachedView; only lookups that found a view are
     * stored.
     */
    public Map<Integer, View> views;

    public NotificationSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.views = new LinkedHashMap();
        initViews(context);
    }

    public NotificationSettingsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.views = new LinkedHashMap();
        initViews(context);
    }

    private final void initViews(Context context) {
        View.inflate(context, R.layout.widget_notification_settings, this);
        // In the layout editor preview the method stops here, so no typefaces, label text or
        // checkbox hiding are applied.
        if (isInEditMode()) {
            return;
        }
        TextView title = (TextView) getCachedView(R.id.title);
        Typeface regular = Typefaces.INSTANCE.getRegular();
        title.setTypeface(regular);
        TextView subTitle = (TextView) getCachedView(R.id.subTitle);
        subTitle.setTypeface(Typefaces.INSTANCE.getRegular());
        TextView checkBoxText = (TextView) getCachedView(R.id.checkBoxText);
        checkBoxText.setTypeface(Typefaces.INSTANCE.getRegular());
        ((TextView) getCachedView(R.id.checkBoxText)).setText(R.string.notification_center_settings_checkbox);
        // The checkbox stays hidden until a listener is attached
        ((CheckBox) getCachedView(R.id.checkBox)).setVisibility(View.INVISIBLE);
    }

    public final boolean isCheckBoxChecked() {
        return ((CheckBox) getCachedView(R.id.checkBox)).isChecked();
    }

    public final void setCheckBoxChecked(boolean checked) {
        ((CheckBox) getCachedView(R.id.checkBox)).setChecked(checked);
    }

    /**
     * Attaching the listener is what makes the checkbox visible again after initViews hid it; a
     * second call replaces the earlier listener.
     */
    public final void setCheckBoxListener(CompoundButton.OnCheckedChangeListener listener) {
        ((CheckBox) getCachedView(R.id.checkBox)).setOnCheckedChangeListener(listener);
        ((CheckBox) getCachedView(R.id.checkBox)).setVisibility(View.VISIBLE);
    }

    public final void setCheckboxText(int stringId) {
        ((TextView) getCachedView(R.id.checkBoxText)).setText(stringId);
    }

    public final void setProgressVisibility(int visibility) {
        ((ProgressBar) getCachedView(R.id.progress)).setVisibility(visibility);
        // 0 is View.VISIBLE, so a shown progress bar sets the checkbox to GONE. Any other value
        // (INVISIBLE or GONE) makes the checkbox VISIBLE, whether or not a listener has been
        // attached.
        if (visibility == 0) {
            ((CheckBox) getCachedView(R.id.checkBox)).setVisibility(View.GONE);
        } else {
            ((CheckBox) getCachedView(R.id.checkBox)).setVisibility(View.VISIBLE);
        }
    }

    public final void setSubTitle(int stringId) {
        ((TextView) getCachedView(R.id.subTitle)).setText(stringId);
    }

    public final void setTitle(int stringId) {
        ((TextView) getCachedView(R.id.title)).setText(stringId);
    }

    /**
     * Looks the id up with findViewById once and reuses the map entry afterwards; an id that is
     * not found returns null and is not cached, so each later call searches again.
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
}
