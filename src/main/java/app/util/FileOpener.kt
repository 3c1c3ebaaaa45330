package app.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.AsyncTask
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.core.content.FileProvider
import app.settings.PathFile
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * Saves a document's bytes to the app's files and opens a file with the app that handles its
 * type, through the manifest's FileProvider.
 */
object FileOpener {

    /**
     * Writes content to files/<appFolder>/<fileName> in the background and posts a PathFile with
     * the written path (enabled only when openWhenDone and the write succeeded).
     */
    class DownloadTask(
        activity: Activity,
        private val appFolder: String,
        private val action: String,
        private val content: ByteArray,
        private val fileName: String,
        private val size: Int,
        private val openWhenDone: Boolean
    ) : AsyncTask<String?, Void, String?>() {
        private val dir = File(activity.filesDir, appFolder)

        override fun doInBackground(vararg params: String?): String? {
            return try {
                dir.mkdirs()
                val file = File(dir, fileName)
                file.writeBytes(content.copyOf(size))
                file.absolutePath
            } catch (e: Exception) {
                null
            }
        }

        override fun onPostExecute(result: String?) {
            EventBus.getDefault().post(PathFile(result ?: "", result != null && openWhenDone))
        }
    }

    /** Opens the file at path with an ACTION_VIEW chooser; nothing happens without an activity. */
    fun open(activity: Activity?, path: String) {
        if (activity == null) {
            return
        }
        val file = File(path)
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "*/*"
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, type)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, file.name, Toast.LENGTH_SHORT).show()
        }
    }
}
