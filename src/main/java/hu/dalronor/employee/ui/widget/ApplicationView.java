/*
 * Shows one job application: title, subtitle, a status line, how long ago it was submitted, and a
 * tag area. bindApplication resolves the status id through ParameterCache and parses the
 * applied-at timestamp with the shared dateTimeFormat. Other code can reach that same format
 * through getDateTimeFormat or the Companion.
 */
package hu.dalronor.employee.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nex3z.flowlayout.FlowLayout;

import app.account.ParameterCache;
import app.account.UserAccount;
import app.download.Logger;
import app.util.DateUtil;

import hu.dalronor.app.FontRegistry;
import hu.dalronor.app.R;
import hu.dalronor.premium.network.entities.ApplicationItem;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * View for an application
 */
public final class ApplicationView extends FrameLayout
{
    public static final Companion Companion = new Companion();

    /**
     * Expects timestamps in yyyy-MM-dd HH:mm:ss form, with a 24-hour clock; the fixed Locale.US
     * keeps parsing independent of the device locale.
     */
    private static final  SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public ApplicationView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context)
    {
        inflate(context, R.layout.widget_application, this);

        // The preview skips font setup and shows only the inflated layout.
        if (isInEditMode())
        {
            return;
        }

        ((TextView) findViewById(R.id.position)).setTypeface(FontRegistry.regularTypeface);
        ((TextView) findViewById(R.id.company)).setTypeface(FontRegistry.boldTypeface);
        ((TextView) findViewById(R.id.status)).setTypeface(FontRegistry.boldTypeface);
        ((TextView) findViewById(R.id.days1)).setTypeface(FontRegistry.boldTypeface);
    }

    /**
     * The status text is the prefix string, a space, then the status name; when ParameterCache has
     * no state for the id, the text for status 0 is used instead.
     */
    public void bindApplication(ApplicationItem application)
    {
        ((TextView) findViewById(R.id.position)).setText(application.getTitle());
        ((TextView) findViewById(R.id.company)).setText(application.getSubtitle());
        TextView tvStatus = (TextView) findViewById(R.id.status);
        UserAccount statusItem = ParameterCache.INSTANCE.getApplicationState(application.getStatusId());
        if (statusItem == null) {
            tvStatus.setText(tvStatus.getContext().getString(R.string.application_status_prefix) + " " + tvStatus.getContext().getString(R.string.application_status_0));
        } else {
            tvStatus.setText(tvStatus.getContext().getString(R.string.application_status_prefix) + " " + statusItem.getName());
        }
        // If the timestamp is missing or does not parse, the exception is logged and days1 keeps
        // whatever text it had, which may come from an earlier bind.
        try {
            ((TextView) findViewById(R.id.days1)).setText(DateUtil.INSTANCE.formatRelative(dateTimeFormat.parse(application.getAppliedAt())));
        }
        catch (Exception e)
        {
            Logger.INSTANCE.errorWithException("Application", e);
        }
        // The tags are cleared and the container is shown on every bind, so a reused view never
        // keeps children from a previous item; nothing is added back here.
        FlowLayout flowLayout = (FlowLayout) findViewById(R.id.tags);
        flowLayout.removeAllViews();
        flowLayout.setVisibility(VISIBLE);

    }

    public ApplicationView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setupViews(context);
    }

    public static SimpleDateFormat getDateTimeFormat()
    {
        return dateTimeFormat;
    }

    /**
     * Lets callers reach the format as ApplicationView.Companion.getDateTimeFormat(); it returns
     * the same shared instance as the static getter.
     */
    public static final class Companion
    {
        private Companion() {}

        public SimpleDateFormat getDateTimeFormat()
        {
            return ApplicationView.getDateTimeFormat();
        }
    }

}
