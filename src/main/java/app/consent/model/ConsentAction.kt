package app.consent.model

/** What the user did on a layer. */
enum class ConsentAction { ACCEPT_ALL_LINK, DENY_ALL_LINK, SHOW_SECOND_LAYER }
