package app.util

/**
 * Comma-separated lists.
 */
object ListUtil {

    /** The non-blank entries, trimmed, joined with commas; "" for null. */
    @JvmStatic
    fun joinCommaList(list: Collection<*>?): String {
        return list?.mapNotNull { it?.toString()?.trim() }?.filter { it.isNotEmpty() }
            ?.joinToString(",") ?: ""
    }
}
