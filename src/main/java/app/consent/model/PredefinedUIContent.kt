package app.consent.model

/** Content shown in a card of the second layer. */
abstract class PredefinedUIContent
