// Stand-in for the Usercentrics consent SDK (not served): the translated labels of the layers,
// called members only (layers/CcpaLayerBuilder, layers/ConsentLayerFactory, consent/ui2/FirstLayerBuilder).
package texts

import app.consent.model.ConsentDetailsModel
import app.consent.model.ServiceLabels

class TextLabels(
    private val general: GeneralLabels = GeneralLabels(),
    private val buttons: ButtonTexts = ButtonTexts(),
    private val service: ServiceLabels = ServiceLabels(),
    private val details: ConsentDetailsModel = ConsentDetailsModel(),
) {
    fun generalLabels() = general
    fun buttonTexts() = buttons
    fun serviceLabels() = service
    fun consentDetails() = details
}

/** General labels: the first layer's close link. */
class GeneralLabels(private val link: String = "") {
    fun linkLabel() = link
}

/** The texts of the accept-all and manage-settings buttons. */
class ButtonTexts(private val acceptAll: String = "", private val manageSettings: String = "") {
    fun acceptAll() = acceptAll
    fun manageSettings() = manageSettings
}
