package app.settings

/**
 * MainActivity has hidden its splash screen.
 */
class SplashHiddenEvent
