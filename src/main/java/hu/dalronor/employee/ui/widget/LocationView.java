/*
 * A FrameLayout row showing a location text and an icon used to set the location. init inflates
 * the layout and, outside layout-editor preview, stores the icon in mLocationIcon and gives the
 * text the regular font. getMLocationIcon exposes that icon, and setLocation writes the text,
 * blanking values that carry no location.
 */
package hu.dalronor.employee.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import hu.dalronor.app.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.text.StringsKt;

import u7.AppFonts;

public final class LocationView extends FrameLayout {
    /**
     * Assigned only in init and through setMLocationIcon; read it through getMLocationIcon, which
     * throws while it is still null.
     */
    public ImageView mLocationIcon;
    public Map _$_findViewCache;

    public LocationView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        this._$_findViewCache = new LinkedHashMap();
        this.init(context);
    }

    public LocationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        this._$_findViewCache = new LinkedHashMap();
        this.init(context);
    }

    public LocationView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this._$_findViewCache = new LinkedHashMap();
        this.init(context);
    }

    private final void init(Context context) {
        View.inflate(context, R.layout.widget_location, this);
        // Returning here in a layout-editor preview also leaves mLocationIcon unset, so
        // getMLocationIcon throws in that mode.
        if (this.isInEditMode()) {
            return;
        }
        View view = this.findViewById(R.id.set_location);
        // Throws right away if the layout lacks R.id.set_location, so null is never stored.
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.set_location)");
        this.setMLocationIcon((ImageView)view);
        ((TextView)this.findViewById(R.id.location)).setTypeface(AppFonts.INSTANCE.getRegularFont());
    }

    /**
     * Throws UninitializedPropertyAccessException when the field is unset instead of handing back
     * null.
     */
    public final ImageView getMLocationIcon() {
        ImageView imageView = this.mLocationIcon;
        if (imageView != null) {
            return imageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mLocationIcon");
        return null;
    }

    public final void setLocation(String string) {
        // Null, empty and the literal text "null" all clear the field; the comparison is
        // case-sensitive, so "NULL" or "Null" are displayed as given.
        if (!TextUtils.isEmpty((CharSequence)string) && !StringsKt.equals(string, "null", false)) {
            ((TextView)this.findViewById(R.id.location)).setText((CharSequence)string);
        } else {
            ((TextView)this.findViewById(R.id.location)).setText((CharSequence)"");
        }
    }

    public final void setMLocationIcon(ImageView imageView) {
        // Rejects null, so once set the field never goes back to null.
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.mLocationIcon = imageView;
    }
}
