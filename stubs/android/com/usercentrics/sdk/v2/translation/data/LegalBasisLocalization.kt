// Stand-in for the Usercentrics consent SDK (not served): translations of the legal bases, by id.
package com.usercentrics.sdk.v2.translation.data

data class LegalBasisLocalization(val data: Map<String, String>? = null) {
    /** The labels of the translations; c().b() = the controller-ID title. */
    fun c(): TranslationLabels = TranslationLabels(data?.get("controllerId").orEmpty())
}

class TranslationLabels(private val controllerIdTitle: String) {
    fun b(): String = controllerIdTitle
}
