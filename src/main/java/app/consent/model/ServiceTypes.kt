package app.consent.model

typealias DataCollected = String
typealias Purpose = String
typealias DataRecipient = String
typealias LegalBasis = String
typealias TechnologyUsed = String

/** Where a service's data goes: its processing location and third-country distribution. */
data class ServiceRange(val from: String, val to: String)

/** How a service asks for consent. */
data class ServiceMeta(val consentTypeRawValue: String?, val isEssential: Boolean, val showLabel: Boolean)

/** The company that processes a service's data, by region. */
data class ServiceProcessing(
    val companyAddressEU: String,
    val companyAddressUS: String,
    val companyAddressMX: String,
    val type: String
)
