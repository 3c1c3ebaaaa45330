package app.location

import app.location.storage.LocationCache
import com.usercentrics.sdk.core.json.JsonParser
import com.usercentrics.sdk.core.json.codec
import com.usercentrics.sdk.v2.location.data.LocationData
import com.usercentrics.sdk.v2.location.data.LocationDataResponse
import com.usercentrics.sdk.v2.location.data.UsercentricsLocation
import kotlinx.serialization.encodeToString

/**
 * Implementation of the LocationProvider interface for Usercentrics location data.
 *
 * Stores and retrieves the current and default user location through the location cache,
 * where the data is kept as JSON.
 */
internal class LocationRepositoryImpl(
    private val locationCache: LocationCache,
    private val jsonParser: JsonParser
) : LocationProvider {

    /**
     * Gets the current location.
     *
     * @return Current location data or null if none is available.
     */
    override fun getLocation(): LocationData? {
        val locationDataString = locationCache.getLocation()
        // A missing cache entry gives null without parsing. Nothing here catches a decoding error,
        // so a malformed cached string makes this call throw.
        return locationDataString?.let { parseLocationData(it) }
    }

    /**
     * Gets the default location.
     *
     * @return Default location data or null if none is available.
     */
    override fun defaultLocation(): LocationData? {
        val defaultLocationDataString = locationCache.getInjectedLocation()
        // The default location is stored in the same JSON shape as the current one, so both share
        // parseLocationData.
        return defaultLocationDataString?.let { parseLocationData(it) }
    }

    /**
     * Sets the current user location.
     *
     * @param location The new current location to store.
     */
    override fun setLocation(location: UsercentricsLocation) {
        // The value is wrapped in LocationDataResponse so the stored JSON has the shape
        // parseLocationData decodes. Writing and reading must keep the same wrapper.
        val locationData = LocationDataResponse(LocationData(location))
        val jsonString = codec().encodeToString(locationData)
        locationCache.setLocation(jsonString)
    }

    /**
     * Parses a JSON string into a LocationData object.
     *
     * @param json The JSON string containing location data.
     * @return LocationData object created from the parsed JSON.
     */
    private fun parseLocationData(json: String): LocationData {
        return codec().decodeFromString(LocationDataResponse.serializer(), json).a()
    }
}
