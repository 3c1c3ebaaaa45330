package app.consent.model

/** The content of one section of a layer. */
abstract class LayerSection
