package app.util

import java.util.Date

/** Null-safe comparisons for sorting entities by their dates. */
object ComparisonUtils {
    /** Orders by time; a missing date counts as earlier than any date, two missing are equal. */
    fun compareDates(first: Date?, second: Date?): Int {
        if (first == null) return if (second == null) 0 else -1
        if (second == null) return 1
        return first.compareTo(second)
    }
}
