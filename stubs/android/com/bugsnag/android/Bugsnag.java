// Stand-in for the Bugsnag crash-reporting SDK (no served version fits both the v4 and v5+ calls
// the app makes): only the members called; keeps the errors it is handed, reports nothing.
package com.bugsnag.android;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public final class Bugsnag {
    public static final List<Throwable> errors = new ArrayList<>();

    private Bugsnag() {
    }

    public static void start(Context context) {
    }

    public static void init(Context context) {
    }

    public static void notify(Throwable error) {
        errors.add(error);
    }

    /** Runs the callback on a new event, as the SDK does before it would send it. */
    public static void notify(Throwable exception, OnErrorCallback onError) {
        errors.add(exception);
        onError.onError(new Event(exception));
    }

    public static void notify(Throwable exception, Severity severity, MetaData metaData) {
        errors.add(exception);
    }
}
