/*
 * Each call returns a new three-element array: the shared "Android" category, an action, then a
 * label.
 */
package analytics

/** The category/action/label triples of the favourite and saved-job events. */
object AppsFlyerEventNames {
    private const val category = "Android"

    /**
     * Both favourite events share one action, and the label names the page.
     */
    @JvmStatic fun addFavoriteMain() = arrayOf(category, "Favorite", "Add on main page")
    @JvmStatic fun addFavoriteList() = arrayOf(category, "Favorite", "Add on list page")
    @JvmStatic fun saveEvents() = arrayOf(category, "Saved job", "Save")
    @JvmStatic fun unsaveEvents() = arrayOf(category, "Saved job", "Unsave")
}
