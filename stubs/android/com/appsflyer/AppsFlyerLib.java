// Stand-in for the AppsFlyer SDK (not served here): keeps its started state, sends nothing.
package com.appsflyer;

import android.content.Context;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public boolean started;
    public boolean collectImei;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setCollectIMEI(boolean collect) {
        collectImei = collect;
    }

    /**
     * The context and dev key are ignored here; the AppsFlyer SDK uses the key to start reporting
     * for the app.
     */
    public void start(Context context, String devKey) {
        started = true;
    }

    public void stop(boolean stop, Context context) {
        started = !stop;
    }

    public void setAndroidIdData(String androidId) {
    }

    public void startTracking(Context context, String devKey) {
        started = true;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }
}
