package app.consent.model

/** The second layer: its header, its footer (buttons) and its tabs. */
class DetailLayout(
    val ui: LayerContent,
    val data: PredefinedUIButtonsLayout,
    val categories: List<PredefinedUISection>,
)
