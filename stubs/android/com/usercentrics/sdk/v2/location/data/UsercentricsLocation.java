// Stand-in for the Usercentrics consent SDK (not served): the user's location (country and region codes).
package com.usercentrics.sdk.v2.location.data;

public class UsercentricsLocation {
    private final String countryCode;
    private final String regionCode;

    public UsercentricsLocation() {
        this("", "");
    }

    public UsercentricsLocation(String countryCode, String regionCode) {
        this.countryCode = countryCode;
        this.regionCode = regionCode;
    }

    /** The country code. */
    public String a() {
        return countryCode;
    }

    /** The region code. */
    public String b() {
        return regionCode;
    }

    /** Whether no country and no region is known. */
    public boolean c() {
        return countryCode.isEmpty() && regionCode.isEmpty();
    }
}
