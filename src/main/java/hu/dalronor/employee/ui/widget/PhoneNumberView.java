/*
 * Shows one phone number text from widget_phone_number in FontRegistry's medium typeface, and
 * skips the font in the layout editor. setPhoneNumber is the only way to set its content.
 */
package hu.dalronor.employee.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import hu.dalronor.app.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.text.StringsKt;
import hu.dalronor.app.FontRegistry;

public final class PhoneNumberView extends FrameLayout {
    public Map<Integer, View> views;

    public PhoneNumberView(Context context) {
        super(context);
        this.views = new LinkedHashMap();
        initViews(context);
    }

    public PhoneNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.views = new LinkedHashMap();
        initViews(context);
    }

    public PhoneNumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.views = new LinkedHashMap();
        initViews(context);
    }

    private final void initViews(Context context) {
        View.inflate(context, R.layout.widget_phone_number, this);
        if (isInEditMode()) {
            return;
        }
        TextView textView = (TextView) findViewById(R.id.phone_number);
        textView.setTypeface(FontRegistry.mediumTypeface);
    }

    /**
     * Empty or null input, or a number containing the case-sensitive substring "null", blanks the
     * field. For example "null" shows "", while "123456" is shown unchanged.
     */
    public final void setPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber) || StringsKt.contains(phoneNumber, "null", false)) {
            ((TextView) findViewById(R.id.phone_number)).setText("");
        } else {
            ((TextView) findViewById(R.id.phone_number)).setText(phoneNumber);
        }
    }
}
