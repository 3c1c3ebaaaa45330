// Stand-in for the Bugsnag crash-reporting SDK (no served version fits both the v4 and v5+ calls
// the app makes): only the members called; nothing is reported anywhere.
package com.bugsnag.android;

import android.content.Context;

public final class Bugsnag {
    private Bugsnag() {
    }

    public static void start(Context context) {
    }

    public static void init(Context context) {
    }

    /** Runs the callback on a new event, as the SDK does before it would send it. */
    public static void notify(Throwable exception, OnErrorCallback onError) {
        onError.onError(new Event(exception));
    }

    public static void notify(Throwable exception, Severity severity, MetaData metaData) {
    }
}
