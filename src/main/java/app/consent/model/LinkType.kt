package app.consent.model

/**
 * What a layer's link opens: a web page, or the second layer at the tab of [tabIndex]
 * (categories for the settings, services for the vendor list).
 */
enum class LinkType(val tabIndex: Int?) { URL(null), MANAGE_SETTINGS(0), VENDOR_LIST(1) }
