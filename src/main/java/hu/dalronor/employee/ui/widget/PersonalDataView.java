/*
 * A row with an icon, a data text and a suffix text, inflated from widget_personal_data; both
 * texts get the medium typeface outside the layout editor. Children are looked up with
 * findViewById on every call, and the views map is never written here. The two text setters share
 * one rule that blanks empty input and any text containing "null".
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

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.text.StringsKt;
import resources.Typefaces;

public final class PersonalDataView extends FrameLayout {
    public Map<Integer, View> views;

    public PersonalDataView(Context context) {
        super(context);
        this.views = new LinkedHashMap();
        initViews(context);
    }

    public PersonalDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.views = new LinkedHashMap();
        initViews(context);
    }

    public PersonalDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.views = new LinkedHashMap();
        initViews(context);
    }

    private final void initViews(Context context) {
        View.inflate(context, R.layout.widget_personal_data, this);
        if (isInEditMode()) {
            return;
        }
        TextView dataView = (TextView) findViewById(R.id.text_data);
        dataView.setTypeface(Typefaces.INSTANCE.getMedium());
        TextView suffixView = (TextView) findViewById(R.id.suffix);
        suffixView.setTypeface(Typefaces.INSTANCE.getMedium());
    }

    public final void setIcon(int iconId) {
        ((ImageView) findViewById(R.id.icon)).setImageResource(iconId);
    }

    /**
     * Empty or null input, or any text containing the lowercase substring "null", clears the
     * suffix. The match is case-sensitive, so "null" and "5 null" both give "", while "NULL" is
     * shown as is.
     */
    public final void setSuffix(String suffixStr) {
        if (TextUtils.isEmpty(suffixStr) || StringsKt.contains(suffixStr, "null", false)) {
            ((TextView) findViewById(R.id.suffix)).setText("");
        } else {
            ((TextView) findViewById(R.id.suffix)).setText(suffixStr);
        }
    }

    /**
     * Same rule as setSuffix: "" for empty input or for text containing "null", otherwise the text
     * unchanged.
     */
    public final void setTextData(String textData) {
        boolean isEmpty = TextUtils.isEmpty(textData);
        if (isEmpty || StringsKt.contains(textData, "null", false)) {
            ((TextView) findViewById(R.id.text_data)).setText("");
        } else {
            ((TextView) findViewById(R.id.text_data)).setText(textData);
        }
    }
}
