/*
 * Pairs a current consent status with the list of history entries that record it.
 */
package app.consent.model

data class LegacyConsent(
    val history: List<LegacyConsentHistoryEntry>,
    val status: Boolean
)
