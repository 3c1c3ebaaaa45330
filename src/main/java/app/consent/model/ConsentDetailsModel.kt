package app.consent.model

/**
 * The accessibility labels of a consent layer: [label] names the deny icon, [text] describes the logo.
 */
data class ConsentDetailsModel(val label: String? = null, val text: String? = null)
