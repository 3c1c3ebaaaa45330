// Stand-in for the Usercentrics consent SDK (not served): the key-value store the consent layer's
// location cache reads and writes.
package com.usercentrics.sdk.services.deviceStorage;

public interface KeyValueStorage {
    String getString(String key, String defaultValue);

    void putString(String key, String value);
}
