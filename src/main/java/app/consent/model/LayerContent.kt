package app.consent.model

import app.settings2.Alignment

/** The header of a layer: title, text, links and logo. */
interface LayerContent {
    val title: String
    val contentDescription: String
    val links: List<PredefinedUIRichLink>
    val logoPosition: Alignment
    val logoAltText: String?
    val image: PredefinedUIImage?
    val imageUrl: String?
    val visible: Boolean?
}

/** A link in a layer's header. */
data class PredefinedUIRichLink(val label: String, val url: String?)

/** A logo from a URL. */
data class PredefinedUIImage(val url: String)
