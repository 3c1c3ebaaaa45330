/*
 * Gives each subclass one file in the app's private files directory, named by the constructor
 * argument and holding a single Java-serialized object. loadFromFile returns the stored object or
 * null, and saveToFile replaces the file's contents with a new serialization. Both are
 * synchronized on the instance, so a read and a write on the same model do not interleave. Errors
 * are logged and swallowed, so a caller sees a failed read as null and a failed write not at all.
 */
package app.settings

import android.content.Context
import app.download.Logger
import app.util.StreamUtil
import hu.dalronor.app.Application
import java.io.File
import java.io.FileInputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

abstract class FileModel(private val fileName: String) : ObservableModel() {

    // Reads the serialized object from the app's private files; null if missing or unreadable.
    @Synchronized
    protected fun loadFromFile(): Any? {
        var ois: ObjectInputStream? = null
        var fin: FileInputStream? = null
        try {
            if (!File(Application.getInstance().filesDir, fileName).exists()) {
                return null
            }

            fin = Application.getInstance().openFileInput(fileName)
            ois = ObjectInputStream(fin)
            return ois.readObject()

        } catch (e: Exception) {
            Logger.errorWithTag(TAG, "LoadQueue", e)
        } finally {
            StreamUtil.closeInputQuietly(ois, "")
            StreamUtil.closeInputQuietly(fin, "")
        }

        return null
    }

    @Synchronized
    protected fun saveToFile(obj: Any) {
        var oos: ObjectOutputStream? = null
        try {
            oos = ObjectOutputStream(Application.getInstance().openFileOutput(fileName, Context.MODE_PRIVATE))
            oos.writeObject(obj)

        } catch (e: Exception) {
            Logger.errorWithTag(TAG, "saveQueue", e)

        } finally {
            StreamUtil.closeOutputQuietly(oos, "")
        }
    }

    companion object {

        private const val TAG = "FileModel"

        private const val serialVersionUID = 2390878974622186947L
    }
}
