/*
 * Display-ready history row with the consent status, the decision text and an already formatted
 * date.
 */
package app.consent.model

data class PredefinedUIHistoryEntry(
    val status: Boolean,
    val decisionText: String,
    val formattedDate: String,
)
