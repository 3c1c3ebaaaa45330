// Stand-in for the Usercentrics consent SDK (not served): the settings the SDK loads.
package com.usercentrics.sdk.v2.settings.data

data class UsercentricsSettings(
    val settingsId: String = "",
    val language: String = "",
    val categories: List<UsercentricsCategory>? = null,
    val serviceConsentTemplates: List<ServiceConsentTemplate> = emptyList(),
    val analyticsEnabled: Boolean = false
)
