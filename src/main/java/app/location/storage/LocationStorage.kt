/*
 * Reads and writes location strings through a KeyValueStorage. The cached location can be read and
 * written, while the injected location is only read here. Both reads return null when the key is
 * unset.
 */
package app.location.storage

import com.usercentrics.sdk.services.deviceStorage.KeyValueStorage
import com.usercentrics.sdk.services.deviceStorage.StorageKeys as StorageKey

class LocationStorage(
    private val keyValueStorage: KeyValueStorage,
) : LocationCache {

    override fun getInjectedLocation(): String? {
        return keyValueStorage.getString(StorageKey.INJECTED_LOCATION.key, null)
    }

    override fun getLocation(): String? {
        return keyValueStorage.getString(StorageKey.LOCATION_CACHE.key, null)
    }

    override fun setLocation(location: String) {
        keyValueStorage.putString(StorageKey.LOCATION_CACHE.key, location)
    }
}
