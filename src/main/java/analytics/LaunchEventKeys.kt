/*
 * Each call returns a new array: the category, the shared "App start" action, then a label for the
 * kind of start.
 */
package analytics

/** The app start events. */
object LaunchEventKeys {
    private const val category = "Android"
    private const val action = "App start"

    @JvmStatic fun getAppStartEvent() = arrayOf(category, action, "Start")
    @JvmStatic fun getFirstAppStartEvent() = arrayOf(category, action, "First start")
    @JvmStatic fun getUpdateEvent() = arrayOf(category, action, "Start after update")
}
