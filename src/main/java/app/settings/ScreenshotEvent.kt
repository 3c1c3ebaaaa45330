package app.settings

/**
 * A screenshot was taken while the app was in front (MainActivity's MediaStore observer).
 */
class ScreenshotEvent
