package app.util

import org.json.JSONArray

/**
 * Small helpers for JSON values.
 */
object JsonUtils {

    /** The array's values joined with commas: [1, 2] gives "1,2". */
    @JvmStatic
    fun arrayToString(array: JSONArray): String {
        return (0 until array.length()).joinToString(",") { array.get(it).toString() }
    }
}
