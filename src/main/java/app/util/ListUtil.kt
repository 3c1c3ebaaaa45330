package app.util

/**
 * Joins id lists into the comma-separated form the search filters keep.
 */
object ListUtil {
    /** The elements joined with ","; a null list gives "". */
    @JvmStatic
    fun joinCommaList(list: List<*>?): String = list?.joinToString(",") ?: ""
}
