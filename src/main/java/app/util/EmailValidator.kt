package app.util

import android.app.AlertDialog
import android.content.Context
import android.util.Patterns
import app.account.UserAccount
import hu.dalronor.app.R

/**
 * Checks e-mail addresses, and turns the comma-separated id lists of the search filters into the
 * id lists of a job alert and back.
 */
object EmailValidator {

    /** The same object, for callers that name it through its companion. */
    @JvmField
    val EmailValidatorCompanion = this

    /** True for an address of the usual form (name@domain.tld). */
    @JvmStatic
    fun isValid(email: String?): Boolean = email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    /** Tells the user that the e-mail address given is not valid. */
    @JvmStatic
    fun showValidationDialog(context: Context) {
        AlertDialog.Builder(context)
            .setMessage(R.string.email_invalid_message)
            .setPositiveButton(R.string.dialog_ok, null)
            .show()
    }

    /** "1, 2,x" gives [1, 2, "x"]: numeric ids as Ints, others as they are; null or blank gives an empty list. */
    @JvmStatic
    fun parseIds(ids: String?): List<Any> = splitList(ids).map { it.toIntOrNull() ?: it }

    /** "a, b,," gives ["a", "b"]. */
    @JvmStatic
    fun splitList(list: String?): List<String> {
        return list?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
    }

    /** The selected parameters' ids (their names), other values as text, joined with ","; null gives "". */
    @JvmStatic
    fun joinIds(selected: Collection<*>?): String {
        return selected?.joinToString(",") { if (it is UserAccount) it.name ?: "" else it.toString() } ?: ""
    }

    @JvmStatic
    fun joinValues(items: Collection<*>?): String = joinIds(items)

    /** A comma-separated sector list with its blanks removed. */
    @JvmStatic
    fun joinSectors(sectors: String?): String = splitList(sectors).joinToString(",")
}
