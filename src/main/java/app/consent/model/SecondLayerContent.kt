package app.consent.model

import app.settings2.Alignment
import com.usercentrics.sdk.models.settings.c_2

/** A tab of the second layer listing category cards. */
class CategoryContent(val rows: List<CategoryGroup>) : LayerSection()

/** A tab of the second layer listing service cards. */
class ListSection(val rows: List<CategoryGroup>) : LayerSection()

/** The services listed inside a category card. */
class ServiceList(val services: List<c_2>)

/** The details of one service inside a service card. */
class ServiceContentWrapper(val service: c_2)

/** A language of the second layer's language picker. */
data class LanguageItem(val name: String) {
    fun name() = name
}

/** The second layer's language picker: its languages and the selected one; it is the header's style. */
class LanguageList(val rows: List<LanguageItem>, val selected: LanguageItem) : LayerStyle()

/** The second layer's header: title, subtitle, links and language picker. */
class SettingsContent(
    override val title: String,
    val subtitle: String?,
    override val links: List<ComponentStyle>,
    override val logoPosition: Alignment,
    override val logoAltText: String?,
    val languages: LanguageList?,
    val readMoreContent: String?,
    val securityDetailsContent: String?,
) : LayerContent {
    override val contentDescription: String get() = subtitle ?: ""
    override val image: PredefinedUIImage? get() = null
    override val imageUrl: String? get() = null
    override val visible: Boolean? get() = null
    override val style: LayerStyle? get() = languages
}

/** The second layer: its header, its buttons and its tabs. */
class DetailLayout(
    val content: LayerContent,
    val firstLayer: PredefinedUIButtonsLayout,
    val layers: List<PredefinedUISection>,
)

/** The services' labels of the layers (type only: the second layer's builder passes it on). */
class ServiceLabels
