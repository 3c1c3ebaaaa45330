package hu.dalronor.app

/**
 * The names under which MainActivity reports an opened deep link to the analytics tracker.
 */
object DeepLinkTargets {
    fun job() = "Job"

    fun home() = "Home"

    fun jobList() = "Joblist"

    fun notifications() = "Notifications"
}
