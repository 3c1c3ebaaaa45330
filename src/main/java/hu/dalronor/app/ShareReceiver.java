/*
 * Handles the broadcast sent after the user picks a target in a share chooser. It reads the chosen
 * component from Intent.EXTRA_CHOSEN_COMPONENT and the extras stored under the four key constants,
 * then passes them to Notifier and Analytics. The key constants are private, but the static
 * getters and the Companion object expose them so code that builds the broadcast intent uses the
 * same extra names. Nothing is reported unless a ComponentName was chosen and the application
 * currently has an activity.
 */
package hu.dalronor.app;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import hu.dalronor.app.ui.activity.MainActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import z7.Analytics;
import z7.Notifier;

public final class ShareReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra also ends up as null, because the instanceof check below rejects null as
        // well as any non-ComponentName value.
        final Object clickedComponent = intent.getExtras().get(Intent.EXTRA_CHOSEN_COMPONENT);
        ComponentName componentName;
        if (clickedComponent instanceof ComponentName) {
            componentName = (ComponentName) clickedComponent;
        } else {
            componentName = null;
        }
        if (componentName != null) {
            // A missing SHARE_TYPE extra defaults to false. A missing LABEL gives null, which is
            // passed on unchanged.
            final boolean type = intent.getBooleanExtra(SHARE_TYPE_KEY, false);
            final String label = intent.getStringExtra(LABEL_KEY);
            // If no activity is current, both the notification and the tracking call are skipped.
            MainActivity activity = Application.Companion.getInstance().getCurrentActivity();
            if (activity != null) {
                String advertisementId = intent.getStringExtra(ADVERTISEMENT_ID_KEY);
                // checkNotNull throws if the sender left out the advertisement id, so the sender
                // must always set it; the same holds for SHARE_URL below.
                Intrinsics.checkNotNull(advertisementId);
                Notifier.Companion.getInstance().showShare(activity, type, componentName.getPackageName(), advertisementId, label);
                String shareUrl = intent.getStringExtra(SHARE_URL_KEY);
                Intrinsics.checkNotNull(shareUrl);
                // Both calls get only the package name of the chosen app, not its full component
                // name.
                Analytics.INSTANCE.trackShare(componentName.getPackageName(), shareUrl);
            }
        }
    }

    private static final String SHARE_TYPE_KEY = "SHARE_TYPE";
    public static String getAdvertisementIdKey() {
        return ADVERTISEMENT_ID_KEY;
    }

    public static String getLabelKey() {
        return LABEL_KEY;
    }

    public static String getShareTypeKey() {
        return SHARE_TYPE_KEY;
    }

    public static String getShareUrlKey() {
        return SHARE_URL_KEY;
    }

    private static final String ADVERTISEMENT_ID_KEY = "ADVERTISEMENT_ID";
    private static final String LABEL_KEY = "LABEL";
    private static final String SHARE_URL_KEY = "SHARE_URL";

    /**
     * Mirrors the static getters for Kotlin-style callers. The public marker constructor just
     * forwards to the private one, and the single instance is kept in the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getAdvertisementIdKey() {
            return ShareReceiver.getAdvertisementIdKey();
        }

        public final String getLabelKey() {
            return ShareReceiver.getLabelKey();
        }

        public final String getShareTypeKey() {
            return ShareReceiver.getShareTypeKey();
        }

        public final String getShareUrlKey() {
            return ShareReceiver.getShareUrlKey();
        }
    }

    public static final Companion Companion = new Companion(null);
}
