package app.consent.model

/** The content of one section of a layer: a tab of category cards or of service cards. */
sealed class LayerSection
