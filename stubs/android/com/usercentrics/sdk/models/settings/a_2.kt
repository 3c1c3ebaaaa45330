// Stand-in for the Usercentrics consent SDK's card of the second layer (not served; obfuscated name as the
// callers import it): the card's item (a category's props or a service), its call to action, its content
// (a ServiceList or one ServiceContentWrapper) and a description in place of the item's own.
package com.usercentrics.sdk.models.settings

class a_2(
    val sectionItem: Any,
    val callToAction: Any?,
    val servicesList: Any?,
    val descriptionOverride: String? = null,
)
