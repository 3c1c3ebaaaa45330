/*
 * Button-like FrameLayout inflated with an icon and a title. The title's touch listener shows a
 * pressed background while touched and fires this view's click when the touch ends inside the
 * title. The setters change the icon from a resource or a URL, set the title text, and set the
 * text size from a dimension resource.
 */
package hu.dalronor.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import g8.AppActions;

import hu.dalronor.app.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import u7.AppFonts;

public final class IconButtonCompanyView extends FrameLayout {
    public Map cache;

    public IconButtonCompanyView(Context context) {
        super(context);
        cache = new LinkedHashMap();
        initView(context);
    }

    public IconButtonCompanyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cache = new LinkedHashMap();
        initView(context);
    }

    public IconButtonCompanyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cache = new LinkedHashMap();
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.widget_icon_button_company, this);
        // In the layout editor the custom font and the touch handling are skipped, and only the
        // inflated layout is shown.
        if (isInEditMode()) {
            return;
        }
        final TextView view = findViewById(R.id.title);
        view.setTypeface(AppFonts.Companion.getFont());
        // Returning true on ACTION_DOWN makes the title receive the later UP and CANCEL events of
        // the same gesture.
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                view.setBackgroundResource(R.drawable.background_button_blue_empty_clicked);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                view.setBackgroundResource(R.drawable.background_button_blue_empty);
                // UP coordinates are relative to the title, so this checks that the finger lifted
                // inside its measured bounds. Lifting outside only resets the background.
                if (event.getY() >= 0 && event.getX() >= 0
                        && event.getX() < view.getMeasuredWidth()
                        && event.getY() < view.getMeasuredHeight()) {
                    // performClick runs on this container, so click listeners belong on
                    // IconButtonCompanyView, and setClickable(false) on it stops clicks.
                    if (IconButtonCompanyView.this.isClickable()) {
                        performClick();
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                view.setBackgroundResource(R.drawable.background_button_blue_empty);
            }
            // UP, CANCEL and other events return false and are not consumed.
            return false;
        });
    }

    public final void setIcon(int res) {
        ((ImageView)findViewById(R.id.icon)).setImageResource(res);
    }

    /**
     * res is a dimension resource id. Its pixel value is applied with COMPLEX_UNIT_PX, so no
     * further scaling happens.
     */
    public final void setTextSize(int res) {
        ((TextView)findViewById(R.id.title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(res));
    }

    /**
     * Takes the text itself rather than a resource id; a null argument throws at the Kotlin null
     * check.
     */
    public final void setTitle(String titleRes) {
        Intrinsics.checkNotNullParameter(titleRes, "titleRes");
        ((TextView)findViewById(R.id.title)).setText(titleRes);
    }

    public final void setIcon(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        AppActions appActions = AppActions.INSTANCE;
        View findViewById = findViewById(R.id.icon);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.icon)");
        AppActions.loadImage$default(appActions, url, (ImageView)findViewById, false, 4, null);
    }


}
