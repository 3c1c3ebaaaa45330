package app.consent.model

/** Both layers of a consent UI with their customization and labels, as the layer builders make them. */
class LayerEvent(
    val customization: ConsentLayerInfo,
    val componentSettings: ComponentSettings,
    val firstLayer: ConsentLayout,
    val detailLayer: DetailLayout,
)
