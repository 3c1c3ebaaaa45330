/*
 * Open base class for any UI item that carries a text label, such as action buttons.
 */
package app.consent.model

open class PredefinedUILabeledItem(val label: String)
