// Stand-in for the Usercentrics consent SDK's CCPA helper (not served): writes and reads the
// IAB US-privacy string ("1YNY": version, notice, opt-out, LSPA; '-' where unknown).
package com.usercentrics.ccpa

class a_2(private val storage: CCPAStorage, private val logger: (String) -> Unit) {

    /** Stores the data as the US-privacy string. */
    fun e(version: Int, data: CCPAData) {
        val value = "$version" + flag(data.noticeGiven) + flag(data.optedOut) + flag(data.lspact)
        storage.setPrivacyString(value)
        logger("CCPA string set to $value")
    }

    /** Reads the stored US-privacy string back; nothing stored gives unknown flags. */
    fun b(version: Int): CCPAData {
        val value = storage.getPrivacyString()
        if (value == null || value.length != 4) {
            return CCPAData(version, null, null, null)
        }
        return CCPAData(value.substring(0, 1).toIntOrNull() ?: version, read(value[1]), read(value[2]), read(value[3]))
    }

    private fun flag(value: Boolean?): Char = when (value) { true -> 'Y'; false -> 'N'; null -> '-' }

    private fun read(c: Char): Boolean? = when (c) { 'Y' -> true; 'N' -> false; else -> null }
}
