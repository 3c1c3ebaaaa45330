/*
 * A FrameLayout that inflates its own placeholder layout and shows a plain-text message with an
 * icon. The three constructors differ only in which FrameLayout constructor they call; each sets
 * up the view cache and then runs init, which inflates the layout and, unless shown in a
 * layout-editor preview, sets the regular app font on the text child. setContent replaces the
 * message and icon each time it is called.
 */
package hu.dalronor.employee.ui.widget;

import android.content.Context;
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

public final class EmptyLanguagesBlockView extends FrameLayout {
    /**
     * Id-to-view map read and filled by _$_findCachedViewById; created in every constructor before
     * init.
     */
    public Map _$_findViewCache;

    public EmptyLanguagesBlockView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        this._$_findViewCache = new LinkedHashMap();
        this.init(context);
    }

    public EmptyLanguagesBlockView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        this._$_findViewCache = new LinkedHashMap();
        this.init(context);
    }

    public EmptyLanguagesBlockView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this._$_findViewCache = new LinkedHashMap();
        this.init(context);
    }

    private final void init(Context context) {
        // Inflating with this as the parent makes the layout's views children of this view, which
        // lets findViewById locate R.id.text and R.id.icon.
        View.inflate((Context)context, (int)R.layout.widget_empty_languages_block, this);
        // Preview rendering returns early and skips the custom font.
        if (this.isInEditMode()) {
            return;
        }
        ((TextView)this.findViewById(R.id.text)).setTypeface(AppFonts.INSTANCE.getRegularFont());
    }

    // Looks up a child view by id and caches the result
    public View _$_findCachedViewById(int n) {
        // A cached view is returned directly; otherwise the tree is searched and only a found view
        // is cached, so an id that is not present is never cached and is searched again on each
        // call.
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
     * The check throws on a null text before any view changes; n is treated as a drawable resource
     * id.
     */
    public final void setContent(String string, int n) {
        Intrinsics.checkNotNullParameter(string, "text");
        ((TextView)this.findViewById(R.id.text)).setText((CharSequence)string);
        ((ImageView)this.findViewById(R.id.icon)).setImageResource(n);
    }
}
