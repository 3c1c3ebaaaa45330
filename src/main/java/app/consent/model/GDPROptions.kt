/*
 * GDPR options: whether the CMP is shown only to EU users, plus a nullable reshow interval in
 * months.
 */
package app.consent.model

data class GDPROptions(
    val displayCmpOnlyToEUUsers: Boolean,
    val reshowCmpInMonths: Int?,
)
