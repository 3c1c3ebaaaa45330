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
    val defaultCategoryId: String = "",
    val isPreselected: Boolean? = null,
    val disableLegalBasis: Boolean? = null,
    val categoryDescription: String? = null
) {
    /** The SDK's obfuscated getters: z() = template id, q() = legal-basis ids (categoryId). */
    fun z(): String = id
    fun q(): List<String> = categoryId

    companion object {
        /**
         * The SDK's copy with defaults: the service, its 47 fields in the SDK's order, two masks (a set bit keeps
         * the service's own value) and a marker. The stand-in holds the fields that ConsentSettingsLoader writes
         * from the template and its category.
         */
        @JvmStatic
        fun c(service: UsercentricsService, vararg args: Any?): UsercentricsService =
            copyWritten(args) { s: UsercentricsService, i, v ->
                @Suppress("UNCHECKED_CAST")
                when (i) {
                    15 -> s.copy(categoryId = (v as List<String>?).orEmpty())
                    26 -> s.copy(categorySlug = v as String?)
                    41 -> s.copy(isEssential = v as Boolean)
                    43 -> s.copy(isPreselected = v as Boolean?)
                    44 -> s.copy(isHidden = v as Boolean)
                    45 -> s.copy(disableLegalBasis = v as Boolean?)
                    46 -> s.copy(categoryDescription = v as String?)
                    else -> error("service field $i is not in the stand-in")
                }
            }(service)
    }
}

/** What a service keeps on the device. */
data class ConsentDisclosureObject(val disclosures: List<String> = emptyList())
