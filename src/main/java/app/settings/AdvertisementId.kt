/*
 * Holds one advertisement identifier string as an immutable value.
 */
package app.settings

class AdvertisementId(val advertisementId: String)
