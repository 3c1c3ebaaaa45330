// Stand-in for the consent SDK's list items of a layer (not served; short package as the callers
// import it): section titles, expandable cards and category links.
package items

sealed interface SettingsItem {
    companion object {
        /** The items in the order they are shown. */
        fun normalize(items: List<SettingsItem>): List<SettingsItem> = items.toList()
    }
}

class SectionTitleItem(val title: String) : SettingsItem

/** A card: its title, and the lines shown once it is expanded. */
class CardItem(val id: String, val title: String, val content: List<String>) : SettingsItem

class CategoryLink(val text: String) : SettingsItem
