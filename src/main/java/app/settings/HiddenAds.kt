/*
 * Persists hidden advertisements as a serialized list in a private file, loaded when the object is
 * built and rewritten in full after each change. add and remove also post a HiddenAdsChanged event
 * on the default EventBus so listeners can react; addAll and clear save without posting.
 */
package app.settings

import java.io.Serializable
import org.greenrobot.eventbus.EventBus

class HiddenAds : FileModel(FILE_NAME) {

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
        // There is no duplicate check, so adding the same item twice stores it twice, and remove
        // then drops only the first match.
        items!!.add(obj)
        saveToFile(items!!)
        EventBus.getDefault().post(HiddenAdsChanged())
    }

    operator fun contains(obj: Serializable): Boolean {
        return items!!.contains(obj)
    }

    fun remove(obj: Serializable) {
        items!!.remove(obj)
        saveToFile(items!!)
        EventBus.getDefault().post(HiddenAdsChanged())
    }

    fun clear() {
        items!!.clear()
        saveToFile(items!!)
    }

    @Suppress("UNCHECKED_CAST")
    fun load() {
        val loadFromFile = loadFromFile()

        if (loadFromFile != null) {
            // Unchecked cast: a file holding anything but an ArrayList throws ClassCastException
            // here.
            val readoutItems = loadFromFile as ArrayList<Serializable>

            if (items == null) {
                items = readoutItems
            } else {
                items!!.clear()
                addAll(readoutItems)
            }
        }
    }

    companion object {
        private const val serialVersionUID4 = 6961388811480318657L
        private const val FILE_NAME = "hiddenadvertisements.iso"
    }
}
