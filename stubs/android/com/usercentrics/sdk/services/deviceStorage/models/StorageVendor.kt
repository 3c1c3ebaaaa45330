// Stand-in for the Usercentrics consent SDK (not served): a TCF vendor's purposes as the SDK stores them.
package com.usercentrics.sdk.services.deviceStorage.models

data class StorageVendor(
    val legitimateInterestPurposeIds: List<Int>,
    val consentPurposeIds: List<Int>,
    val specialPurposeIds: List<Int>
)
