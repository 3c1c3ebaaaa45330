package app.util

import java.util.Date

/**
 * Comparisons for sorting lists by date.
 */
object ComparisonUtils {

    /** Orders by date with missing dates first. */
    @JvmStatic
    fun compareDates(first: Date?, second: Date?): Int = compareValues(first, second)
}
