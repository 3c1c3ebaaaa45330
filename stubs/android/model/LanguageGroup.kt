// Stand-in for the Usercentrics consent SDK's language picker of a layer header (not served): the
// languages and the selected one; it is the header's LayerStyle.
package model

import app.consent.model.LanguageItem
import app.consent.model.LayerStyle

class LanguageGroup(val items: List<LanguageItem>, val selected: LanguageItem) : LayerStyle()
