/*
 * A collapsible question-and-answer row: tapping the title block shows or hides the description,
 * swaps the arrow icon, switches the title between medium and regular fonts and toggles a
 * separator. init inflates the layout, sets fonts, looks up the four child views once and captures
 * them in the click lambda, so later clicks act on those same instances. The open or closed state
 * lives only in the description's visibility; no field stores it. setTitle and setDesc fill the
 * two texts from string resources.
 */
package hu.dalronor.employee.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hu.dalronor.app.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import u7.AppFonts;

public final class FaqView extends FrameLayout {
    public Map _$_findViewCache;

    public FaqView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        this._$_findViewCache = new LinkedHashMap();
        this.init(context);
    }

    public FaqView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        this._$_findViewCache = new LinkedHashMap();
        this.init(context);
    }

    private final void init(Context context) {
        View.inflate((Context)context, (int)R.layout.widget_faq, this);
        // In a layout-editor preview init returns before the fonts and the click listener are set,
        // so the row does not toggle there.
        if (this.isInEditMode()) {
            return;
        }
        TextView titleView = (TextView)this.findViewById(R.id.title);
        AppFonts appFonts = AppFonts.INSTANCE;
        titleView.setTypeface(appFonts.getRegularFont());
        ImageView imageView = (ImageView)this.findViewById(R.id.icon);
        Separator2View separator2View = (Separator2View)this.findViewById(R.id.separator);
        TextView descView = (TextView)this.findViewById(R.id.desc);
        descView.setTypeface(appFonts.getRegularFont());
        ((LinearLayout)this.findViewById(R.id.title_block)).setOnClickListener((v) -> {
           toggleDescription(descView,titleView,imageView,separator2View,v);
        });
    }

    private final static void toggleDescription(TextView description, TextView titleText, ImageView iconView, Separator2View separatorView, View view) {
        // Only GONE counts as collapsed: a description that is VISIBLE or INVISIBLE is treated as
        // open, so the first tap on an INVISIBLE description sets it to GONE.
        if (description.getVisibility() == View.GONE) {
            titleText.setTypeface(AppFonts.INSTANCE.getMediumFont());
            description.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.ic_spinner_up);
            // A separator set to INVISIBLE is never changed in either branch, so it stays hidden
            // whatever the row state; otherwise it is hidden while the description shows and shown
            // while it is collapsed.
            if (separatorView.getVisibility() != View.INVISIBLE) {
                separatorView.setVisibility(View.GONE);
            }
        } else {
            titleText.setTypeface(AppFonts.INSTANCE.getRegularFont());
            description.setVisibility(View.GONE);
            iconView.setImageResource(R.drawable.ic_spinner_down);
            if (separatorView.getVisibility() != View.INVISIBLE) {
                separatorView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * resId is a string resource id.
     */
    public final void setDesc(int resId) {
        ((TextView)this.findViewById(R.id.desc)).setText(resId);
    }

    /**
     * resId must be a string resource id; setText(int) resolves it through the resources.
     */
    public final void setTitle(int resId) {
        ((TextView)this.findViewById(R.id.title)).setText(resId);
    }
}
