/*
 * A FrameLayout showing a placeholder message with an icon from its own inflated layout. Every
 * constructor creates the view cache map and then calls init, which inflates the layout and
 * applies the regular app font to the text child, except in a layout-editor preview. setContent
 * sets the text and icon and may be called again to replace them.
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

public final class EmptyProfileBlockView extends FrameLayout {
    public Map _$_findViewCache;

    public EmptyProfileBlockView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        this._$_findViewCache = new LinkedHashMap();
        this.init(context);
    }

    public EmptyProfileBlockView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        this._$_findViewCache = new LinkedHashMap();
        this.init(context);
    }

    public EmptyProfileBlockView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this._$_findViewCache = new LinkedHashMap();
        this.init(context);
    }

    private final void init(Context context) {
        // The layout is attached to this view, so the lookups below find its text and icon
        // children.
        View.inflate((Context)context, (int)R.layout.widget_empty_profile_block, this);
        // When rendered in a layout-editor preview the font setup is skipped.
        if (this.isInEditMode()) {
            return;
        }
        ((TextView)this.findViewById(R.id.text)).setTypeface(AppFonts.INSTANCE.getRegularFont());
    }

    /**
     * The string overwrites the displayed text and n, a drawable resource id, replaces the icon; a
     * null string fails the parameter check before anything changes.
     */
    public final void setContent(String string, int n) {
        Intrinsics.checkNotNullParameter(string, "text");
        ((TextView)this.findViewById(R.id.text)).setText((CharSequence)string);
        ((ImageView)this.findViewById(R.id.icon)).setImageResource(n);
    }
}
