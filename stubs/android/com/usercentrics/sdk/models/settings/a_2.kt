// Stand-in for the Usercentrics consent SDK (not served): a card of the second layer (a category or a service),
// in the forms the layer builders make it.
package com.usercentrics.sdk.models.settings

import app.consent.model.PredefinedUISwitchSettingsUI
import app.consent.model.Service
import app.consent.model.ServiceContentWrapper
import app.consent.model.ServiceList
import catalog.CategoryEntry
import consent.CategoryProps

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

    /** A category card as layers/SecondLayerBuilder makes it: the category's props, its services, a description. */
    constructor(sectionItem: CategoryProps, callToAction: Any?, servicesList: ServiceList, descriptionOverride: String? = null) :
        this(sectionItem.category.a(), sectionItem.category.b(), descriptionOverride, null, servicesList, null)

    /** A service card as layers/SecondLayerBuilder makes it (no switch). */
    constructor(sectionItem: Service, callToAction: Any?, servicesList: ServiceContentWrapper, descriptionOverride: String? = null) :
        this(sectionItem.id, sectionItem.name, descriptionOverride, null, null, servicesList)
}
