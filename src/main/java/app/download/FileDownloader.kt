/*
 * Downloads a file from a URL into a document the user creates through the system save picker.
 * downloadFile first sends a HEAD request on the IO dispatcher. On a 2xx reply it stores the URL
 * in pendingFileName and, on the main thread, opens the picker with a name given a random suffix.
 * The picker result reaches handlePickedUri, which streams the response body into the chosen URI
 * through downloadTo and then shows a toast. The constructor casts context to AppCompatActivity
 * and registers the launcher, so it needs an activity and must be built before that activity
 * starts.
 */
package app.download

import analytics.ApiEndpoints
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.settings.AuthManager
import app.settings.Language
import java.io.BufferedInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.Base64
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FileDownloader(private val context: Context) {

    /**
     * Receives the created document's URI, or null when the user cancels the picker.
     */
    private val launcher =
        (context as AppCompatActivity).registerForActivityResult(
            ActivityResultContracts.CreateDocument()
        ) { uri -> handlePickedUri(uri) }

    /**
     * Holds the URL to download, not a file name. It is set just before the picker opens and is
     * never cleared, so it keeps the last requested URL.
     */
    private var pendingFileName: String? = null

    /**
     * Inserts a dash and six hex characters of a random UUID before the first dot, so everything
     * after that dot counts as the extension: "report.tar.gz" becomes "report-a1b2c3.tar.gz" and
     * "notes" becomes "notes-a1b2c3".
     */
    private fun generateUniqueName(baseName: String): String {
        val uuid = UUID.randomUUID().toString().replace("-", "").take(6)
        val dotIndex = baseName.indexOf('.')

        return if (dotIndex != -1) {
            val namePart = baseName.substring(0, dotIndex)
            val extensionPart = baseName.substring(dotIndex)
            "$namePart-$uuid$extensionPart"
        } else {
            "$baseName-$uuid"
        }
    }

    /**
     * Blocking network call that returns true only for a 2xx status. Any other status, a malformed
     * URL or any I/O error gives false.
     */
    private fun checkUrlExists(url: String): Boolean {
        try {
            val connection = (URL(url).openConnection() as HttpURLConnection)
            // Basic auth is only sent outside the production environment
            if (!ApiEndpoints.isProductionEnvironment() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                connection.setRequestProperty(
                    "Authorization", "Basic " + Base64.getEncoder().encodeToString(
                        "<username>:<password>".toByteArray()
                    )
                )
            }
            // HEAD asks only for the status line and headers, so the body is not downloaded twice.
            connection.requestMethod = "HEAD"
            connection.connect()
            val responseCode = connection.responseCode
            if (responseCode in 200..299) {
                return true
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun downloadFile(url: String, filename: String) {
        // Runs on IO because checkUrlExists blocks on the network.
        CoroutineScope(Dispatchers.IO).launch {
            val urlExists = checkUrlExists(url)

            if (urlExists) {
                // The launcher and the toast must run on the main thread.
                CoroutineScope(Dispatchers.Main).launch {
                    // Must be set before the picker opens, because handlePickedUri reads it when
                    // the result arrives.
                    pendingFileName = url
                    val uniqueFilename = generateUniqueName(filename)
                    launcher.launch(uniqueFilename)
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    showMessage("Hiba történt a fájl letöltése közben.")
                }
            }
        }
    }

    private fun handlePickedUri(uri: Uri?) {
        val urlToDownload = pendingFileName
        // A cancelled picker or a missing URL ends here silently.
        if (uri != null && urlToDownload != null) {
            CoroutineScope(Dispatchers.IO).launch {
                val resolver = (context as AppCompatActivity).contentResolver
                if (!downloadTo(resolver, uri, urlToDownload)) {
                    showMessage("Hiba történt a fájl letöltése közben.")
                    return@launch
                }

                // Any language other than ENGLISH falls back to the Hungarian text.
                val message = if (AuthManager.getInstance().getLanguage() == Language.ENGLISH) "Successful download!" else "Sikeres letöltés!"
                showMessage(message)

                CoroutineScope(Dispatchers.Main).launch {
                }
            }
        }
    }

    /**
     * Copies the HTTP body into outputUri in 1024-byte chunks. It returns true only when at least
     * one byte was read, so an empty body counts as failure.
     */
    private fun downloadTo(
        resolver: ContentResolver,
        outputUri: Uri,
        urlString: String
    ): Boolean {
        val url: URL
        var connection: HttpURLConnection? = null
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        var total: Int = 0
        try {
            url = URL(urlString);
            connection = url.openConnection() as HttpURLConnection
            // Basic auth is only sent outside the production environment
            if (!ApiEndpoints.isProductionEnvironment() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                connection.setRequestProperty(
                    "Authorization", "Basic " + Base64.getEncoder().encodeToString(
                        "<username>:<password>".toByteArray()
                    )
                )
            }
            connection.connect();
            inputStream = BufferedInputStream(connection.inputStream);
            outputStream = resolver.openOutputStream(outputUri);
            val data = ByteArray(1024)
            var count: Int;
            // read returns -1 at end of stream, which ends the loop.
            while ((inputStream.read(data).also { count = it }) > 0) {
                outputStream?.write(data, 0, count);
                total += count;
            }
            outputStream?.flush()
            outputStream?.close()
            inputStream.close()

        } catch (e: FileNotFoundException) {
            return false
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            try { outputStream?.close() } catch (e: Exception) { }
            try { inputStream?.close() } catch (e: Exception) { }
            connection?.disconnect()
        }
        return total > 0
    }

    /**
     * Posts to the main thread, so callers on the IO dispatcher can use it.
     */
    private fun showMessage(message: String) {
        CoroutineScope(Dispatchers.Main).launch {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
