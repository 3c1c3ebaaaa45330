package app.consent.model

/**
 * The language picker of a layer's header. Its members come with the builders that fill it
 * (consent/ui2 and layers/SecondLayerBuilder), which are not built yet.
 */
open class LayerStyle
