// Stand-in for the Usercentrics consent SDK (not served): location data, holding the user's location.
package com.usercentrics.sdk.v2.location.data;

public class LocationData {
    private final UsercentricsLocation location;

    public LocationData() {
        this(new UsercentricsLocation());
    }

    public LocationData(UsercentricsLocation location) {
        this.location = location;
    }

    /** The user's location. */
    public UsercentricsLocation a() {
        return location;
    }
}
