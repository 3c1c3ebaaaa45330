package app.settings

/**
 * The user switched the bottom-navigation tab.
 */
class TabChangedEvent
