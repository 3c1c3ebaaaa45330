package consent.ui3

/**
 * The app's own settings for the consent banner, handed to [UiController] and on to its session
 * (none is read there; null shows the banner as the consent settings describe it).
 */
class UiSettings
