// Stand-in for the Usercentrics consent SDK (not served): the settings the SDK loads.
package com.usercentrics.sdk.v2.settings.data

data class UsercentricsSettings(
    val settingsId: String = "",
    val language: String = "",
    val categories: List<UsercentricsCategory>? = null,
    val serviceConsentTemplates: List<ServiceConsentTemplate> = emptyList(),
    val analyticsEnabled: Boolean = false,
    val labels: UsercentricsLabels = UsercentricsLabels(),
    val ccpa: CCPASettings? = null,
    val firstLayer: FirstLayer? = null,
    val customization: UsercentricsCustomization? = null,
    val enablePoweredBy: Boolean = false,
    val privacyPolicyUrl: String = "",
    val imprintUrl: String = "",
    val showFirstLayerDescription: Boolean = false,
    val firstLayerDescription: String? = null,
    val controllerId: String? = null,
) {
    // The SDK's obfuscated getters, as the layer builders (layers/, consent/ui2/) call them.
    fun t() = labels
    fun f() = ccpa
    fun n() = firstLayer
    fun j() = customization
    fun m() = enablePoweredBy
    fun w() = privacyPolicyUrl
    fun r() = imprintUrl
    fun d() = showFirstLayerDescription
    fun p() = firstLayerDescription
    fun o() = controllerId
}
