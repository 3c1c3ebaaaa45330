package app.location.storage

/**
 * Where the consent layer's location is kept as JSON text: the cached location and the injected one.
 */
interface LocationCache {
    fun getInjectedLocation(): String?

    fun getLocation(): String?

    fun setLocation(location: String)
}
