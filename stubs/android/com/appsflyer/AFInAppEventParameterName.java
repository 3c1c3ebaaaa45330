// Stand-in for the AppsFlyer SDK's event parameter names (see AppsFlyerLib.java).
package com.appsflyer;

public final class AFInAppEventParameterName {
    public static final String CONTENT_TYPE = "af_content_type";

    private AFInAppEventParameterName() {
    }
}
