/*
 * A FrameLayout that pairs a title taken from a string resource with a free-text value, both in
 * the regular app font. Each constructor creates the view cache and calls init, which inflates the
 * layout into this view and, outside layout-editor preview, sets the font on both text children.
 * setExpectation then fills the two views and can be called again to replace them.
 */
package hu.dalronor.employee.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import hu.dalronor.app.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import u7.AppFonts;

public final class ExpectationView extends FrameLayout {
    public Map _$_findViewCache;

    public ExpectationView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        this._$_findViewCache = new LinkedHashMap();
        this.init(context);
    }

    public ExpectationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        this._$_findViewCache = new LinkedHashMap();
        this.init(context);
    }

    public ExpectationView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this._$_findViewCache = new LinkedHashMap();
        this.init(context);
    }

    private final void init(Context context) {
        // Inflation attaches the title and expectation views to this layout, which the later
        // findViewById calls rely on.
        View.inflate(context, R.layout.widget_expectation, this);
        // Preview rendering stops here, so neither text view gets the custom font.
        if (this.isInEditMode()) {
            return;
        }
        ((TextView)this.findViewById(R.id.title)).setTypeface(AppFonts.INSTANCE.getRegularFont());
        ((TextView)this.findViewById(R.id.expectation)).setTypeface(AppFonts.INSTANCE.getRegularFont());
    }

    /**
     * Argument order is the resource id first, then the text. The int overload of setText resolves
     * titleRes as a string resource, so a raw number here must be a valid resource id.
     */
    public final void setExpectation(int titleRes, String expectation) {
        // The check runs before any view is touched, so a null string leaves both texts unchanged.
        Intrinsics.checkNotNullParameter(expectation, "expectationStr");
        TextView titleView = (TextView)this.findViewById(R.id.title);
        TextView expectationView = (TextView)this.findViewById(R.id.expectation);
        // The title and the value are written independently, so a bad titleRes throws before the
        // value text is updated.
        titleView.setText(titleRes);
        expectationView.setText((CharSequence)expectation);
    }
}
