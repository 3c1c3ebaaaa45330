package app.util

/**
 * Id lists kept as comma-separated text.
 */
object IdLists {

    @JvmStatic
    fun splitIds(ids: String?): List<Int> = EmailValidator.parseIds(ids)

    @JvmStatic
    fun joinIds(items: Collection<*>?): String? = EmailValidator.joinIds(items)

    @JvmStatic
    fun joinCollection(items: Collection<*>?): String = EmailValidator.joinIds(items) ?: ""
}
