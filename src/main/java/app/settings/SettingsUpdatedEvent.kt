package app.settings

/**
 * A job alert or notification setting was saved on the server.
 */
class SettingsUpdatedEvent
