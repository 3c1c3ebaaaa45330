package app.consent.model

import texts.ButtonTexts

/**
 * The texts of a consent layer's view; [consentDetails] are its accessibility labels, [labels] the
 * buttons' texts (layers/ConsentLayerFactory). The other form of its members comes with
 * consent/ui2/UiLayerBuilder, which is not built yet.
 */
class ComponentSettings(
    val consentDetails: ConsentDetailsModel,
    val buttonTexts: ButtonTexts? = null,
    val serviceLabels: ServiceLabels? = null,
    val labels: ButtonLabels? = null,
    val customLabels: Any? = null,
)

/** The buttons' texts of the layers. */
class ButtonLabels(val acceptAll: String, val manageSettings: String, val saveSettings: String, val rejectAll: String)

/** The labels of a service's details (type only: nothing reads them yet). */
class ServiceLabels
