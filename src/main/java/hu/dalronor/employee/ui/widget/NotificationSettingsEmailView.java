/*
 * A FrameLayout block of notification settings with two checkboxes, their labels and a progress
 * indicator. The constructors create the view cache and call init, which inflates the layout and,
 * outside layout-editor preview, sets a light typeface on the four labels, fills the checkbox
 * label from a string resource and hides the main checkbox. After that, the main checkbox is shown
 * by setCheckBoxListener, or by setProgressVisibility with any value other than VISIBLE, and
 * hidden again while the progress shows. The email checkbox's visibility is never changed by these
 * methods.
 */
package hu.dalronor.employee.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import hu.dalronor.app.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import hu.dalronor.app.FontRegistry;

public final class NotificationSettingsEmailView extends FrameLayout {
    /**
     * Must exist before init, since init reads its views through _$_findCachedViewById; both
     * constructors assign it first.
     */
    public Map _$_findViewCache;

    public NotificationSettingsEmailView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        this._$_findViewCache = new LinkedHashMap();
        this.init(context);
    }

    public NotificationSettingsEmailView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        this._$_findViewCache = new LinkedHashMap();
        this.init(context);
    }

    private final void init(Context context) {
        View.inflate(context, R.layout.widget_notification_settings_email, this);
        if (this.isInEditMode()) {
            return;
        }
        ((TextView)this._$_findCachedViewById(R.id.title)).setTypeface(FontRegistry.lightTypeface);
        ((TextView)this._$_findCachedViewById(R.id.subtitle)).setTypeface(FontRegistry.lightTypeface);
        ((TextView)this._$_findCachedViewById(R.id.checkboxLabel)).setTypeface(FontRegistry.lightTypeface);
        ((TextView)this._$_findCachedViewById(R.id.emailLabel)).setTypeface(FontRegistry.lightTypeface);
        ((TextView)this._$_findCachedViewById(R.id.checkboxLabel)).setText(R.string.notification_center_settings_checkbox);
        ((CheckBox)this._$_findCachedViewById(R.id.checkbox)).setVisibility(View.GONE);
    }

    // Looks up a child view by id and caches the result
    public View _$_findCachedViewById(int n) {
        // Stored views are reused on later calls; only non-null results are cached, so a missing
        // id is searched again each time.
        Map map = this._$_findViewCache;
        View view2 = (View)map.get(n);
        View view = view2;
        if (view2 == null) {
            view = this.findViewById(n);
            if (view != null) {
                map.put(n, view);
            } else {
                view = null;
            }
        }
        return view;
    }

    /**
     * setChecked notifies a registered OnCheckedChangeListener when the state actually changes, so
     * calling this after setCheckBoxListener runs the listener, while calling it first sets the
     * initial state without a callback.
     */
    public final void setCheckBoxChecked(boolean checked) {
        ((CheckBox)this._$_findCachedViewById(R.id.checkbox)).setChecked(checked);
    }

    /**
     * Registering the listener also makes the checkbox visible, even while the progress bar is
     * showing.
     */
    public final void setCheckBoxListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        Intrinsics.checkNotNullParameter(onCheckedChangeListener, "listener");
        ((CheckBox)this._$_findCachedViewById(R.id.checkbox)).setOnCheckedChangeListener(onCheckedChangeListener);
        ((CheckBox)this._$_findCachedViewById(R.id.checkbox)).setVisibility(View.VISIBLE);
    }

    public final void setCheckBoxListenerEmail(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        Intrinsics.checkNotNullParameter(onCheckedChangeListener, "listener");
        ((CheckBox)this._$_findCachedViewById(R.id.emailCheckbox)).setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * Same listener behaviour as setCheckBoxChecked, applied to the email checkbox and the
     * listener from setCheckBoxListenerEmail; visibility is not touched.
     */
    public final void setEmailCheckBoxChecked(boolean checked) {
        ((CheckBox)this._$_findCachedViewById(R.id.emailCheckbox)).setChecked(checked);
    }

    /**
     * n is a View visibility constant, and 0 is View.VISIBLE, so the progress bar and checkbox
     * swap: VISIBLE hides the checkbox, while INVISIBLE or GONE shows it, whether or not a
     * listener is set.
     */
    public final void setProgressVisibility(int n) {
        ((ProgressBar)this._$_findCachedViewById(R.id.progress)).setVisibility(n);
        if (n == 0) {
            ((CheckBox)this._$_findCachedViewById(R.id.checkbox)).setVisibility(View.GONE);
        } else {
            ((CheckBox)this._$_findCachedViewById(R.id.checkbox)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * n is a string resource id resolved by setText(int); setTitle below takes the same kind of
     * id.
     */
    public final void setSubTitle(int n) {
        ((TextView)this._$_findCachedViewById(R.id.subtitle)).setText(n);
    }

    public final void setTitle(int n) {
        ((TextView)this._$_findCachedViewById(R.id.title)).setText(n);
    }
}
