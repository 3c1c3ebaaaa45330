package shared

import app.consent.model.ButtonLayoutItem
import app.consent.model.PredefinedUIActionButton

/**
 * The buttons of a CCPA layer laid out: in portrait one under the other (accept first), in
 * landscape side by side in one row. A missing manage-settings button is left out.
 */
class ButtonGroup(buttonACPT: PredefinedUIActionButton, buttonMSG: PredefinedUIActionButton? = null) {
    private val all = listOfNotNull(buttonACPT, buttonMSG)

    val buttons: List<ButtonLayoutItem> = all.map { ButtonLayoutItem(listOf(it)) }

    val buttonsLandscape: List<ButtonLayoutItem> = listOf(ButtonLayoutItem(all))
}
