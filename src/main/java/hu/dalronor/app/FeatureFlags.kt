package hu.dalronor.app

/**
 * Fixed values. Changing a flag requires a new build.
 */
abstract class FeatureFlags {
    companion object {
        val isAlphaEnabled: Boolean = true

        val isBetaEnabled: Boolean = true

        val isGammaEnabled: Boolean = true

        val isDeltaEnabled: Boolean = false

        val isEpsilonEnabled: Boolean = false

        /** Whether the consent layer is asked for at start. */
        fun consentEnabled(): Boolean = true
    }
}
