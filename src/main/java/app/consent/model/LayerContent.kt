package app.consent.model

import app.settings2.Alignment

/** The header of a layer: title, text, links and logo. */
interface LayerContent {
    val title: String
    val contentDescription: String
    val links: List<ComponentStyle>
    val logoPosition: Alignment
    val logoAltText: String?
    val image: PredefinedUIImage?
    val imageUrl: String?
    val visible: Boolean?
    /** The language picker; only a second layer's header has one. */
    val style: LayerStyle?
}

/** A logo from a URL. */
data class PredefinedUIImage(val url: String)
