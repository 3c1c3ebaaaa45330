/*
 * A FrameLayout row that summarises one saved search as a keyword line and a location line. init
 * inflates the layout and, outside layout-editor preview, sets a medium font on the keyword and a
 * light font on the location. setLastSearch chooses each line's text from the SearchItem,
 * resolving numeric ids to names through ParameterRepository, and then tags the whole row with the
 * item.
 */
package hu.dalronor.employee.ui.widget;

import a8.CityItem;
import a8.LookupItem;
import a8.ParameterRepository;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import hu.dalronor.app.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import n8.SearchItem;

import kotlin.text.StringsKt;

import u7.AppFonts;

public final class LastSearchView extends FrameLayout {
    public Map _$_findViewCache;

    public LastSearchView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        this._$_findViewCache = new LinkedHashMap();
        this.init(context);
    }

    public LastSearchView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        this._$_findViewCache = new LinkedHashMap();
        this.init(context);
    }

    public LastSearchView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this._$_findViewCache = new LinkedHashMap();
        this.init(context);
    }

    private final void init(Context context) {
        View.inflate((Context)context, (int)R.layout.widget_last_search_item, this);
        if (this.isInEditMode()) {
            return;
        }
        ((TextView)this.findViewById(R.id.keyword)).setTypeface(AppFonts.INSTANCE.getMediumFont());
        ((TextView)this.findViewById(R.id.location)).setTypeface(AppFonts.INSTANCE.getLightFont());
    }

    public final void setLastSearch(SearchItem searchItem) {
        Intrinsics.checkNotNullParameter(searchItem, "searchItem");
        TextView keywordView = (TextView)this.findViewById(R.id.keyword);
        TextView locationView = (TextView)this.findViewById(R.id.location);
        String keyword = searchItem.getKeyword();
        // Null and empty keywords both fall back to the last_search_something string resource.
        if (TextUtils.isEmpty((CharSequence)keyword)) {
            keywordView.setText((CharSequence)this.getContext().getString(R.string.last_search_something));
        } else {
            keywordView.setText((CharSequence)keyword);
        }
        // Location precedence: a non-empty regionIds wins; otherwise an empty location gives the
        // last_search_somewhere resource; otherwise non-empty lookupIds are resolved to names;
        // otherwise location is shown as stored. lookupIds are read only when location is
        // non-empty.
        if (TextUtils.isEmpty((CharSequence)searchItem.getRegionIds())) {
            if (TextUtils.isEmpty((CharSequence)searchItem.getLocation())) {
                locationView.setText((CharSequence)this.getContext().getString(R.string.last_search_somewhere));
            } else if (!TextUtils.isEmpty((CharSequence)searchItem.getLookupIds())) {
                StringBuilder stringBuilder = new StringBuilder();
                String lookupIds = searchItem.getLookupIds();
                Intrinsics.checkNotNull(lookupIds);
                // Ids are split on commas only and each piece goes to Integer.parseInt, so they
                // must be bare digits: "3, 7" throws NumberFormatException on " 7".
                for (String id : (List<String>) StringsKt.split(lookupIds, new String[]{","}, false, 0)) {
                    LookupItem lookupItem = ParameterRepository.INSTANCE.findLookup(Integer.parseInt(id));
                    // Unknown ids are skipped, and the separator is added only before the second
                    // and later names. Example: "3,7,9" with 7 unknown yields the names of 3 and 9
                    // joined by ", "; if no id is known, the line becomes empty.
                    if (lookupItem == null) continue;
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(", ");
                    }
                    stringBuilder.append(lookupItem.getName());
                }
                locationView.setText((CharSequence)stringBuilder.toString());
            } else {
                locationView.setText((CharSequence)searchItem.getLocation());
            }
        } else {
            String regionIds = searchItem.getRegionIds();
            Intrinsics.checkNotNull(regionIds);
            List list = StringsKt.split(regionIds, new String[]{","}, false, 0);
            // Only the first region id is used, even when several are listed.
            CityItem cityItem = ParameterRepository.INSTANCE.findCity(Integer.parseInt((String) list.get(0)));
            // If the city is not found, the location text is left unchanged, which on a reused row
            // keeps the earlier value.
            if (cityItem != null) {
                locationView.setText((CharSequence)cityItem.getName());
            }
        }
        // Storing the item on the row itself lets a click handler on this view read back which
        // search was chosen.
        this.setTag(R.id.tag_data, (Object)searchItem);
    }
}
