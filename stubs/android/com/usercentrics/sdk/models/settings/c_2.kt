// Stand-in for the Usercentrics consent SDK (not served): the details of a service inside a card.
package com.usercentrics.sdk.models.settings

import app.consent.model.ComponentStyle
import app.consent.model.Service

class c_2(
    val service: Service,
    val hasToggle: Boolean = false,
    val isTCF: Boolean,
    val label: List<ComponentStyle>,
    val dataCollectionLabel: String? = null,
) {
    /** The form layers/SecondLayerBuilder makes: data-collection label, TCF flag, links. */
    constructor(service: Service, dataCollectionLabel: String?, consentTemplates: Boolean, links: List<ComponentStyle>) :
        this(service, false, consentTemplates, links, dataCollectionLabel)
}
