/*
 * Renders a premium job list cell whose tag row holds a fixed set of tags that come from no job
 * data. bind rebuilds the row from scratch: it clears the container, adds a red tag with the
 * new-job string resource and three purple-text tags with hard-coded labels, gives each tag the
 * same bottom margin and shows the tag row. Child views are reached through an id-keyed cache.
 */
package hu.dalronor.premium.ui.cells;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import hu.dalronor.app.R;
import hu.dalronor.employee.ui.widget.TagView;

import java.util.LinkedHashMap;
import java.util.Map;

import hu.dalronor.app.FontRegistry;

public final class PremiumCareerJobListCell extends FrameLayout {
    public PremiumCareerJobListCell(Context context) {
        super(context);
        cachedViews = new LinkedHashMap();
        inflateLayout(context);
    }

    public PremiumCareerJobListCell(Context context, AttributeSet attr) {
        super(context, attr);
        cachedViews = new LinkedHashMap();
        inflateLayout(context);
    }

    public PremiumCareerJobListCell(Context context, AttributeSet attr, int id) {
        super(context, attr, id);
        cachedViews = new LinkedHashMap();
        inflateLayout(context);
    }

    /**
     * Inflates into this frame, so the layout's ids are found by findViewById on this view.
     */
    private final void inflateLayout(Context context) {
        View.inflate(context, R.layout.premium_list_cell_career_job, this);
    }


    /**
     * Clearing the container first keeps repeated bind calls from stacking duplicate tags.
     */
    private final void setupTags() {
        int i = R.id.tagsContainer;
        ((LinearLayout)findCachedView(i)).removeAllViews();

        Context context = getContext();
        TagView tagView = new TagView(context);
        String string = getContext().getString(R.string.tag_new);
        tagView.setTagStyle(string, R.drawable.premium_tag_red, getContext().getResources().getColor(android.R.color.white));

        FontRegistry typefaces = FontRegistry.INSTANCE;
        ((TextView)tagView.getCachedView(R.id.title)).setTypeface(typefaces.getBoldTypeface());
        ((LinearLayout)findCachedView(i)).addView(tagView);
        Context context2 = getContext();
        TagView tagView1 = new TagView(context2);
        tagView1.setTagStyle("Legyen az els\u0151 jelentkez\u0151k k\u00f6z\u00f6tt!", R.drawable.premium_tag_whitebg_bluetxt, Color.parseColor("#6B47D1"));
        ((TextView)tagView1.getCachedView(R.id.title)).setTypeface(typefaces.getBoldTypeface());
        ((LinearLayout)findCachedView(i)).addView(tagView1);
        Context context3 = getContext();
        TagView tagView2 = new TagView(context3);
        // The applicant count of 5 and the 50% match below are fixed here, whereas
        // PremiumCustomListCell reads them from the job.
        tagView2.setTagStyle("5 jelentkez\u0151", R.drawable.premium_tag_whitebg_bluetxt, Color.parseColor("#6B47D1"));
        ((TextView)tagView2.getCachedView(R.id.title)).setTypeface(typefaces.getBoldTypeface());
        ((LinearLayout)findCachedView(i)).addView(tagView2);
        Context context4 = getContext();
        TagView tagView3 = new TagView(context4);
        tagView3.setTagStyle("50% megfelel\u00e9s", R.drawable.premium_tag_whitebg_bluetxt, Color.parseColor("#6B47D1"));
        ((TextView)tagView3.getCachedView(R.id.title)).setTypeface(typefaces.getBoldTypeface());
        ((LinearLayout)findCachedView(i)).addView(tagView3);
        // 8dp bottom margin between tags
        int i2 = (int) TypedValue.applyDimension(1, 8, getResources().getDisplayMetrics());
        // -2 is WRAP_CONTENT for both width and height. This single params object is given to
        // every tag, so all tags share one instance and the same margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        int childCount = ((LinearLayout)findCachedView(i)).getChildCount();
        // Example: at display density 3.0, the 8dp margin becomes 24px below each of the four
        // tags.
        for (int i3 = 0; i3 < childCount; i3++) {
            View childAt = ((LinearLayout)findCachedView(R.id.tagsContainer)).getChildAt(i3);
            layoutParams.setMargins(0, 0, 0, i2);
            childAt.setLayoutParams(layoutParams);
        }

        ((LinearLayout)findCachedView(R.id.tagsLayout)).setVisibility(0);
    }

    /**
     * Found views are cached by id. A missing id is not cached, so each call searches again and
     * returns null.
     */
    public View findCachedView(int id) {
        Map allViewsWithIds = this.cachedViews;
        View resultV = (View) allViewsWithIds.get(Integer.valueOf(id));
        if (resultV == null) {
            resultV = findViewById(id);
            if (resultV != null) {
                allViewsWithIds.put(Integer.valueOf(id), resultV);
            } else {
                resultV = null;
            }
        }
        return resultV;
    }

    /**
     * Takes no data because the tags shown are fixed.
     */
    public final void bind() {
        setupTags();
    }

    /**
     * Has no initializer; each constructor assigns it before inflateLayout runs.
     */
    public Map cachedViews;
}
