// Stand-in for the consent SDK's list items of a layer (not served; short package as the callers
// import it): section titles, expandable cards and category links.
package items

import toggle.ToggleState

sealed interface SettingsItem {
    companion object {
        /** The items in the order they are shown. */
        fun normalize(items: List<SettingsItem>): List<SettingsItem> = items.toList()
    }
}

class SectionTitleItem(val title: String) : SettingsItem

/** A card: its title, the lines shown once it is expanded, its toggle (if any) and its links. */
class CardItem(
    val id: String,
    val title: String,
    val content: List<String>,
    val toggle: ToggleState? = null,
    val links: List<CategoryLink> = emptyList(),
) : SettingsItem

/** A link under a group of cards or in a card: its text, where it leads and what a tap does. */
class CategoryLink(
    val text: String,
    val url: String? = null,
    val linkColor: String = "",
    val onLinkClicked: (() -> Unit)? = null,
) : SettingsItem
