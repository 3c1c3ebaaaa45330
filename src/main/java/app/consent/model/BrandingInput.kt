package app.consent.model

/** Whether the settings ask for the "powered by" line in a layer's footer. */
class BrandingInput(val logo: Boolean)
