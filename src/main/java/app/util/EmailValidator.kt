package app.util

import android.util.Patterns
import app.account.UserAccount

/**
 * Checks e-mail addresses, and turns the comma-separated id lists of the search filters into the
 * id lists of a job alert and back.
 */
object EmailValidator {
    /** True for an address of the usual form (name@domain.tld). */
    @JvmStatic
    fun isValid(email: String?): Boolean = email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    /** "1, 2,x" gives [1, 2, "x"]: numeric ids as Ints, others as they are; null or blank gives an empty list. */
    @JvmStatic
    fun parseIds(ids: String?): List<Any> =
        ids?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }?.map { it.toIntOrNull() ?: it } ?: emptyList()

    /** The selected parameters' ids (their names) joined with ","; null gives "". */
    @JvmStatic
    fun joinIds(selected: Collection<UserAccount>?): String = selected?.joinToString(",") { it.name ?: "" } ?: ""
}
