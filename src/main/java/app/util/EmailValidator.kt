package app.util

import android.app.AlertDialog
import android.content.Context
import android.util.Patterns
import app.account.UserAccount
import hu.dalronor.app.R

/**
 * Checks e-mail addresses, and turns comma-separated id lists into lists and back.
 */
object EmailValidator {

    /** The same object, for callers that name it through its companion. */
    @JvmField
    val EmailValidatorCompanion = this

    /** True for a non-blank address of the form name@domain.tld. */
    @JvmStatic
    fun isValid(email: String?): Boolean {
        return !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()
    }

    /** Tells the user that the e-mail address given is not valid. */
    @JvmStatic
    fun showValidationDialog(context: Context) {
        AlertDialog.Builder(context)
            .setMessage(R.string.email_invalid_message)
            .setPositiveButton(R.string.dialog_ok, null)
            .show()
    }

    /** "1, 2,x" gives [1, 2]: blank and non-numeric parts are skipped. */
    @JvmStatic
    fun parseIds(ids: String?): List<Int> {
        return splitList(ids).mapNotNull { it.toIntOrNull() }
    }

    /** "a, b,," gives ["a", "b"]. */
    @JvmStatic
    fun splitList(list: String?): List<String> {
        return list?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
    }

    /** Accounts by their name (their id), other values as text, joined with commas; null for null. */
    @JvmStatic
    fun joinIds(items: Collection<*>?): String? {
        return items?.joinToString(",") { if (it is UserAccount) it.name.orEmpty() else it.toString() }
    }

    @JvmStatic
    fun joinValues(items: Collection<*>?): String? = joinIds(items)

    /** A comma-separated sector list with its blanks removed. */
    @JvmStatic
    fun joinSectors(sectors: String?): String = splitList(sectors).joinToString(",")
}
