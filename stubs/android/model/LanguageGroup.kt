// Stand-in for the Usercentrics consent SDK's language picker of a layer header (not served): the
// model's LanguageList (languages, selected one; the header's LayerStyle) under the name layers/ imports.
package model

typealias LanguageGroup = app.consent.model.LanguageList
