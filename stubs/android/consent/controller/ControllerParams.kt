// Stand-in for the Usercentrics consent SDK (not served): what a layer's consent manager works on
// (PredefinedUIConsentManagerImpl's SDK, variant and controller id).
package consent.controller

import com.usercentrics.sdk.UsercentricsSDK
import com.usercentrics.sdk.models.common.UsercentricsVariant

class ControllerParams(val sdk: UsercentricsSDK, val variant: UsercentricsVariant, val controllerId: String)
