package app.consent.model

import com.usercentrics.sdk.models.settings.a_2
import model.ControllerIdInfo

/**
 * A group of cards of a layer (a category with its services, or the services), with the controller-ID
 * line where the group shows it; a CCPA first layer has none.
 */
class CategoryGroup(
    val callToAction: Any?,
    val sections: List<a_2>,
    val info: ControllerIdInfo? = null,
)
