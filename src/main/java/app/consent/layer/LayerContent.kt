package app.consent.layer

/**
 * The second layer's tabs as shown: [backgroundColor] is the tab shown first (the index the first
 * layer hands over in SecondLayerStyle, under the name the controller reads it by; 0 = the first).
 */
class LayerContent(val backgroundColor: Int, val sections: List<LayerSectionItem>)

/** One tab of the second layer: its title and its groups of cards. */
class LayerSectionItem(val title: String, val groups: List<CategoryGroupItem>)
