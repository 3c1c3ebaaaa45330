// Stand-in for the Usercentrics consent SDK (not served): what a layer's consent manager works on
// (PredefinedUIConsentManagerImpl's SDK, variant and controller id); the layers' buttons store
// their choices through it in the SDK.
package consent.controller

import com.usercentrics.sdk.UsercentricsSDK
import com.usercentrics.sdk.models.common.UsercentricsVariant
import com.usercentrics.sdk.ui.PredefinedUIInteraction
import com.usercentrics.sdk.ui.PredefinedUIResponse
import consent.ConsentLayer
import consent.ConsentManager

class ControllerParams(val sdk: UsercentricsSDK, val variant: UsercentricsVariant, val controllerId: String) : ConsentManager {
    override fun acceptAll(fromLayer: ConsentLayer) =
        PredefinedUIResponse(PredefinedUIInteraction.ACCEPT_ALL, sdk.acceptAll(), controllerId)

    override fun denyAll(fromLayer: ConsentLayer) =
        PredefinedUIResponse(PredefinedUIInteraction.DENY_ALL, sdk.denyAll(), controllerId)

    override fun saveDecisions(fromLayer: ConsentLayer, decisions: Map<String, Boolean>) =
        PredefinedUIResponse(PredefinedUIInteraction.GRANULAR, sdk.saveDecisions(decisions), controllerId)

    override fun close() = PredefinedUIResponse(PredefinedUIInteraction.NO_INTERACTION, sdk.getConsents(), controllerId)
}
