package app.consent.model

import app.settings2.Alignment
import model.LanguageGroup

/** The second layer's header; its language picker is the header's style. */
class SettingsContent(
    override val title: String,
    val subtitle: String?,
    override val links: List<ComponentStyle>,
    override val logoPosition: Alignment,
    override val logoAltText: String?,
    val legalBasis: LanguageGroup?,
    val readMoreContent: String?,
    val securityDetailsContent: String?,
) : LayerContent {
    override val contentDescription: String get() = subtitle.orEmpty()
    override val image: PredefinedUIImage? get() = null
    override val imageUrl: String? get() = null
    override val visible: Boolean? get() = null
    override val style: LayerStyle? get() = legalBasis
}
