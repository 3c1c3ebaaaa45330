/*
 * One recorded consent decision, holding its action, status, type, language and a timestamp in
 * milliseconds.
 */
package app.consent.model

import com.usercentrics.sdk.core.time.DateTime as TimeProvider

data class LegacyConsentHistoryEntry(
    val action: ConsentAction,
    val status: Boolean,
    val type: ConsentType,
    val language: String,
    val timestampInMillis: Long
) {

    /**
     * Not cached: each read wraps the timestamp in the SDK time type and formats it again.
     */
    val formattedTimestamp: String get() = TimeProvider(timestampInMillis).formatDateTime()
}
