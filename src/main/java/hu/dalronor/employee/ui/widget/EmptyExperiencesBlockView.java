/*
 * A FrameLayout that inflates a fixed placeholder layout into itself and shows a caller-supplied
 * styled message next to an icon. Each constructor creates the view cache map and then calls init,
 * which inflates the layout and, outside layout-editor preview, applies the regular app font to
 * the text child. setContent then fills the text and icon, and each later call replaces the
 * earlier content.
 */
package hu.dalronor.employee.ui.widget;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import hu.dalronor.app.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import u7.AppFonts;

public final class EmptyExperiencesBlockView extends FrameLayout {
    /**
     * Map from view id to child view, filled lazily by _$_findCachedViewById; every constructor
     * assigns it before init runs.
     */
    public Map _$_findViewCache;

    public EmptyExperiencesBlockView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        this._$_findViewCache = new LinkedHashMap();
        this.init(context);
    }

    public EmptyExperiencesBlockView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        this._$_findViewCache = new LinkedHashMap();
        this.init(context);
    }

    public EmptyExperiencesBlockView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this._$_findViewCache = new LinkedHashMap();
        this.init(context);
    }

    private final void init(Context context) {
        // Passing this as the root attaches the inflated children directly to this FrameLayout, so
        // the findViewById calls below can find them.
        View.inflate(context, R.layout.widget_empty_experiences_block, this);
        // In a layout-editor preview init stops here, so the text keeps the typeface set in the
        // layout.
        if (this.isInEditMode()) {
            return;
        }
        ((TextView)this.findViewById(R.id.text)).setTypeface(AppFonts.INSTANCE.getRegularFont());
    }

    // Looks up a child view by id and caches the result
    public View _$_findCachedViewById(int n) {
        // On a hit the stored view is returned without searching the tree; on a miss findViewById
        // runs and only a non-null result is stored, so an absent id is searched again on every
        // call. Example: the first call for R.id.text searches and stores, and the second returns
        // the stored view.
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
     * The SpannableString is set as is, so any spans it carries show in the TextView; n is passed
     * to setImageResource as a drawable resource id.
     */
    public final void setContent(SpannableString spannableString, int n) {
        Intrinsics.checkNotNullParameter(spannableString, "text");
        ((TextView)this.findViewById(R.id.text)).setText((CharSequence)spannableString);
        ((ImageView)this.findViewById(R.id.icon)).setImageResource(n);
    }
}
