// Stand-in for the Usercentrics consent SDK (not served): the TCF items the layers list.
package com.usercentrics.sdk.services.tcf.interfaces

data class TCFPurpose(val id: Int, val name: String, val purposeDescription: String = "")

data class TCFSpecialFeature(val id: Int, val name: String, val purposeDescription: String = "")

data class TCFStack(val id: Int, val name: String, val description: String = "")

data class TCFVendor(val id: Int, val name: String)
