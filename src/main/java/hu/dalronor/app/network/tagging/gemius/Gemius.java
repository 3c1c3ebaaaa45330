package hu.dalronor.app.network.tagging.gemius;

import android.content.Context;
import android.text.TextUtils;

import com.gemius.sdk.Config;
import com.gemius.sdk.audience.AudienceConfig;
import com.gemius.sdk.audience.AudienceEvent;
import com.gemius.sdk.audience.BaseEvent;

import hu.dalronor.app.Application;

/**
 * Sends Gemius audience full page view events, identified by a script identifier string.
 */
public class Gemius {

    private static final String HIT_COLLECTOR_HOST = "http://gahu.hit.gemius.pl";

    /**
     * Send a page view tag.
     *
     * @param gemiusTag string resource id of the tag
     */
    public static void send(final int gemiusTag) {
        // Resolves the resource id to its string; an empty result sends nothing.
        send(Application.Companion.getInstance().getAppString(gemiusTag));
    }

    /**
     * Send a page view tag.
     *
     * @param gemiusTag the script identifier; nothing is sent when empty
     */
    public static void send(final String gemiusTag) {
        if (!TextUtils.isEmpty(gemiusTag)) {
            final Context context = Application.Companion.getInstance();
            final AudienceEvent audienceEvent = new AudienceEvent(context);

            audienceEvent.setScriptIdentifier(gemiusTag);

            // audience event type
            audienceEvent.setEventType(BaseEvent.EventType.FULL_PAGEVIEW);

            // full page view event send
            audienceEvent.sendEvent();
        }
    }

    /**
     * Changes SDK-wide settings on the audience config singleton, so they apply to every event
     * sent after this call.
     */
    public static void initialize() {
        Config.setLoggingEnabled(true);
        //custom hit collector host:
        AudienceConfig.getSingleton().setHitCollectorHost(HIT_COLLECTOR_HOST);
    }
}
