/*
 * Converts between comma-separated ID strings, JSON arrays and display text for parameter lists,
 * and stores objects in the app's private files. Each join method splits the ID string on commas
 * and finds, for each trimmed ID, the first list entry that matches it ignoring case. It collects
 * "text; " entries, sorts them, then cuts off the final two-character separator.
 * formatGroupedNames adds a second level: it buckets the matches by title and labels each bucket
 * with the nickname of the cached main sector whose name matches that title. Saving and loading go
 * through the main activity and do nothing when it is absent or finishing.
 */
package app.util

import android.content.Context
import android.text.TextUtils
import android.util.Log
import app.account.UserAccount as ParameterBase
import app.account.ParameterCache
import app.account.PrefixedAccount
import app.account.Rating
import app.account.TitledAccount
import org.json.JSONArray
import hu.dalronor.app.event.LocationArrivedEvent
import hu.dalronor.app.Application
import hu.dalronor.app.MainActivity
import hu.dalronor.app.ui.widgets.PopupMultiselectAdapter.Item as PopupMultiselectItem
import java.io.File
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Given values and identifier separated
 * by a comma character, it constructs a
 * semicolon separated list of values for the
 * input IDs.
 * <p>Note: when there is no match for an ID,
 * then it is silently discarded.</p>
 */
object ParameterUtil {

    /**
     * Tries two matches in turn. First it looks for a city whose text equals the accent-stripped
     * locality ignoring case, or whose rank as text equals the postal code. Failing that, it takes
     * a four-character rank that shares its first three characters with a four-character postal
     * code, so code "1042" can pick a city ranked 1041. Only addresses[0] is read, so the event
     * must carry at least one address.
     */
    fun findByAddress(event: LocationArrivedEvent): Rating? {
        // A missing locality becomes empty, and stripAccents returns empty for it.
        val locality: String = event.addresses[0].locality ?: EMPTY
        val localityDueAccents = LocalizedText.stripAccents(locality)
        val countryCode: String? = event.addresses[0].postalCode
        val cities = ParameterCache.getCitiesWithBP2()
        return cities
            .firstOrNull { it.text.equals(localityDueAccents, ignoreCase = true) || countryCode != null && it.rank.toString() == countryCode }
            ?: countryCode?.let { zipCode ->
                cities
                    .firstOrNull {
                        // Both lengths are checked first, so substring(0,3) never runs on a
                        // shorter string.
                        it.rank.toString().length == 4 && zipCode.length == 4 && it.rank.toString().substring(0,3) == zipCode.substring(0,3)
                    }
            }
    }

    /**
     * Files the first account whose name matches each trimmed ID under that account's title, and
     * drops IDs with no match. For example, ids "a,b" matching accounts titled X with nicknames
     * "Bob" and "Ann" give "<nickname of sector X> [Ann; Bob]". Titles that match no main sector
     * are dropped as well.
     */
    fun formatGroupedNames(list: List<TitledAccount>, ids: String): String {
        var i: Int
        val split = ids
            .split(Regex(",")).dropLastWhile { it.isEmpty() }
        val array = split.toTypedArray()
        val map = HashMap<String, MutableList<String>>()
        val length = list.size
        for (id in array) {
            i = 0
            var notFound = true
            var user: TitledAccount? = null
            // The search stops at the first match; i still advances once more, but user keeps the
            // matched element.
            while (notFound && i < length) {
                user = list[i]
                if (user.name!!.equals(id.trim { it <= ' ' }, ignoreCase = true)) {
                    notFound = false
                }
                i++
            }
            if (!notFound) {
                val groupName = user!!.title
                var names = map[groupName]
                if (names == null) {
                    names = ArrayList()
                    // A matched account with a null title throws at this !!.
                    map[groupName!!] = names
                }
                // Each name carries its own trailing "; " separator, so plain concatenation builds
                // the list.
                names.add("${user.nickname!!}; ")
            }
        }
        val result: MutableList<String> = ArrayList()
        map.keys.forEach { msName: String ->
            val list = map[msName]!!
            list.sort()
            val buf = StringBuilder()
            for (`val`: Any in list) {
                buf.append(`val`)
            }
            val bufferEnd = buf.length
            if (bufferEnd > 0) {
                // Every bucket holds at least one name, so this always removes the last "; ".
                buf.delete(bufferEnd - 2, bufferEnd)
            }
            val sectors = ParameterCache.getMainSectors()
            val sectorCount: Int = sectors.size
            var name: String
            var found = false
            var sector: PrefixedAccount? = null
            var j = 0
            while (!found && j < sectorCount) {
                sector = sectors.get(j)
                name = sector!!.name!!
                // Sector names may carry an "ms" prefix, which is dropped before the
                // case-insensitive comparison with the title.
                if (name.startsWith("ms")) {
                    name = name.substring(2)
                }
                if (name.equals(msName, ignoreCase = true)) {
                    found = true
                }
                j++
            }
            if (found) {
                // The loop exits as soon as found is set, so sector still refers to the matching
                // main sector.
                result.add("${sector!!.nickname} [$buf]; ")
            }
        }
        val finalBuffer = StringBuilder()
        // Groups are ordered by the text of their sector nickname.
        result.sort()
        for (`val`: Any in result) {
            finalBuffer.append(`val`)
        }
        val bufferEnd = finalBuffer.length
        if (bufferEnd > 0) {
            finalBuffer.delete(bufferEnd - 2, bufferEnd)
        }
        return finalBuffer.toString()
    }

