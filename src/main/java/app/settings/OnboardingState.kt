package app.settings

/**
 * Whether the user skipped the onboarding, kept in the preferences file "ONBOARDING".
 */
object OnboardingState : PrefsStore("ONBOARDING") {

    private const val KEY_SKIPPED = "SKIPPED"

    fun isSkipped(): Boolean = getBoolean(KEY_SKIPPED, false)

    fun setSkipped(skipped: Boolean) {
        putBoolean(KEY_SKIPPED, skipped)
    }
}
