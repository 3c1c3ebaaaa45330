/*
 * Text content for a UI layer, optionally paired with storage-information button details.
 */
package app.consent.model

class PredefinedUITextContent(
    val content: String,
    val storageInformation: PredefinedUIStorageInformationButtonInfo?
) : PredefinedUIContent()
