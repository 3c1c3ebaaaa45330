// Stand-in for the Bugsnag SDK (not served here): keeps the errors it is handed, reports nothing.
package com.bugsnag.android;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public final class Bugsnag {
    public static final List<Throwable> errors = new ArrayList<>();
    private static boolean started;

    public static void start(Context context) {
        started = true;
    }

    public static void notify(Throwable error) {
        errors.add(error);
    }
}
