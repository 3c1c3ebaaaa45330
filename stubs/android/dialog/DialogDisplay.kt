// Stand-in for the consent SDK's storage-information dialog (not served; short package as the callers
// import it): what a service keeps on the device, with the link to its disclosure (a platform dialog;
// the theme styles the SDK's own view, which the stand-in has not).
package dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.consent.model.PredefinedUIStorageInformationButtonInfo
import theme.Theme

class DialogDisplay(private val theme: Theme, private val button: PredefinedUIStorageInformationButtonInfo) {
    /** Shows one line per stored item (identifier, type, maximum age), then the disclosure's address. */
    fun show(context: Context): AlertDialog {
        val lines = button.deviceStorage.orEmpty().map { item ->
            listOfNotNull(item.identifier, item.type.takeIf { it.isNotEmpty() }, item.maxAgeSeconds?.let { "${it}s" })
                .joinToString(" · ")
        } + listOfNotNull(button.url)
        return AlertDialog.Builder(context)
            .setTitle(button.label)
            .setMessage(lines.joinToString("\n"))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
