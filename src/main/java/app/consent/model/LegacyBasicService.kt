/*
 * Immutable description of one service: the data it collects, its purposes, recipients, legal
 * basis, processing company, URLs, retention and device-storage disclosure, plus a hidden flag.
 */
package app.consent.model

import com.usercentrics.sdk.v2.settings.data.ConsentDisclosureObject

/**
 * Several fields are nullable (cookie max age, non-cookie access, disclosure URL and object,
 * display format, legal-basis toggle), so readers must handle their absence.
 */
data class LegacyBasicService(
    val dataCollected: List<DataCollected>,
    val dataDistribution: ServiceRange,
    val dataPurposes: List<Purpose>,
    val dataRecipients: List<DataRecipient>,
    val serviceDescription: String,
    val id: String,
    val legalBasis: List<LegalBasis>,
    val name: String,
    val disableLegalBasis: Boolean?,
    val processingCompany: ServiceMeta,
    val retentionPeriodDescription: String,
    val technologiesUsed: List<TechnologyUsed>,
    val urls: ServiceProcessing,
    val version: String,
    val cookieMaxAgeSeconds: Long?,
    val usesNonCookieAccess: Boolean?,
    val deviceStorageDisclosureUrl: String?,
    val deviceStorage: ConsentDisclosureObject?,
    val dpsDisplayFormat: String?,
    val isHidden: Boolean
)
