// Stand-in for the Usercentrics consent SDK (not served): the translated labels of the layers,
// called members only (layers/CcpaLayerBuilder, layers/ConsentLayerFactory, consent/ui2/FirstLayerBuilder, UiLayerBuilder).
package texts

import app.consent.model.ConsentDetailsModel
import app.consent.model.ServiceLabels

class TextLabels(
    private val general: GeneralLabels = GeneralLabels(),
    private val buttons: ButtonTexts = ButtonTexts(),
    private val service: ServiceLabels = ServiceLabels(),
    private val details: ConsentDetailsModel = ConsentDetailsModel(),
    private val custom: CustomLabels? = null,
) {
    fun generalLabels() = general
    fun buttonTexts() = buttons
    fun serviceLabels() = service
    fun consentDetails() = details
    fun customLabels() = custom
}

/** General labels: the first layer's close link, a card's component, toggle and "show more" labels. */
class GeneralLabels(
    private val link: String = "",
    private val component: String = "",
    private val toggle: String = "",
    private val showMore: String = "",
    /** The colour of a layer's links (as the settings give it, e.g. "#0045A5"); null keeps the theme's. */
    val linkColor: String? = null,
) {
    fun linkLabel() = link
    fun componentLabel() = component
    fun toggleLabel() = toggle
    fun showMoreLabel() = showMore
}

/** The texts of the accept-all and manage-settings buttons. */
class ButtonTexts(private val acceptAll: String = "", private val manageSettings: String = "") {
    fun acceptAll() = acceptAll
    fun manageSettings() = manageSettings
}

/** The customer's own labels (type only). */
class CustomLabels
