/*
 * Keeps a persisted, newest-first list of checked ids in a private file through FileModel. The
 * constructor loads the file and keeps only non-empty strings that parse as an Int. If there is no
 * file, it starts with an empty list. Every change rewrites the whole list with saveToFile, and
 * membership uses the list's equals-based contains.
 */
package app.settings

import android.text.TextUtils
import java.io.Serializable

class CheckedIds : FileModel(FILE_NAME) {

    /**
     * Non-null once init has run; the !! accesses rely on that.
     */
    private var items: ArrayList<Serializable>? = null

    val size: Int
        get() {
            return items!!.size
        }

    init {
        load()

        if (items == null) {
            items = ArrayList()
        }
    }

    fun addAll(collection: Collection<Serializable>) {
        items!!.addAll(collection)
        saveToFile(items!!)
    }

    // Newest first; the oldest entry is dropped beyond 200.
    fun addChecked(obj: Serializable) {
        // An id already present is ignored: it keeps its position and nothing is saved.
        if (!containsId(obj)) {
            items!!.add(0, obj)

            if (items!!.size > 200) {
                items!!.removeAt(items!!.size - 1)
            }

            saveToFile(items!!)
        }
    }

    fun getItem(i: Int): Serializable {
        return items!![i]
    }

    fun containsId(obj: Serializable): Boolean {
        return items!!.contains(obj)
    }

    @Suppress("UNCHECKED_CAST")
    fun load() {
        val loadFromFile = loadFromFile()

        if (loadFromFile != null) {
            val readoutItems = loadFromFile as ArrayList<Serializable>
            val validatedItems = ArrayList<Serializable>()

            try {
                for (v in readoutItems) {
                    // For example "42" is kept, while "", "4a" or a non-String entry is dropped.
                    if (v is String && !TextUtils.isEmpty(v) && v.toIntOrNull() != null) {
                        validatedItems.add(v)
                    }
                }
            } catch (ignored: Exception) {
            }

            if (items == null) {
                items = validatedItems
            } else {
                items!!.clear()
                addAll(validatedItems)
            }
        }
    }

    companion object {
        private const val serialVersionUID2 = -5890715638407348010L
        private const val FILE_NAME = "checkedid.iso"
    }
}
