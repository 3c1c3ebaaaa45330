/*
 * Label for a storage-information button, with an optional URL and an optional device-storage
 * list.
 */
package app.consent.model

data class PredefinedUIStorageInformationButtonInfo(
    val label: String,
    val url: String?,
    val deviceStorage: List<DeviceStorage>?
)
