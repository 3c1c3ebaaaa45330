package app.consent.model

/** One item a service keeps on the device (cookie or local storage). */
data class DeviceStorage(val identifier: String, val type: String, val maxAgeSeconds: Long?)
