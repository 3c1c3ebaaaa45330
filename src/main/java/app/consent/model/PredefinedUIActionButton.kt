/*
 * A labeled button that adds an action type and a style to the inherited label.
 */
package app.consent.model

class PredefinedUIActionButton(
    label: String,
    val type: ButtonAction,
    val customization: ButtonStyle
) : PredefinedUILabeledItem(label)
