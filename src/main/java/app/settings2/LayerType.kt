package app.settings2

/** How the first layer offers the second: a button in the footer, or a link in the header. */
enum class LayerType { BUTTON, LINK }
