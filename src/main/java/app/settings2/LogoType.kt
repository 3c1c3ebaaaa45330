package app.settings2

/** How the first layer offers to close: an icon, or a link with text. */
enum class LogoType { ICON, LINK }
