package app.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.AsyncTask
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import app.settings.PathFile
import hu.dalronor.app.R
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Saves downloaded document bytes to a file and opens files with the app the system picks.
 */
object FileOpener {

    /**
     * Writes the bytes to `<app files>/<folder>/<name>` off the main thread, then posts a PathFile
     * with the file's path (enabled = open) on the event bus; the views that asked open it then.
     * Nothing is posted when the file cannot be written.
     */
    class DownloadTask(
        activity: Activity,
        private val folder: String,
        private val action: String,
        private val content: ByteArray,
        private val name: String,
        private val size: Number,
        private val open: Boolean
    ) : AsyncTask<String?, Void, String?>() {
        private val baseDir: File = activity.getExternalFilesDir(null) ?: activity.filesDir

        override fun doInBackground(vararg params: String?): String? {
            val dir = File(baseDir, folder)
            dir.mkdirs()
            val file = File(dir, name)
            return try {
                FileOutputStream(file).use { it.write(content, 0, size.toInt()) }
                file.path
            } catch (e: IOException) {
                null
            }
        }

        override fun onPostExecute(path: String?) {
            if (path != null) EventBus.getDefault().post(PathFile(path, open))
        }
    }

    /**
     * Opens the file in another app, by the type its extension names; does nothing without an
     * activity or when no app can.
     */
    @JvmStatic
    fun open(activity: Activity?, path: String) {
        if (activity == null) return
        val file = File(path)
        val uri = FileProvider.getUriForFile(
            activity, activity.getString(R.string.file_provider_authority), file
        )
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, type ?: "*/*")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No app opens this type.
        }
    }
}
