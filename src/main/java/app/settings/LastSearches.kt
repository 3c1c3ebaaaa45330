/*
 * Keeps up to 20 recent search criteria, newest first, persisted as a serialized list in a private
 * file and loaded as is when the object is built. addSearch removes an earlier search that
 * isSameSearch judges equal, puts the new one at the front, trims the oldest beyond 20 and saves.
 * Equality covers query, employer, industries, languages, city, occupations, categories, region
 * and five checkbox flags. Two searches that differ only in fields outside this set count as the
 * same.
 */
package app.settings

import app.search.SearchCriteria as SearchItem
import java.io.Serializable

class LastSearches : FileModel(FILE_NAME) {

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

    // Moves an equal search to the front instead of duplicating it; keeps at most 20.
    fun addSearch(obj: Serializable) {
        // Every stored and added item must be a SearchItem; anything else throws
        // ClassCastException here or in the loop below.
        val searchCriteria = obj as SearchItem
        var remove: SearchItem? = null

        val iterator = items!!.iterator()
        // Stops at the first match, so at most one earlier equal search is removed.
        while (remove == null && iterator.hasNext()) {
            val oc = iterator.next() as SearchItem

            if (isSameSearch(searchCriteria, oc)) {
                remove = oc
            }
        }

        if (remove != null) {
            items!!.remove(remove)
        }

        items!!.add(0, obj)

        // Example: with 20 stored and no match, the new search makes 21 and the last one is
        // dropped, leaving 20; with a match the size stays the same.
        if (items!!.size > 20) {
            items!!.removeAt(items!!.size - 1)
        }

        saveToFile(items!!)
    }

    fun getItem(i: Int): Serializable {
        return items!![i]
    }

    fun clear() {
        items!!.clear()
        saveToFile(items!!)
    }

    @Suppress("UNCHECKED_CAST")
    fun load() {
        val loadFromFile = loadFromFile()

        if (loadFromFile != null) {
            val readoutItems = loadFromFile as ArrayList<Serializable>

            if (items == null) {
                items = readoutItems
            } else {
                items!!.clear()
                addAll(readoutItems)
            }
        }
    }

    /**
     * Returns false at the first field that differs, so no field after a mismatch is read.
     */
    private fun isSameSearch(oldSearch: SearchItem, newSearch: SearchItem): Boolean {
        if (!isEqualOrBothNull(oldSearch.getQuery(), newSearch.getQuery())) {
            return false
        }
        if (!isEqualOrBothNull(oldSearch.getEmployerId(), newSearch.getEmployerId())) {
            return false
        }
        if (!isEqualOrBothNull(oldSearch.getIndustryIds(), newSearch.getIndustryIds())) {
            return false
        }
        if (!isEqualOrBothNull(oldSearch.getLanguageIds(), newSearch.getLanguageIds())) {
            return false
        }
        if (!isEqualOrBothNull(oldSearch.getCityId(), newSearch.getCityId())) {
            return false
        }
        if (!isEqualOrBothNull(oldSearch.getOccupationCodes(), newSearch.getOccupationCodes())) {
            return false
        }
        if (!isEqualOrBothNull(oldSearch.getCategoryIds(), newSearch.getCategoryIds())) {
            return false
        }
        if (!isEqualOrBothNull(oldSearch.getRegionId(), newSearch.getRegionId())) {
            return false
        }
        if (!isEqualOrBothNull(oldSearch.isCheckbox1(), newSearch.isCheckbox1())) {
            return false
        }
        if (!isEqualOrBothNull(oldSearch.isCheckbox2(), newSearch.isCheckbox2())) {
            return false
        }
        if (!isEqualOrBothNull(oldSearch.isCheckbox3(), newSearch.isCheckbox3())) {
            return false
        }
        if (!isEqualOrBothNull(oldSearch.isCheckbox4(), newSearch.isCheckbox4())) {
            return false
        }
        return isEqualOrBothNull(oldSearch.isCheckbox5(), newSearch.isCheckbox5())
    }

    /**
     * True when both are null, false when exactly one is, and otherwise the result of equals,
     * since Kotlin's != calls equals.
     */
    private fun isEqualOrBothNull(o1: Any?, o2: Any?): Boolean {
        if (o1 == null && o2 == null) {
            return true
        } else if (o1 != null && o2 == null) {
            return false
        } else if (o1 == null && o2 != null) {
            return false
        }

        return if (o1 != o2) false else true

    }

    companion object {
        private const val serialVersionUID5 = 5890271756599537088L
        private const val FILE_NAME = "lastsearches.iso"
    }
}
