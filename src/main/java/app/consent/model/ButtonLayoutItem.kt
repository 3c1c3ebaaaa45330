package app.consent.model

/** One row of a layer's buttons. */
data class ButtonLayoutItem(val buttons: List<PredefinedUILabeledItem>)
