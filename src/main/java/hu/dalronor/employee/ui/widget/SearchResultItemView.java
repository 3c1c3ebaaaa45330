/*
 * Binds one autocomplete result. The item text is shown bold, with each case-insensitive match of
 * the search string switched to the regular typeface. A type key is mapped to a localized label.
 * Views are looked up with findViewById on each call.
 */
package hu.dalronor.employee.ui.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import hu.dalronor.app.R;
import hu.dalronor.app.ui.widget.CustomTypefaceSpan;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.text.StringsKt;
import resources.Typefaces;

public final class SearchResultItemView extends FrameLayout {
    public Map<Integer, View> views;

    public SearchResultItemView(Context context) {
        super(context);
        this.views = new LinkedHashMap();
        initViews(context);
    }

    public SearchResultItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.views = new LinkedHashMap();
        initViews(context);
    }

    public SearchResultItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.views = new LinkedHashMap();
        initViews(context);
    }

    private final void initViews(Context context) {
        View.inflate(context, R.layout.widget_search_result_item, this);
        if (isInEditMode()) {
            return;
        }
        TextView titleView = (TextView) findViewById(R.id.item);
        titleView.setTypeface(Typefaces.INSTANCE.getBold());
        TextView typeView = (TextView) findViewById(R.id.type);
        typeView.setTypeface(Typefaces.INSTANCE.getMedium());
    }

    public final void bindResult(String text, String searchStr, String type) {
        TextView titleView = (TextView) findViewById(R.id.item);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The empty check keeps "" out of the loop: indexOf of "" returns the start index and a
        // step of length 0 would never move on.
        if (!TextUtils.isEmpty(searchStr)) {
            // Set every case-insensitive match of the search text in the regular typeface
            int index = 0;
            // The loop ends when indexOf returns -1. For text "Java dev (java)" and search "java",
            // spans cover 0-4 and 10-14, then the search from 14 finds nothing. Matches never
            // overlap, because the search resumes after each one, so "aaa" searched for "aa" marks
            // only 0-2.
            while (true) {
                if (index <= -1) {
                    break;
                }
                index = StringsKt.indexOf(text, searchStr, index, true);
                if (index > -1) {
                    builder.setSpan(new CustomTypefaceSpan("", Typefaces.INSTANCE.getRegular()), index, index + searchStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    index += searchStr.length();
                }
            }
        }
        titleView.setText(builder);
        TextView typeView = (TextView) findViewById(R.id.type);
        // An empty or null type hides the label with INVISIBLE, which keeps its space in the
        // layout.
        if (TextUtils.isEmpty(type)) {
            typeView.setVisibility(View.INVISIBLE);
            return;
        }
        typeView.setVisibility(View.VISIBLE);
        // The four known keys map to string resources; any other non-empty value is shown as
        // given.
        if (type.contentEquals("position")) {
            typeView.setText(getContext().getString(R.string.autocomplete_type_position));
            return;
        }
        if (type.contentEquals("employer")) {
            typeView.setText(getContext().getString(R.string.autocomplete_type_employer));
            return;
        }
        if (type.contentEquals("skill")) {
            typeView.setText(getContext().getString(R.string.autocomplete_type_skill));
            return;
        }
        if (type.contentEquals("category")) {
            typeView.setText(getContext().getString(R.string.autocomplete_type_category));
            return;
        }
        typeView.setText(type);
    }
}
