// Stand-in for the Usercentrics consent SDK (not served): the storage keys the location cache uses.
package com.usercentrics.sdk.services.deviceStorage;

public enum StorageKeys {
    LOCATION_CACHE("location_cache"),
    INJECTED_LOCATION("injected_location");

    private final String key;

    StorageKeys(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
