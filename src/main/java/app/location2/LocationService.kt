package app.location2

import com.usercentrics.sdk.v2.location.data.UsercentricsLocation

/** Keeps the user's location for the consent layer's geo rules. */
interface LocationService {
    fun refreshLocation(): Boolean

    fun saveLocation(location: UsercentricsLocation)

    fun getLocation(): UsercentricsLocation
}
