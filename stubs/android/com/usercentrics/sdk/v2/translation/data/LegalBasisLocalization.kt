// Stand-in for the Usercentrics consent SDK (not served): translations of the legal bases, by id.
package com.usercentrics.sdk.v2.translation.data

data class LegalBasisLocalization(
    val data: Map<String, String>? = null,
    val labels: TranslationLabels = TranslationLabels(data?.get("controllerId").orEmpty()),
) {
    /** The labels of the translations; c().b() = the controller-ID title. */
    fun c() = labels
}

/** The translated labels: b() = the controller id's title. */
data class TranslationLabels(val controllerIdTitle: String = "") {
    fun b() = controllerIdTitle
}
