package app.consent.model

/** A language of the layer header's picker, by name. */
class LanguageItem(val name: String)
