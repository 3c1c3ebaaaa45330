package app.consent.model

/** Whether a consent was given by the user or set implicitly. */
enum class ConsentType { EXPLICIT, IMPLICIT }
