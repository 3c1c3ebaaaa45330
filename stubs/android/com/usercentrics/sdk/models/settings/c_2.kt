// Stand-in for the Usercentrics consent SDK's service details of a card (not served; obfuscated name as the
// callers import it): the service, its data-collection label, the TCF flag and the service's links.
package com.usercentrics.sdk.models.settings

import app.consent.model.ComponentStyle
import app.consent.model.Service

class c_2(
    val service: Service,
    val dataCollectionLabel: String?,
    val consentTemplates: Boolean,
    val links: List<ComponentStyle>,
)
