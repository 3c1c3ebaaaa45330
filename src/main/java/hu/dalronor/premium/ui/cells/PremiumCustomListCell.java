/*
 * Binds a JobItem into a premium list cell. setupWith fills the title, subtitle and urgent label,
 * loads the logo with Glide, and then rebuilds the tag row from the job's fields. A red new tag
 * appears when the new flag is 1, and an invitation tag appears when no first applicant is set. An
 * applicant-count tag is always added, and a match tag only for a positive percentage. Child views
 * are reached through an id-keyed cache filled on first lookup.
 */
package hu.dalronor.premium.ui.cells;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import hu.dalronor.app.R;
import hu.dalronor.employee.ui.widget.TagView;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import hu.dalronor.premium.network.entities.JobItem;

import hu.dalronor.app.FontRegistry;

public final class PremiumCustomListCell extends FrameLayout {
    public PremiumCustomListCell(Context context) {
        super(context);
        cachedViews = new LinkedHashMap();
        inflateLayout(context);
    }

    public PremiumCustomListCell(Context context, AttributeSet attr) {
        super(context, attr);
        cachedViews = new LinkedHashMap();
        inflateLayout(context);
    }

    public PremiumCustomListCell(Context context, AttributeSet attr, int id) {
        super(context, attr, id);
        cachedViews = new LinkedHashMap();
        inflateLayout(context);
    }

    private final void inflateLayout(Context context) {
        View.inflate(context, R.layout.premium_list_cell_custom_list, this);
    }

    /**
     * Example: a new flag of 0, a non-null first applicant, 3 applicants and a 0% match give a
     * single tag reading "3 jelentkező".
     */
    private final void setupTagsFor(JobItem job) {
        int i = R.id.tagsContainer;
        ((LinearLayout)findCachedView(i)).removeAllViews();
        // Only the exact value 1 counts; any other value adds no tag.
        if (job.getNewFlag() == 1) {
            Context context = getContext();
            TagView tagView = new TagView(context);
            String string = getContext().getString(R.string.tag_new);
            tagView.setTagStyle(string, R.drawable.premium_tag_red, getContext().getResources().getColor(android.R.color.white));


            ((TextView)tagView.getCachedView(R.id.title)).setTypeface(FontRegistry.boldTypeface);
            ((LinearLayout)findCachedView(i)).addView(tagView);
        }

        // The invitation tag appears only when getFirstApplicant returns null.
        if (job.getFirstApplicant() == null) {
            Context context2 = getContext();
            TagView tagView1 = new TagView(context2);
            String string2 = "Legyen az els\u0151 jelentkez\u0151k k\u00f6z\u00f6tt!";
            tagView1.setTagStyle(string2, R.drawable.premium_tag_whitebg_bluetxt, Color.parseColor("#6B47D1"));
            ((TextView)tagView1.getCachedView(R.id.title)).setTypeface(FontRegistry.boldTypeface);
            ((LinearLayout)findCachedView(i)).addView(tagView1);
        }

        Context context3 = getContext();
        TagView tagView2 = new TagView(context3);
        // This tag is always added, and the count is concatenated as is, so 0 gives "0
        // jelentkező".
        String string3 = job.getApplicantCount() + " jelentkez\u0151";
        tagView2.setTagStyle(string3, R.drawable.premium_tag_whitebg_bluetxt, Color.parseColor("#6B47D1"));
        ((TextView)tagView2.getCachedView(R.id.title)).setTypeface(FontRegistry.boldTypeface);
        ((LinearLayout)findCachedView(i)).addView(tagView2);
        // Zero or negative percentages add no tag.
        if (job.getMatchPercent() > 0) {
            Context context4 = getContext();
            TagView tagView3 = new TagView(context4);
            String string4 = job.getMatchPercent() + "% megfelel\u00e9s";
            tagView3.setTagStyle(string4, R.drawable.premium_tag_whitebg_bluetxt, Color.parseColor("#6B47D1"));
            ((TextView)tagView3.getCachedView(R.id.title)).setTypeface(FontRegistry.boldTypeface);
            ((LinearLayout)findCachedView(i)).addView(tagView3);
        }

        // 8dp bottom margin between tags
        int i2 = (int) TypedValue.applyDimension(1, 8, getResources().getDisplayMetrics());
        // -2 is WRAP_CONTENT. One params object is shared by every tag, so each gets the same 8dp
        // bottom margin; at density 2.0 that is 16px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        int childCount = ((LinearLayout)findCachedView(i)).getChildCount();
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
     * Typefaces are reapplied on every bind. The urgent label uses GONE, so it takes no space when
     * the job is not urgent.
     */
    public final void setupWith(JobItem job) {
        ((TextView)findCachedView(R.id.titleText)).setTypeface(FontRegistry.boldTypeface);
        ((TextView)findCachedView(R.id.subtitleText)).setTypeface(FontRegistry.regularTypeface);
        ((TextView)findCachedView(R.id.urgentLabel)).setTypeface(FontRegistry.boldTypeface);
        ((TextView)findCachedView(R.id.titleText)).setText(job.getTitle());
        ((TextView)findCachedView(R.id.subtitleText)).setText(job.getSubtitle());
        ((TextView)findCachedView(R.id.urgentLabel)).setVisibility(job.isUrgent() ? View.VISIBLE : View.GONE);
        Context context = getContext();
        // Kotlin's checkNotNull throws if the context is null, so Glide is never handed a null
        // context.
        Intrinsics.checkNotNull(context);
        // One drawable serves as the placeholder while loading, the error image when loading fails
        // and the fallback when the URL is null, so a job without a logo still shows an image.
        Glide.with(context).load(job.getLogoUrl())
                .apply(new RequestOptions().placeholder(R.drawable.placeholder).error(R.drawable.placeholder).fallback(R.drawable.placeholder))
                .into((ImageView)findCachedView(R.id.logoImage));
        setupTagsFor(job);
    }

    /**
     * Has no initializer; each constructor assigns it before inflateLayout runs.
     */
    public Map cachedViews;
}
