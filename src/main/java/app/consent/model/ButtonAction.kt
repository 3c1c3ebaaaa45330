package app.consent.model

/** What a layer's button does. */
enum class ButtonAction { ACCEPT_ALL, DENY_ALL, MANAGE_SETTINGS, SAVE_SETTINGS, OK }