    /**
     * Does the same lookup as formatGroupedNames without grouping: it returns the matched
     * nicknames, sorted and joined with "; ". For example, ids "2, 1" over names "1"→"Ann" and
     * "2"→"Bob" gives "Ann; Bob". A repeated ID yields a repeated nickname, and an empty list
     * yields "".
     */
    fun joinNamesByIds(list: List<ParameterBase>, ids: String): String {
        var i: Int
        val split = ids
            .split(Regex(",")).dropLastWhile { it.isEmpty() }
        val array = split.toTypedArray()
        val result: MutableList<String> = ArrayList()
        val buf = StringBuilder()
        val length = list.size
        for (id in array) {
            i = 0
            var notFound = true
            var user: ParameterBase? = null
            while (notFound && i < length) {
                user = list[i]
                if (user.name!!.equals(id.trim { it <= ' ' }, ignoreCase = true)) {
                    notFound = false
                }
                i++
            }
            if (!notFound) {
                result.add("${user!!.nickname!!}; ")
            }
        }
        result.sort()
        for (`val`: Any in result) {
            buf.append(`val`)
        }
        val bufferEnd = buf.length
        if (bufferEnd > 0) {
            buf.delete(bufferEnd - 2, bufferEnd)
        }
        return buf.toString()
    }

    fun joinValuesByIds(list: List<Rating>, ids: String): String {
        var i: Int
        val split = ids
            .split(Regex(",")).dropLastWhile { it.isEmpty() }
        val array = split.toTypedArray()
        val result: MutableList<String> = ArrayList()
        val buf = StringBuilder()
        val length = list.size
        for (id in array) {
            i = 0
            var notFound = true
            var user: Rating? = null
            while (notFound && i < length) {
                user = list[i]
                // IDs are compared with the rating's score rendered as text, and the output uses
                // titles rather than nicknames.
                if (user.score.toString().equals(id.trim { it <= ' ' }, ignoreCase = true)) {
                    notFound = false
                }
                i++
            }
            if (!notFound) {
                result.add("${user!!.title!!}; ")
            }
        }
        result.sort()
        for (`val`: Any in result) {
            buf.append(`val`)
        }
        val bufferEnd = buf.length
        if (bufferEnd > 0) {
            buf.delete(bufferEnd - 2, bufferEnd)
        }
        return buf.toString()
    }

    /**
     * Constructs a JSONArray from the given ids string by splitting and removing empty spaces.
     * @param ids value
     * @return JSONArray
     */
    fun splitCommaList(ids: String): JSONArray {
        var blank: Boolean
        var end: Int
        var start: Int
        var startFound: Boolean
        val result = JSONArray()
        // An empty input returns an empty array.
        if (!TextUtils.isEmpty(ids)) {
            val split = ids
                .split(Regex(",")).dropLastWhile { it.isEmpty() }
            for (value in split) {
                // trims characters up to and including space from both ends
                end = value.length - 1
                start = 0
                startFound = false
                // First advances start past leading characters up to and including space, then
                // walks end back over trailing ones. For example, " a b " becomes "a b". An
                // all-blank piece ends with start one past end and yields "".
                while (start <= end) {
                    blank = value[if (!startFound) start else end] <= ' '
                    if (!startFound) {
                        if (!blank) {
                            startFound = true
                        } else {
                            ++start
                        }
                    } else {
                        if (blank) {
                            --end
                        } else {
                            break
                        }
                    }
                }
                result.put(value.subSequence(start, end + 1).toString())
            }
        }
        return result
    }


    /**
     * Each number is truncated by toInt, so 2.7 is stored as 2.
     */
    fun fromNumbers(ids: List<Number>): JSONArray {
        val ret = JSONArray()
        for (id in ids) {
            ret.put(id.toInt())
        }
        return ret
    }

    fun fromStrings(ids: List<String>): JSONArray {
        val ret = JSONArray()
        for (id in ids) {
            ret.put(id)
        }
        return ret
    }

