/*
 * Content for an info layer that implements LayerContent and adds a nullable subtitle and a
 * read-more text to its title, description, links, logo, image and visibility fields.
 */
package app.consent.model

import app.settings2.Alignment

class PredefinedUIInfo(
    override val title: String,
    val subtitle: String?,
    override val contentDescription: String,
    override val links: List<ComponentStyle>,
    override val logoPosition: Alignment,
    override val logoAltText: String?,
    override val image: PredefinedUIImage?,
    override val imageUrl: String?,
    override val visible: Boolean?,
    val readMoreText: String,
    override val style: LayerStyle? = null,
) : LayerContent
