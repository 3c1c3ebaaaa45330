// Stand-in for the consent SDK's first-layer view model (not served; short package as the callers
// import it): what the layer's builders read (logo, texts, toggle, button rows, cards, link style)
// and the actions they send back. Members as the builders in app/consent/ui call them.
package firstlayer

import app.consent.model.ConsentAction
import app.consent.model.ConsentDetailsModel
import com.usercentrics.sdk.ui.components.c_2
import com.usercentrics.sdk.ui.components.d_2
import consent.ui3.LogoState
import items.SettingsItem

interface ConsentViewModel {
    val style: Style
    val details: ConsentDetailsModel
    val linkText: String?
    val showsHeader: Boolean
    val logoState: LogoState?
    val toggleModel: ConsentToggleModel?
    val buttonRows: List<List<c_2>>
    val extraInfo: String?
    val cardItems: List<SettingsItem>?

    fun dispatchAction(action: ConsentAction)
    fun performAction(type: d_2)
    fun updateToggle(isChecked: Boolean)

    /** Colours and underline of the layer's link; null where the settings set none. */
    class Style(val primaryColor: Int? = null, val secondaryColor: Int? = null, val isUnderlined: Boolean? = null)
}

/** The layer's consent toggle: its label and its state. */
class ConsentToggleModel(val label: String, val enabled: Boolean)
