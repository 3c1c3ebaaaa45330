// Stand-in for the Usercentrics consent SDK (not served): a service's details as the API gives them.
package com.usercentrics.sdk.v2.settings.data

data class UsercentricsService(
    val id: String,
    val name: String,
    val categorySlug: String? = null,
    val version: String = "",
    val isEssential: Boolean = false,
    val isHidden: Boolean = false,
    val description: String? = null,
    val serviceDescription: String = "",
    val dataCollected: List<String> = emptyList(),
    val dataPurposes: List<String> = emptyList(),
    val dataPurposesList: List<String> = emptyList(),
    val dataRecipients: List<String> = emptyList(),
    val technologiesUsed: List<String> = emptyList(),
    val retentionPeriodDescription: String = "",
    val thirdCountryCookie: String = "",
    val thirdCountryData: String = "",
    val consentType: String? = null,
    val noCookies: Boolean = false,
    val processingCompanyEU: String = "",
    val processingCompanyUS: String = "",
    val processingCompanyMX: String = "",
    val processorType: String = "",
    val retentionPeriod: Long? = null,
    val usesNonCookieAccess: Boolean? = null,
    val deviceStorageDisclosureUrl: String? = null,
    val deviceStorage: ConsentDisclosureObject? = null,
    val dataPurposeFurtherProcessingLegalBasis: String? = null,
    val isHiddenFromDialog: Boolean = false,
    val categoryId: List<String> = emptyList(),
    val defaultCategoryId: String = ""
)

/** What a service keeps on the device. */
data class ConsentDisclosureObject(val disclosures: List<String> = emptyList())
