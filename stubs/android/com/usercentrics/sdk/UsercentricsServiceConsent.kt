// Stand-in for the Usercentrics consent SDK (not served): one service's consent as the SDK reports it.
package com.usercentrics.sdk

data class UsercentricsServiceConsent(
    val templateId: String,
    val status: Boolean,
    val dataProcessor: String = "",
    val category: String = "",
    val isEssential: Boolean = false
)
