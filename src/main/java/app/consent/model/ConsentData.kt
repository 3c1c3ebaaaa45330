package app.consent.model

import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory
import texts.TextLabels

/**
 * The settings as the layers are built from them: the user's controller id, the services and their categories,
 * and the customization and labels of the layers ([ui]) or of the TCF layers ([tcfUi]).
 */
data class ConsentData(
    val controllerId: String,
    val services: List<Service>,
    val categories: List<UsercentricsCategory>,
    val ui: LayerUi? = null,
    val tcfUi: LayerUi? = null
)

/** A layer's customization and its translated labels. */
data class LayerUi(val info: ConsentLayerInfo, val labels: TextLabels)
