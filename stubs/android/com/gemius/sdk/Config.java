// Stand-in for the Gemius SDK (not served by any registry): keeps the logging flag, sends nothing.
package com.gemius.sdk;

public class Config {
    private static boolean loggingEnabled;

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }
}
