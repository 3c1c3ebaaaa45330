package app.consent.model

import texts.CustomLabels
import texts.GeneralLabels

/**
 * The texts of a consent layer's view: the general, service and footer labels, the customer's own
 * labels; [consentDetails] are its accessibility labels (none unless given).
 */
class ComponentSettings(
    val consentDetails: ConsentDetailsModel = ConsentDetailsModel(),
    val category: GeneralLabels? = null,
    val services: ServiceLabels? = null,
    val footer: ButtonLabels? = null,
    val annotation: String? = null,
    val customLabels: CustomLabels? = null,
)

/** The labels of a layer's footer and cards: component, toggle, "show more" and close. */
class ButtonLabels(val component: String, val toggle: String, val showMore: String, val close: String)
