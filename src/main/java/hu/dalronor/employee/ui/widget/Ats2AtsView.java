/*
 * Displays a title and HTML text with an acceptance checkbox. showHtml renders the markup with
 * tappable links, and isAccepted reports the checkbox state. Children are found once and then kept
 * in viewCache by findCachedView.
 */
package hu.dalronor.employee.ui.widget;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import hu.dalronor.app.R;

import java.util.LinkedHashMap;
import java.util.Map;

import u7.AppFonts;

/**
 * View showing HTML text with an acceptance checkbox
 */
public final class Ats2AtsView extends FrameLayout {


    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public Ats2AtsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public Ats2AtsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews(context);
    }

    private void setupViews(Context context)
    {
        inflate(context, R.layout.widget_ats_2_ats, this);

        // The preview skips the font setup.
        if (isInEditMode()) {
            return;

        }

        ((TextView) findCachedView(R.id.ats2AtsTitle)).setTypeface(AppFonts.INSTANCE.bold());
        ((TextView) findCachedView(R.id.ats2AtsText)).setTypeface(AppFonts.INSTANCE.bold());

    }

    /**
     * Misses are not cached, so a missing id is looked up again on each call.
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


    /**
     * Without LinkMovementMethod, links produced by Html.fromHtml would be displayed but would not
     * respond to taps.
     */
    public void showHtml(String htmlString)
    {
        ((TextView)findCachedView(R.id.ats2AtsText)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView)findCachedView(R.id.ats2AtsText)).setText(Html.fromHtml(htmlString));

    }

    /**
     * Reads the live checkbox state; this view stores no acceptance value of its own.
     */
    public boolean isAccepted()
    {
        return ((CheckBox)findCachedView(R.id.ats2AtsCheckBox)).isChecked();
    }
}
