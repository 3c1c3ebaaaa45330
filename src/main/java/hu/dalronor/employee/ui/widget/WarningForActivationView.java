/*
 * Shows a warning banner with an inline link while the session user has an email but is not
 * activated. The warning text comes from a string resource: the session user name replaces its
 * placeholder, and one annotated range becomes a bold clickable link. Tapping the link opens a
 * yes/no dialog, and only yes sends a request through the shared API client. While attached, the
 * view listens on the default EventBus, on the main thread, for login, logout and
 * activation-refresh events and re-checks session state on each. Hiding collapses the height to
 * zero instead of changing the visibility flag.
 */
package hu.dalronor.employee.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Annotation;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import spans.TypefaceSpan2;

import hu.dalronor.app.R;
import hu.dalronor.app.util.LinkSpan;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.LinkedHashMap;
import java.util.Map;

import events.ActivatedRefreshedEvent;
import events.LoginEvent;
import events.LogoutEvent;

import api.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import resources.Typefaces;

import session.Session;

public final class WarningForActivationView extends FrameLayout {
    /**
     * Holds child views by id and is filled lazily by findCachedView. Each constructor assigns it
     * before initViews does any lookup.
     */
    public Map cachedViews;

    public WarningForActivationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cachedViews = new LinkedHashMap();
        initViews(context);
    }

    /**
     * Called from the link span's click handler. It only opens the confirmation dialog, so nothing
     * is sent until the user picks yes.
     */
    public static final void handleRequestEmailClick(WarningForActivationView warningForActivationView) {
        warningForActivationView.showRequestConfirmDialog();
    }

    private final void initViews(Context context) {
        View.inflate(context, R.layout.widget_warning_for_activation, this);
        // In the layout editor, the session and typefaces are not touched and the inflated text
        // stays as is.
        if (isInEditMode()) {
            return;
        }
        int i = R.id.warningText;
        TextView textView = (TextView) findCachedView(i);
        textView.setTypeface(Typefaces.INSTANCE.regular());
        setWarningText((TextView) findCachedView(i), R.string.activation_warning_text);
    }

    // Fills in the %s placeholder and turns the "request_email" annotation into a bold link.
    private final void setWarningText(TextView textView, int id) {
        CharSequence text = getContext().getText(id);
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);
        // The resource must contain %s. With no match, indexOf returns -1 and the replace call
        // below throws.
        int index = StringsKt.indexOf(spanBuilder, "%s", 0, false);
        SpannableStringBuilder renderedNewContent = spanBuilder.replace(index, index + "%s".length(), String.valueOf(Session.appState.getState().getUserName()));

        // Spans are read after the replace because the builder shifts annotation offsets. For
        // example, swapping the two-character %s for a five-character name moves a later
        // annotation three positions right.
        Annotation[] annotations = renderedNewContent.getSpans(0, renderedNewContent.length(), Annotation.class);
        // Link and bold spans go on this copy. Its offsets match renderedNewContent, so positions
        // read from the builder stay valid.
        SpannableString spannableString = new SpannableString(renderedNewContent);

        // colorNext is set only by a request_email annotation and is cleared as soon as the bold
        // span is applied, so bolding never carries over to a later annotation.
        boolean colorNext = false;
        for (Annotation annotation : annotations) {
            if (!Intrinsics.areEqual(annotation.getKey(), "name")) {
                continue;
            }

            int index1 = renderedNewContent.getSpanStart(annotation);
            int index2 = renderedNewContent.getSpanEnd(annotation);

            if (Intrinsics.areEqual(annotation.getValue(), "request_email")) {
                colorNext = true;

                LinkSpan span = new LinkSpan("https://request_email", new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String it) {
                        WarningForActivationView.handleRequestEmailClick(WarningForActivationView.this);
                        return Unit.INSTANCE;
                    }
                });
                // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge is not linked or
                // bolded.
                spannableString.setSpan(span, index1, index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (colorNext) {
                colorNext = false;
                spannableString.setSpan(new TypefaceSpan2(Typefaces.INSTANCE.getBold()), index1, index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Without LinkMovementMethod, the TextView would not pass taps to clickable spans, so the
        // link would not react.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
    }

    /**
     * Yes sends the request. No has no listener and only closes the dialog.
     */
    private final void showRequestConfirmDialog() {
        new AlertDialog.Builder(getContext())
            .setTitle(R.string.email_request_confirm_title)
            .setMessage(R.string.email_request_confirm)
            .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    WarningForActivationView.sendActivationRequest(WarningForActivationView.this, dialog, which);
                }
            }).setNegativeButton(R.string.dialog_no, null)
            .show();
    }

    /**
     * Builds and executes the request at once. The result goes to a RequestResultListener that
     * holds this view.
     */
    private static final void sendActivationRequest(WarningForActivationView warningForActivationView, DialogInterface dialogInterface, int id) {
        ApiClient.INSTANCE.getInstance().request(new RequestResultListener(warningForActivationView)).build().execute();
    }

    /**
     * true recomputes visibility from session state and re-renders the text, so a changed user
     * name appears. false hides the banner unconditionally.
     */
    public final void updateVisibility(boolean userInput) {
        if (userInput) {
            // XOR with true negates isActivated.
            setCustomVisibility(Session.appState.getState().hasEmail() && (Session.appState.getState().isActivated() ^ true) ? View.VISIBLE : View.GONE);

            setWarningText((TextView) findCachedView(R.id.warningText), R.string.activation_warning_text);
        } else {
            setCustomVisibility(View.GONE);
        }
    }

    // When bit 0 of the mask is set, the flag falls back to its default value true.
    public static void updateVisibilityDefault(WarningForActivationView warningForActivationView, boolean userInput, int id, Object defValue) {
        // Example: the event handlers pass false with mask 1. Since 1 & 1 is 1,
        // updateVisibility(true) runs and visibility is recomputed rather than forced off.
        warningForActivationView.updateVisibility(((id & 1) != 0 ? true : userInput));
    }

    /**
     * 0 is View.VISIBLE, and any other value collapses the height to zero. getLayoutParams is null
     * until the view has a parent, so the view must already be in one.
     */
    private final void setCustomVisibility(int visibility) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == 0)  {
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.height = 0;
        }

        setLayoutParams(layoutParams);
    }

    /**
     * Each lookup result is cached by id. Ids that are not found are not cached, so later calls
     * retry findViewById and return null again.
     */
    public View findCachedView(int id) {
        Map allViewsWithIds = this.cachedViews;
        View cachedViewV = (View) allViewsWithIds.get(Integer.valueOf(id));
        if (cachedViewV == null) {
            cachedViewV = findViewById(id);
            if (cachedViewV != null) {
                allViewsWithIds.put(Integer.valueOf(id), cachedViewV);
            } else {
                cachedViewV = null;
            }
        }
        return cachedViewV;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onActvatedRefreshedEvent(ActivatedRefreshedEvent event) {
        updateVisibilityDefault(this, false, 1, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering on detach keeps registrations paired. EventBus
        // rejects registering the same subscriber twice, and without the unregister it would keep
        // a reference to a detached view.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onLoginEvent(LoginEvent event) {
        updateVisibilityDefault(this, false, 1, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onLogoutEvent(LogoutEvent event) {
        updateVisibilityDefault(this, false, 1, null);
    }

    public WarningForActivationView(Context context, AttributeSet attr, int id) {
        super(context, attr, id);
        cachedViews = new LinkedHashMap();

        initViews(context);
    }


}
