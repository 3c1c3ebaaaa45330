package shared

import app.consent.model.ButtonLayoutItem
import app.consent.model.PredefinedUIActionButton

/**
 * The buttons of a layer laid out, missing ones left out: [buttons] one under the other (portrait),
 * [orderedButtons] side by side in one row (landscape), both in the order accept, deny, customize, more.
 */
class ButtonGroup(
    accept: PredefinedUIActionButton,
    deny: PredefinedUIActionButton? = null,
    customize: PredefinedUIActionButton? = null,
    more: PredefinedUIActionButton? = null,
) {
    private val all = listOfNotNull(accept, deny, customize, more)

    fun buttons(): List<ButtonLayoutItem> = all.map { ButtonLayoutItem(listOf(it)) }

    fun orderedButtons(): List<ButtonLayoutItem> = listOf(ButtonLayoutItem(all))
}
