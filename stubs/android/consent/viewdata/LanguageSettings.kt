// Stand-in for the Usercentrics consent SDK (not served): a layer's view data (PredefinedUIViewData) as
// ConsentLayerLoader builds it: the controller id, the variant and the built layers (LayerEvent).
package consent.viewdata

import app.consent.model.LayerEvent
import com.usercentrics.sdk.models.common.UsercentricsVariant

data class LanguageSettings(val controllerId: String, val variant: UsercentricsVariant, val layoutData: LayerEvent)
