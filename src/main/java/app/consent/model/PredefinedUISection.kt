/*
 * Pairs a section title with the LayerSection content shown under it.
 */
package app.consent.model

class PredefinedUISection(
    val title: String,
    val content: LayerSection
)
