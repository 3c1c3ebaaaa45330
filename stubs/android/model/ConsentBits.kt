// Stand-in for an internal of the Usercentrics consent SDK (not served): the set of allowed ids
// (1-based) read from or written to a consent string, and where reading stopped.
package model

class ConsentBits {
    private val ids = sortedSetOf<Int>()

    /** Where decoding stopped in the string. */
    var position = 0

    /** The highest id held; 0 when empty. */
    val length: Int get() = if (ids.isEmpty()) 0 else ids.last()

    fun add(id: Int) {
        ids.add(id)
    }

    fun contains(id: Int): Boolean = ids.contains(id)

    /** Calls the action for every id from 1 to [length], with whether it is allowed. */
    fun forEachBit(action: (isAllowed: Boolean, idx: Int) -> Unit) {
        for (id in 1..length) action(contains(id), id)
    }
}
