package hu.dalronor.app.util

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import hu.dalronor.app.Application
import hu.dalronor.app.R
import org.json.JSONArray

/**
 * Network and id helpers.
 */
object NetworkUtil {
    /** Whether the device has a connected network. */
    @JvmStatic
    fun isOnline(): Boolean {
        val cm = Application.getInstance()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        return info != null && info.isConnected
    }

    /** Tells the user that there is no network connection. */
    @JvmStatic
    fun displayNoConnectionDialog(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(R.string.dialog_no_connection_title)
            .setMessage(R.string.dialog_no_connection_message)
            .setPositiveButton(R.string.dialog_ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /** Tells the user that the server did not answer in time; does nothing without a context. */
    @JvmStatic
    fun displayTimeoutToast(context: Context?) {
        if (context != null) {
            Toast.makeText(context, R.string.network_timeout_message, Toast.LENGTH_LONG).show()
        }
    }

    /** The ids of a JSON array as one comma-separated string, e.g. [1,2] gives "1,2". */
    @JvmStatic
    fun joinIds(ids: JSONArray): String {
        val parts = ArrayList<String>()
        for (i in 0 until ids.length()) {
            parts.add(ids.opt(i).toString())
        }
        return parts.joinToString(",")
    }
}
