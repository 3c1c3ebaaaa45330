package app.consent.model

import com.usercentrics.sdk.v2.settings.data.ConsentDisclosureObject

/** A service as the layers show it: its details, category and consent. */
data class Service(
    val dataCollected: List<DataCollected>,
    val dataDistribution: ServiceRange,
    val dataPurposes: List<Purpose>,
    val dataRecipients: List<DataRecipient>,
    val serviceDescription: String,
    val id: String,
    val legalBasis: List<LegalBasis>,
    val name: String,
    val processingCompany: ServiceMeta,
    val retentionPeriodDescription: String,
    val technologiesUsed: List<TechnologyUsed>,
    val urls: ServiceProcessing,
    val version: String,
    val categorySlug: String,
    val categoryLabel: String,
    val consent: LegacyConsent,
    val isEssential: Boolean,
    val disableLegalBasis: Boolean,
    val id2: String,
    val subServices: List<LegacyBasicService>,
    val cookieMaxAgeSeconds: Long?,
    val usesNonCookieAccess: Boolean?,
    val deviceStorageDisclosureUrl: String?,
    val deviceStorage: ConsentDisclosureObject?,
    val isHidden: Boolean,
    val isTemplateEssential: Boolean?
)
