package app.settings2

/** How the settings place the first layer on the screen. */
enum class LayoutStyle { SHEET, FULL, POPUP_BOTTOM, POPUP_CENTER }
