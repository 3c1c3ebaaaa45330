/*
 * Persists saved job articles as a serialized list in a private file, loaded when the object is
 * built and rewritten in full by every change. Loading filters the stored list, so entries that
 * fail the Article checks are gone after the next save. There is no size cap, and add does not
 * check for duplicates.
 */
package app.settings

import android.text.TextUtils
import app.search.Article
import java.io.Serializable

class SavedJobs : FileModel(FILE_NAME) {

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

    fun add(obj: Serializable) {
        items!!.add(obj)
        saveToFile(items!!)
    }

    fun contains(obj: Serializable): Boolean {
        return items!!.contains(obj)
    }

    fun getItem(i: Int): Serializable {
        return items!![i]
    }

    fun remove(obj: Serializable) {
        items!!.remove(obj)
        saveToFile(items!!)
    }

    fun clear() {
        items!!.clear()
        saveToFile(items!!)
    }

    // Keeps only articles with a numeric offset and a non-empty category.
    @Suppress("UNCHECKED_CAST")
    fun load() {
        val loadFromFile = loadFromFile()

        if (loadFromFile != null) {
            val readoutItems = loadFromFile as ArrayList<Serializable>
            val validatedItems = ArrayList<Serializable>()

            try {
                if (!readoutItems.isEmpty()) {
                    for (v in readoutItems) {
                        // For example an Article with offset "15" and a non-empty category is
                        // kept; an offset of null, "" or "x1" drops it.
                        if (v is Article && v.offset != null && !TextUtils.isEmpty(v.offset) && v.offset!!.toIntOrNull() != null && !TextUtils.isEmpty(v.category)) {
                            validatedItems.add(v)
                        }
                    }
                }
            } catch (ignored: Exception) { }

            // During construction items is still null, so the filtered list is used directly; a
            // later load clears the list and refills it through addAll, which also saves.
            if (items == null) {
                items = validatedItems
            } else {
                items!!.clear()
                addAll(validatedItems)
            }
        }
    }

    companion object {
        private const val serialVersionUID3 = -7963825633180095609L
        private const val FILE_NAME = "savedJobs.iso"
    }
}
