// Stand-in for the Usercentrics consent SDK (not served): translations of the legal bases, by id.
package com.usercentrics.sdk.v2.translation.data

data class LegalBasisLocalization(val data: Map<String, String>? = null)
