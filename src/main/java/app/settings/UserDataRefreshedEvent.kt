package app.settings

/**
 * The session check on resume has finished and the user data may have changed.
 */
class UserDataRefreshedEvent
