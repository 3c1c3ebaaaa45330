// Stand-in for an internal of the Usercentrics consent SDK (not served): the bit lengths of the
// consent string's fields (as in the IAB vendor consent section).
package fields

enum class FieldLength(val value: Int) {
    maxId(16),
    encodingType(1),
    numEntries(12),
    singleOrRange(1),
    vendorId(16)
}
