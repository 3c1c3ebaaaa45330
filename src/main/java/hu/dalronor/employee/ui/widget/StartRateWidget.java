/*
 * A card with a title and a rate button in the primary button style, inflated from
 * widget_start_rate. Tapping the button opens the company rating wizard on the main activity when
 * a user is logged in. It then locks the button for two seconds against repeated taps. Children
 * are memoized through getCachedView.
 */
package hu.dalronor.employee.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.settings.UserSession;
import app.util.ViewStyler;

import hu.dalronor.app.Application;
import hu.dalronor.app.FontRegistry;
import hu.dalronor.app.MainActivity;
import hu.dalronor.app.R;

import java.util.LinkedHashMap;
import java.util.Map;

import ratings.wizard.RateWizardCompanyFragment;

public final class StartRateWidget extends FrameLayout {
    public Map<Integer, View> views;

    public StartRateWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.views = new LinkedHashMap();
        initViews(context);
    }

    public StartRateWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.views = new LinkedHashMap();
        initViews(context);
    }

    private final void initViews(Context context) {
        View.inflate(context, R.layout.widget_start_rate, this);
        if (isInEditMode()) {
            return;
        }
        TextView title = (TextView) getCachedView(R.id.title);
        title.setTypeface(FontRegistry.mediumTypeface);
        TextView textView = (TextView) getCachedView(R.id.rateButton);
        textView.setTypeface(FontRegistry.boldTypeface);
        ViewStyler viewUtils = ViewStyler.INSTANCE;
        TextView rateButton = (TextView) getCachedView(R.id.rateButton);
        viewUtils.stylePrimaryButton(rateButton);
        ((TextView) getCachedView(R.id.rateButton)).setOnClickListener(view -> onRateClick(view));
    }

    /**
     * The button is made unclickable first, whether or not a user is logged in. A logged-out tap,
     * or a null main activity, pushes nothing but still starts the two-second lock.
     */
    private static final void onRateClick(View view) {
        view.setClickable(false);
        if (UserSession.getInstance().isLoggedIn()) {
            MainActivity mainActivity = Application.Companion.getInstance().getMainActivity();
            if (mainActivity != null) {
                mainActivity.pushFragment(new RateWizardCompanyFragment());
            }
        }
        // Ignore further taps for two seconds
        new Handler().postDelayed(() -> enableClick(view), 2000L);
    }

    /**
     * Called through a Handler created without a looper argument, so it runs on the looper of the
     * thread that handled the click.
     */
    private static final void enableClick(View view) {
        view.setClickable(true);
    }

    /**
     * Memoizes findViewById results that are not null; a missing id returns null without being
     * cached.
     */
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
}
