package analytics

/** The application flow's events; the *Parts forms get the advertisement package appended to the label. */
object ApplicationEventKeys {
    private const val category = "Android"
    private const val action = "Application"

    @JvmStatic fun getFinishedEvent() = arrayOf(category, action, "Finished")
    @JvmStatic fun getFinishedEventParts() = getFinishedEvent()
    @JvmStatic fun getUnfinishedEvent() = arrayOf(category, action, "Unfinished")
    @JvmStatic fun getUnfinishedEventParts() = getUnfinishedEvent()
    @JvmStatic fun getLoginScreen() = arrayOf(category, action, "Login screen")
    @JvmStatic fun getScreenKeys() = arrayOf(category, action, "Login screen closed")
}
