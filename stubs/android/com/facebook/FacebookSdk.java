// Stand-in for the Facebook SDK's initialisation (not served here): keeps the settings it is handed.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static String applicationId;
    private static boolean initialized;
    private static boolean advertiserIdCollection = true;

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static void sdkInitialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        advertiserIdCollection = enabled;
    }
}
