// Stand-in for an internal of the Usercentrics consent SDK (not served): a number written into the
// consent string.
package numbers

sealed class EncodableNumber {
    abstract val value: Long

    class IntValue(number: Int) : EncodableNumber() {
        override val value: Long = number.toLong()
    }
}
