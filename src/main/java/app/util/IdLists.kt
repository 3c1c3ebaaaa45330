package app.util

/**
 * Id lists kept as comma-separated text.
 */
object IdLists {

    /** The numeric ids of "1, 2,x": [1, 2]. */
    @JvmStatic
    fun splitIds(ids: String?): List<Int> = EmailValidator.parseIds(ids).filterIsInstance<Int>()

    @JvmStatic
    fun joinIds(items: Collection<*>?): String = EmailValidator.joinIds(items)

    @JvmStatic
    fun joinCollection(items: Collection<*>?): String = EmailValidator.joinIds(items)
}
