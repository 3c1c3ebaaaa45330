package app.settings2

/** Horizontal alignment of a layer's texts and logo, as the settings give it. */
enum class Alignment { LEFT, CENTER, RIGHT }