    /**
     * Elements that getInt cannot convert are skipped, so the result can be shorter than the
     * array; a null array gives an empty list.
     */
    fun toIntegerList(array: JSONArray?): List<Int> {
        val ret = arrayListOf<Int>()
        if (array == null) {
            return ret
        }
        for (i in 0 until array.length()) {
            try {
                val id = array.getInt(i)
                ret.add(id)
            } catch (ex: Exception) {
                // ignore error
            }
        }
        return ret
    }

    /**
     * Extracts from given array two fields defined by their names that will be represented as ID and description value pair.
     * @param array source data
     * @param idKey name of the field holding the ID
     * @param valueKey name of the field holding the description
     * @return list of objects
     */
    fun parseKeyValueArray(array: JSONArray?, idKey: String, valueKey: String): List<ParameterBase> {
        val result: MutableList<ParameterBase> = ArrayList()
        if (array == null) {
            return result
        }
        for (i in 0 until array.length()) {
            try {
                // A non-object entry makes optJSONObject return null, so the following optString
                // call throws and the catch skips that row. Missing keys become empty strings.
                val row = array.optJSONObject(i)
                val value = ParameterBase()
                value.name = row.optString(idKey)
                value.nickname = row.optString(valueKey)
                result.add(value)
            } catch (ex: Exception) {
                // ignore error as this will be not included in the collection
            }
        }
        return result
    }

    /**
     * Extracts values from a JSONArray instance by index.
     * @param array data source
     * @return array of strings
     */
    fun toStringList(array: JSONArray?): List<String> {
        val ret = arrayListOf<String>()
        if (array == null) {
            return ret
        }
        for (i in 0 until array.length()) {
            try {
                ret.add(array.optString(i))
            } catch (ex: Exception) {
                // ignore error, nothing to do
            }
        }
        return ret
    }

    /**
     * Moves the first item whose account name equals "1851" ignoring case to index 0 and marks it
     * exclusive. If no item matches, the list is left unchanged. Every item's payload must be a
     * ParameterBase, or the cast throws.
     */
    fun moveDefaultFirst(list: MutableList<PopupMultiselectItem>) {
        val it: Iterator<PopupMultiselectItem> = list.iterator()
        var one: PopupMultiselectItem? = null
        while (one == null && it.hasNext()) {
            val value = it.next()
            if ((value.item as ParameterBase).name.equals("1851", ignoreCase = true)) {
                one = value
            }
        }
        if (one != null) {
            one.exclusive = true
            // Removing and then inserting at 0 keeps the other items in their relative order.
            list.remove(one)
            list.add(0, one)
        }
    }

    /**
     * Joins the names of the main sector's sectors with commas and no trailing comma, giving ""
     * when there are none.
     */
    fun joinSectorIds(sourceMainSector: String): String {
        val ret = StringBuilder()
        val sectors = ParameterCache.getSectorsByMainSectorName(sourceMainSector)
        for (sector in sectors) {
            if (ret.isNotEmpty()) {
                ret.append(",")
            }
            ret.append(sector.name)
        }
        return ret.toString()
    }

    /**
     * Saves from several threads run one at a time; loads are not synchronized with them.
     */
    @Synchronized
    fun saveObjectToFile(obj: Any, fileName: String) {
        try {
            val activity: MainActivity? = Application.instance.mainActivity
            if (activity == null || activity.isFinishing) {
                return
            }
            // MODE_PRIVATE overwrites any earlier file of the same name. A non-serializable object
            // raises an IOException subtype, which is logged below.
            val fout = activity.openFileOutput(fileName, Context.MODE_PRIVATE)
            // use closes the file stream even when writeObject throws.
            fout.use {
                val oos = ObjectOutputStream(fout)
                oos.writeObject(obj)
                oos.close()
            }
        } catch (iox: IOException) {
            Log.e("ParameterUtil", "saveToFile", iox )
        }
    }

    /**
     * Returns null when the activity is unavailable, the file was never written, or
     * deserialization fails. It catches every Exception, so a missing class is logged as well.
     */
    fun loadObjectFromFile(fileName: String): Any? {
        var obj: Any? = null
        try {
            val activity: MainActivity? = Application.instance.mainActivity
            if (activity == null || activity.isFinishing) {
                return null
            }
            // Checking existence first keeps a never-saved file from being logged as an error.
            val filePath = File(activity.filesDir, fileName)
            if (!filePath.exists()) {
                return null
            }
            val fin = activity.openFileInput(fileName)
            fin.use {
                val ois = ObjectInputStream(fin)
                obj = ois.readObject()
                ois.close()
            }
            return obj
        } catch (ex: Exception) {
            Log.e("ParameterUtil", "loadFromFile", ex)
            // obj is non-null here only when the failure came after readObject had already
            // returned.
            return obj
        }
    }

    private val EMPTY: String = ""
}
