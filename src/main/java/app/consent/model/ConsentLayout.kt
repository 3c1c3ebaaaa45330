package app.consent.model

import app.settings2.LayoutStyle

/** The settings of a first layer: where it shows, its header, its footer and its category sections. */
class ConsentLayout(
    val layout: LayoutStyle,
    val header: LayerContent,
    val footer: PredefinedUIButtonsLayout,
    val categories: List<CategoryGroup>,
) {
    companion object {
        /** A banner at the bottom of the screen, when the settings name no layout. */
        fun defaultLayoutStyle() = LayoutStyle.POPUP_BOTTOM
    }
}
