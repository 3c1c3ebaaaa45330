// Stand-in for the Usercentrics consent SDK (not served): a card of the second layer (a category or a service),
// in the two forms the layer builders make it.
package com.usercentrics.sdk.models.settings

import app.consent.model.PredefinedUISwitchSettingsUI
import app.consent.model.Service
import app.consent.model.ServiceContentWrapper
import app.consent.model.ServiceList
import catalog.CategoryEntry

class a_2(
    val id: String,
    val title: String,
    val description: String?,
    val switchSettings: PredefinedUISwitchSettingsUI?,
    val services: ServiceList?,
    val details: ServiceContentWrapper?,
) {
    /** A category card, with its services or none. */
    constructor(entry: CategoryEntry, services: ServiceList?, description: String) :
        this(entry.category().a(), entry.category().b(), description, null, services, null)

    /** A service card, with its switch or none. */
    constructor(service: Service, switch: PredefinedUISwitchSettingsUI?, details: ServiceContentWrapper) :
        this(service.id, service.name, null, switch, null, details)
}
