// Stand-in for the Facebook SDK's AppEventsLogger (the served versions do not fit the rest of the
// Facebook calls the app makes): only the members called; nothing is sent anywhere.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
    }
}
