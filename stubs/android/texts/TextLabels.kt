// Stand-in for the Usercentrics consent SDK (not served): the translated labels of the layers,
// called members only (consent/ui2/FirstLayerBuilder, UiLayerBuilder).
package texts

import app.consent.model.ServiceLabels

class TextLabels(
    private val general: GeneralLabels = GeneralLabels(),
    private val service: ServiceLabels = ServiceLabels(),
    private val custom: CustomLabels? = null,
) {
    fun generalLabels() = general
    fun serviceLabels() = service
    fun customLabels() = custom
}

/** General labels: the first layer's close link, a card's component, toggle and "show more" labels. */
class GeneralLabels(
    private val link: String = "",
    private val component: String = "",
    private val toggle: String = "",
    private val showMore: String = "",
) {
    fun linkLabel() = link
    fun componentLabel() = component
    fun toggleLabel() = toggle
    fun showMoreLabel() = showMore
}

/** The customer's own labels (type only). */
class CustomLabels
