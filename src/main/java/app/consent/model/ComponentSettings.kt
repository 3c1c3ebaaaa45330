package app.consent.model

/**
 * The texts of a consent layer's view; [consentDetails] are its accessibility labels. Its other
 * members come with the builders that fill it (consent/ui2/UiLayerBuilder, layers/ConsentLayerFactory),
 * which are not built yet.
 */
class ComponentSettings(val consentDetails: ConsentDetailsModel)
