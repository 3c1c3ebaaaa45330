package app.profile

/**
 * In-memory state of the profile wizard for this run of the app. The profile screen's own flags
 * (editing enabled, reload needed) live in the ProfileFragment companion, which featureFlag is.
 */
object AppSession {
    val instance: AppSession get() = this

    val featureFlag: ProfileFragment.Companion get() = ProfileFragment

    /** Whether the wizard ran to its last step / the personal-data step was skipped. */
    var completed = false
        private set
    var skipped = false
        private set

    var profileEditingEnabled: Boolean
        get() = ProfileFragment.isEditingEnabled()
        set(value) = ProfileFragment.setEditingEnabled(value)

    fun setWizardCompleted(value: Boolean) {
        completed = value
    }

    fun setProfileWizardSkipped(value: Boolean) {
        skipped = value
    }

    /** The profile screen reloads its data the next time it is shown. */
    fun setNeedsRefresh(value: Boolean) {
        ProfileFragment.setNeedsReloadFlag(value)
    }

    /** A reload also checks the personal data again (ProfileFragment.onPageShown). */
    fun setNeedsDataCheck(value: Boolean) {
        ProfileFragment.setNeedsReloadFlag(value)
    }
}
