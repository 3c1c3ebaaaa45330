/*
 * Keeps one UsercentricsLocation in memory. refreshLocation fills it from the provider's
 * getLocation result or, when that is invalid, from defaultLocation, each first passed through
 * a(). saveLocation writes a location both to memory and back to the provider, while setLocation
 * changes only the in-memory copy.
 */
package app.location2

import app.location.LocationProvider
import com.usercentrics.sdk.v2.location.data.UsercentricsLocation

class LocationStore(private val repository: LocationProvider) : LocationService {

    private var location = UsercentricsLocation()

    override fun refreshLocation(): Boolean {
        var location = repository.getLocation()?.a()
        if (location.isInvalid()) {
            location = repository.defaultLocation()?.a()
        }
        if (location.isInvalid()) {
            return false
        }
        // The !! cannot throw here, because isInvalid already returned false, which rules out
        // null.
        saveLocation(location!!)
        return true
    }

    private fun UsercentricsLocation?.isInvalid() : Boolean {
        return this == null || this.c();
    }


    override fun saveLocation(location: UsercentricsLocation) {
        // An invalid location leaves both the field and the provider unchanged.
        if (location.isInvalid()) {
            return
        }
        this.location = location
        repository.setLocation(location)
    }

    override fun getLocation(): UsercentricsLocation {
        return location
    }

    fun setLocation(location: UsercentricsLocation) {
        this.location = location
    }
}
