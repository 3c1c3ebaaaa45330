package app.consent.model

import texts.ButtonTexts
import texts.CustomLabels
import texts.GeneralLabels

/**
 * The texts of a consent layer's view: the general, service and footer labels, the customer's own
 * labels, the buttons' texts, the controller id's labels; [consentDetails] are its accessibility labels
 * (none unless given).
 */
class ComponentSettings(
    val consentDetails: ConsentDetailsModel = ConsentDetailsModel(),
    val category: GeneralLabels? = null,
    val services: ServiceLabels? = null,
    val footer: ButtonLabels? = null,
    val annotation: String? = null,
    val customLabels: CustomLabels? = null,
    val buttonTexts: ButtonTexts? = null,
    val controllerIdLabels: ControllerIdLabels = ControllerIdLabels(),
) {
    /** The form layers/ConsentLayerFactory makes: the buttons' texts and labels, the services' labels. */
    constructor(
        buttonTexts: ButtonTexts?,
        serviceLabels: ServiceLabels?,
        labels: ButtonLabels?,
        customLabels: CustomLabels?,
        consentDetails: ConsentDetailsModel,
    ) : this(consentDetails, null, serviceLabels, labels, null, customLabels, buttonTexts)
}

/** The labels of the controller id under a group of cards: [copyLabel] names the copied id on the clipboard. */
class ControllerIdLabels(val copyLabel: String = "")

/**
 * The labels of a layer's footer and cards: component, toggle, "show more" and close; and the buttons'
 * texts: accept all, manage settings, save settings, reject all.
 */
class ButtonLabels(
    val component: String = "",
    val toggle: String = "",
    val showMore: String = "",
    val close: String = "",
    val acceptAll: String = "",
    val manageSettings: String = "",
    val saveSettings: String = "",
    val rejectAll: String = "",
)
