/*
 * Either logo settings with optional alignment and height, or no logo.
 */
package consent.ui3

sealed class LogoState {

    data class LogoSettings(
        val image: LogoImage,
        val alignment: Alignment? = null,
        val heightInDp: Float? = null
    ) : LogoState()

    object EmptyLogoState : LogoState()
}
