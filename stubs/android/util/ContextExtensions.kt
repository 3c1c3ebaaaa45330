// Stand-in for the Usercentrics consent SDK (not served): its context extensions, as the second
// layer's controller calls them.
package util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/** Opens [url] in the browser (see [AppUtils.openUrl]). */
fun Context.openUrl(url: String) = AppUtils.openUrl(this, url)

/** Puts [text] on the clipboard under [label]. */
fun Context.copyToClipboard(text: String, label: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
}
