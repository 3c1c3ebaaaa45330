/*
 * Keeps one Google Analytics tracker for the app and sends screen views and events through it. The
 * instance is created lazily on the first getInstance call, and every send runs under the same
 * lock as creation, so hits built on several threads do not interleave on the shared tracker.
 */
package hu.dalronor.app.network;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;

import java.util.Map;

public class TrackerManager {

    /**
     * Read once when the class loads; when true the analytics instance is put in dry-run mode, in
     * which hits are not sent.
     */
    public static final boolean DRY_RUN = Application.Companion.getInstance().getAppResources().getBoolean(R.bool.GA_debug);

    private static final Object LOCK_OBJ = new Object();

    private static volatile TrackerManager sInstance;

    private GoogleAnalytics mAnalytics;
    private Tracker mTracker;

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance
     * exists, while the inner check stops two threads from both creating one.
     */
    public static TrackerManager getInstance() {
        if (sInstance == null) {
            synchronized (LOCK_OBJ) {
                if (sInstance == null) {
                    sInstance = new TrackerManager();
                }
            }
        }
        return sInstance;
    }

    private TrackerManager() {
        Context context = Application.Companion.getInstance();
        mAnalytics = GoogleAnalytics.getInstance(context);
        mAnalytics.getLogger().setLogLevel(0);
        mAnalytics.setDryRun(DRY_RUN);
        mTracker = mAnalytics.newTracker("UA-00000000-0");
    }

    public void send(String path) {
        synchronized (LOCK_OBJ) {
            // The screen name is set on the tracker itself so it becomes part of this hit; holding
            // the lock keeps set, send and reset together so no other thread's hit picks the name
            // up.
            mTracker.setScreenName(path);
            mTracker.send(new HitBuilders.AppViewBuilder().build());
            mTracker.setScreenName(null); // reset so later hits carry no screen name
        }
    }

    /**
     * The key array must hold at least three entries, read as category, action and label; the
     * segmentation entries are added to the hit as extra parameters.
     */
    public void send(String[] key, Map<String, String> segmentation) {
        synchronized (LOCK_OBJ) {
            mTracker.send(new HitBuilders.EventBuilder().setCategory(key[0]).setAction(key[1]).setLabel(key[2]).setAll(segmentation).build());
        }
    }

    public void send(String[] key) {
        synchronized (LOCK_OBJ) {
            mTracker.send(new HitBuilders.EventBuilder().setCategory(key[0]).setAction(key[1]).setLabel(key[2]).build());
        }
    }

    /**
     * Used by trackEvent to send an explicit label and numeric value instead of a key array.
     */
    public void send(String category, String action, String label, long value) {
        synchronized (LOCK_OBJ) {
            mTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
        }
    }

    public void sendCustomEvent(String identifier) {
        synchronized (LOCK_OBJ) {
            mTracker.send(new HitBuilders.EventBuilder().setCategory("Android").setAction(identifier).build());
        }
    }

    /**
     * Callers that send through the returned tracker directly do not hold the lock while doing so.
     */
    public Tracker getTracker() {
        synchronized (LOCK_OBJ) {
            return mTracker;
        }
    }
}
