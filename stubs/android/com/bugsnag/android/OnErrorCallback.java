// Stand-in for Bugsnag's OnErrorCallback (see Bugsnag.java).
package com.bugsnag.android;

public interface OnErrorCallback {
    boolean onError(Event event);
}
