/*
 * Button layout for a UI layer: optional primary and secondary buttons, a details flag that
 * defaults to false, and separate default and landscape item lists.
 */
package app.consent.model

class PredefinedUIButtonsLayout(
    val primaryButton: PredefinedUILabeledItem? = null,
    val secondaryButton: PredefinedUILabeledItem? = null,
    val showDetails: Boolean = false,
    val buttons: List<ButtonLayoutItem>,
    val buttonsLandscape: List<ButtonLayoutItem>

)
