// Stand-in for the Usercentrics consent SDK's CCPA helper (not served): the IAB US-privacy data
// (version, explicit notice, opted out of sale, LSPA covered).
package com.usercentrics.ccpa

data class CCPAData(
    val version: Int,
    val noticeGiven: Boolean?,
    val optedOut: Boolean?,
    val lspact: Boolean?
) {
    /** Whether the user opted out of the sale of data. */
    fun a(): Boolean? = optedOut
}

/** Where the US-privacy string is kept. */
interface CCPAStorage {
    fun getPrivacyString(): String?

    fun setPrivacyString(value: String)
}
