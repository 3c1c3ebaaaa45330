package analytics

import java.text.Collator
import java.util.Collections

object AnalyticsParamsTracker {

    /**
     * Sends one event whose label lists the entries sorted by key,
     * each key and value on its own line and entries separated by an empty line.
     *
     * @param category Event category.
     * @param action   Event action.
     * @param params   Entries written into the event label.
     */
    fun trackEvent(
        category: String,
        action: String,
        params: Map<String, String>,
    ) {
        val builder = StringBuilder()

        val sortedKeys = ArrayList(params.keys)

        val comparator = Collator.getInstance()
        // PRIMARY strength treats keys that differ only in case or accents as equal; the stable
        // sort keeps such keys in the map's iteration order.
        comparator.strength = Collator.PRIMARY

        Collections.sort(sortedKeys, comparator)

        for (key in sortedKeys) {
            builder.append(key).append('\n')
            builder.append(params[key]).append('\n')
            builder.append('\n')
        }

        Analytics.getTracker().sendEvent(category, action, builder.toString(), null, null, 0L)
    }

}
