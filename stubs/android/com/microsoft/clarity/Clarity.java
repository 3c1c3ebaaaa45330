// Stand-in for Microsoft Clarity (not served here): records nothing.
package com.microsoft.clarity;

import android.content.Context;

public final class Clarity {
    private static ClarityConfig config;

    public static boolean initialize(Context context, ClarityConfig clarityConfig) {
        config = clarityConfig;
        return true;
    }
}
