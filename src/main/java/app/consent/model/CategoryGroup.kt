package app.consent.model

import com.usercentrics.sdk.models.settings.a_2

/**
 * A group of cards of a layer (a category with its services, or the services), with an optional
 * call to action and the controller id shown under it; a CCPA first layer has none.
 */
class CategoryGroup(val callToAction: String?, val sections: List<a_2>, val info: CategoryInfo? = null)
