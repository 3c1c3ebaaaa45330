package app.settings

/**
 * Whether the user skipped the onboarding, kept in the preferences file "ONBOARDING".
 */
object OnboardingState : PrefsStore("ONBOARDING") {

    private const val KEY_SKIPPED = "SKIPPED"

    fun isSkipped(): Boolean = getBoolean(KEY_SKIPPED, false)

    /** The app is past its onboarding once the user has skipped it. */
    fun isActive(): Boolean = isSkipped()

    fun setSkipped(skipped: Boolean) {
        putBoolean(KEY_SKIPPED, skipped)
    }
}
