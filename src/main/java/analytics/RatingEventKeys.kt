/*
 * Each call returns a new category, action, label array, and all four share the "App rating"
 * action.
 */
package analytics

/** The app-rating dialog's events, one per answer. */
object RatingEventKeys {
    private const val category = "Android"
    private const val action = "App rating"

    /**
     * Only the label differs between the four answers.
     */
    @JvmStatic fun rate() = arrayOf(category, action, "Rate")
    @JvmStatic fun later() = arrayOf(category, action, "Later")
    @JvmStatic fun feedback() = arrayOf(category, action, "Feedback")
    @JvmStatic fun dismiss() = arrayOf(category, action, "Dismiss")
}
