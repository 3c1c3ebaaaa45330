// Stand-in for the consent SDK's button settings (UCButtonSettings; not served, obfuscated name as
// the callers import it): a button's label and type; g() = the type.
package com.usercentrics.sdk.ui.components

import app.consent.model.ButtonAction
import app.consent.model.ButtonLabels
import app.consent.model.ButtonLayoutItem
import app.consent.model.PredefinedUIActionButton
import design.Theme

class c_2(val label: String, private val type: d_2) {
    fun g(): d_2 = type

    companion object {
        /**
         * A layer's buttons from its button rows, in order: each action button with its label and
         * type (manage settings opens the second layer: MORE). The toggle flag, the override slot,
         * the theme and the labels style the SDK's own view; these buttons carry label and type only.
         */
        @Suppress("UNUSED_PARAMETER")
        fun b(hasToggle: Boolean, override: Any?, rows: List<ButtonLayoutItem>, theme: Theme, labels: ButtonLabels): List<c_2> =
            rows.flatMap { it.buttons }.filterIsInstance<PredefinedUIActionButton>().map { of(it) }

        /** An action button with its label and type. */
        fun of(button: PredefinedUIActionButton) = c_2(button.label, when (button.type) {
            ButtonAction.ACCEPT_ALL -> d_2.ACCEPT_ALL
            ButtonAction.DENY_ALL -> d_2.DENY_ALL
            ButtonAction.MANAGE_SETTINGS -> d_2.MORE
            ButtonAction.SAVE_SETTINGS -> d_2.SAVE
            ButtonAction.OK -> d_2.OK
        })
    }
}
