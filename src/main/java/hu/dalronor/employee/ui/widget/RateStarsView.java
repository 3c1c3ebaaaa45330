/*
 * A titled star rating row with an info icon, inflated from widget_rate_stars. setUp fills the
 * title, stores the text for the info dialog and wires a listener that learns only whether a
 * change came from the user. isRatingChanged compares the whole-star value on the bar with the
 * baseline that setRating stored. Children are memoized through getCachedView.
 */
package hu.dalronor.employee.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import app.util.AppUtils;
import hu.dalronor.app.FontRegistry;
import hu.dalronor.app.R;
import hu.dalronor.app.util.AdActions;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RateStarsView extends FrameLayout {
    /**
     * Baseline for isRatingChanged; only setRating writes it, so it stays 0 until then.
     */
    private int currentRating;
    /**
     * Text for the info dialog; null until setUp stores it.
     */
    private String infoStr;
    public Map<Integer, View> views;

    public RateStarsView(Context context) {
        super(context);
        this.views = new LinkedHashMap();
        initViews(context);
    }

    public RateStarsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.views = new LinkedHashMap();
        initViews(context);
    }

    private final void initViews(final Context context) {
        View.inflate(context, R.layout.widget_rate_stars, this);
        if (isInEditMode()) {
            return;
        }
        TextView title = (TextView) getCachedView(R.id.title);
        title.setTypeface(FontRegistry.boldTypeface);
        AppUtils screenUtils = AppUtils.INSTANCE;
        // Example, if dpToPxInt gives 192 for 64 and 66 for 22 on a 1080 px wide screen:
        // separation = (1080 - 66 - 192 - 5*66) / 5 = 492 / 5 = 98 px after integer division.
        int reservedWidth = screenUtils.dpToPxInt(context, 64);
        int starSize = screenUtils.dpToPxInt(context, 22);
        ((SimpleRatingBar) getCachedView(R.id.ratingBar)).setStarSize(22.0F, TypedValue.COMPLEX_UNIT_DIP);
        // Spread the five stars over the width left after the reserved space
        ((SimpleRatingBar) getCachedView(R.id.ratingBar)).setStarsSeparation((screenUtils.getScreenWidth() - starSize - reservedWidth - starSize * 5) / 5, TypedValue.COMPLEX_UNIT_PX);
        final RateStarsView rateStarsView = this;
        ((ImageView) getCachedView(R.id.info)).setOnClickListener(view -> onInfoClick(context, rateStarsView, view));
    }

    /**
     * Passes the title text shown at click time and infoStr, which is null if setUp has not run,
     * to showGeneralInfo.
     */
    private static final void onInfoClick(Context context, RateStarsView rateStarsView, View view) {
        AdActions appActions = AdActions.INSTANCE;
        String title = ((TextView) rateStarsView.getCachedView(R.id.title)).getText().toString();
        String info = rateStarsView.infoStr;
        appActions.showGeneralInfo(context, title, info);
    }

    /**
     * The rating value is dropped and the listener gets only fromUser, so callers read the value
     * with getRating.
     */
    private static final void onRatingChanged(Function1<? super Boolean, Unit> changeListener, SimpleRatingBar ratingBar, float rating, boolean fromUser) {
        changeListener.invoke(fromUser);
    }

    public View getCachedView(int id) {
        Map<Integer, View> map = this.views;
        View view = map.get(Integer.valueOf(id));
        if (view == null) {
            View foundView = findViewById(id);
            if (foundView != null) {
                map.put(Integer.valueOf(id), foundView);
                view = foundView;
            } else {
                view = null;
            }
        }
        return view;
    }

    /**
     * The bar's float rating is truncated, so a half star such as 3.5 reports 3.
     */
    public final int getRating() {
        return (int) ((SimpleRatingBar) getCachedView(R.id.ratingBar)).getRating();
    }

    /**
     * After setRating(4), a user moving the bar to 2 makes this true, and moving it back to 4
     * makes it false. setUp does not write currentRating, so setUp with 4 and no setRating call
     * compares 4 with 0.
     */
    public final boolean isRatingChanged() {
        return this.currentRating != getRating();
    }

    public final void setRating(int rating) {
        this.currentRating = rating;
        ((SimpleRatingBar) getCachedView(R.id.ratingBar)).setRating(rating);
    }

    public final void setUp(String titleStr, String infoStr, int rating, final Function1<? super Boolean, Unit> changeListener) {
        ((TextView) getCachedView(R.id.title)).setText(titleStr);
        this.infoStr = infoStr;
        ((SimpleRatingBar) getCachedView(R.id.ratingBar)).setOnRatingBarChangeListener((ratingBar, ratingValue, fromUser) -> onRatingChanged(changeListener, ratingBar, ratingValue, fromUser));
        ((SimpleRatingBar) getCachedView(R.id.ratingBar)).setRating(rating);
    }

    public RateStarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.views = new LinkedHashMap();
        initViews(context);
    }
}
