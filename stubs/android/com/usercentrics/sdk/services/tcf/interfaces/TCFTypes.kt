// Stand-in for the Usercentrics consent SDK (not served): the TCF items the layers list.
package com.usercentrics.sdk.services.tcf.interfaces

data class TCFPurpose(val id: Int, val name: String, val purposeDescription: String = "")

data class TCFSpecialFeature(val id: Int, val name: String, val purposeDescription: String = "")

data class TCFStack(val id: Int, val name: String, val description: String = "")

data class TCFVendor(
    val id: Int,
    val name: String,
    val legitimateInterestPurposes: List<IdAndName> = emptyList(),
    val purposes: List<IdAndName> = emptyList(),
    val specialPurposes: List<IdAndName> = emptyList()
) {
    fun j(): Int = id

    fun l(): List<IdAndName> = legitimateInterestPurposes

    fun n(): List<IdAndName> = purposes

    fun r(): List<IdAndName> = specialPurposes
}

/** A TCF purpose or feature named by its id. */
data class IdAndName(val id: Int, val name: String) {
    fun a(): Int = id
}

/** What the TCF layer shows: purposes, features, stacks, vendors, and the TC string. */
data class TCFData(
    val purposes: List<TCFPurpose> = emptyList(),
    val specialFeatures: List<TCFSpecialFeature> = emptyList(),
    val stacks: List<TCFStack> = emptyList(),
    val vendors: List<TCFVendor> = emptyList(),
    val tcString: String = ""
)
