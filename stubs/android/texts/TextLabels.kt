// Stand-in for the Usercentrics consent SDK (not served): the translated labels of the layers,
// called members only (consent/ui2/FirstLayerBuilder).
package texts

class TextLabels(private val general: GeneralLabels = GeneralLabels()) {
    fun generalLabels() = general
}

/** General labels: the first layer's close link. */
class GeneralLabels(private val link: String = "") {
    fun linkLabel() = link
}
