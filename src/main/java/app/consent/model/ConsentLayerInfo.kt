package app.consent.model

/** The customization of the consent layers that the builders apply: the colours of their buttons. */
class ConsentLayerInfo(private val buttons: ButtonCustomization = ButtonCustomization()) {
    fun buttonCustomization(): ButtonCustomization = buttons
}

/** The style of each of a layer's buttons; a default [ButtonStyle] keeps the theme's. */
class ButtonCustomization(
    private val acceptAll: ButtonStyle = ButtonStyle(),
    private val denyAll: ButtonStyle = ButtonStyle(),
    private val manageSettings: ButtonStyle = ButtonStyle(),
    private val saveSettings: ButtonStyle = ButtonStyle(),
) {
    fun acceptAll() = acceptAll
    fun denyAll() = denyAll
    fun manageSettings() = manageSettings
    fun saveSettings() = saveSettings
}
