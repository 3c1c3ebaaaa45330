// Stand-in for the Usercentrics consent SDK (not served): the layer texts and options of the settings,
// with the obfuscated getters the layer builders call (layers/CcpaLayerBuilder).
package com.usercentrics.sdk.v2.settings.data

import app.settings2.Alignment
import app.settings2.LayerType
import app.settings2.LayoutStyle
import app.settings2.LogoType

/** The general labels of the layers. */
data class UsercentricsLabels(
    val privacyPolicyLinkText: String = "",
    val imprintLinkText: String = "",
    val readMore: String = "",
    val btnAcceptAll: String = "",
    val btnDeny: String = "",
    val btnMore: String = "",
    val firstLayerTitle: String = "",
    val btnSave: String = "",
    val secondLayerTitle: String? = null,
    val secondLayerDescription: String? = null,
    val settingsTitle: String = "",
) {
    fun f() = btnSave
    fun X() = secondLayerTitle
    fun Y() = secondLayerDescription
    fun v() = settingsTitle
    fun b() = btnAcceptAll
    fun d() = btnDeny
    fun e() = btnMore
    fun u() = firstLayerTitle
    fun T() = privacyPolicyLinkText
    fun B() = imprintLinkText
    fun c() = readMore
}

/** The CCPA layers' texts and options. */
data class CCPASettings(
    val firstLayerTitle: String = "",
    val firstLayerDescription: String? = null,
    val showFirstLayerDescription: Boolean = false,
    val closeLabel: String? = null,
    val btnMoreInfo: String = "",
    val btnSave: String = "",
    val optOutNoticeLabel: String = "",
    val removeDoNotSellToggle: Boolean = false,
    val firstLayerLayout: LayoutStyle? = null,
    val secondLayerTitle: String = "",
    val secondLayerDescription: String? = null,
    val secondLayerHideLanguageSwitch: Boolean = false,
) {
    fun p() = secondLayerTitle
    fun n() = secondLayerDescription
    fun o() = secondLayerHideLanguageSwitch
    fun h() = firstLayerTitle
    fun e() = firstLayerDescription
    fun f() = showFirstLayerDescription
    fun b() = closeLabel
    fun c() = btnMoreInfo
    fun d() = btnSave
    fun j() = optOutNoticeLabel
    fun l() = removeDoNotSellToggle
    fun g() = firstLayerLayout
}

/** The first layer's options: logo position, how it is closed, the deny button, its layout, how it opens the second. */
data class FirstLayer(
    val logoPosition: Alignment? = null,
    val closeOption: LogoType? = null,
    val hideButtonDeny: Boolean? = null,
    val layout: LayoutStyle? = null,
    val secondLayerTrigger: LayerType? = null,
) {
    fun d() = logoPosition
    fun b() = closeOption
    fun c() = hideButtonDeny
    fun e() = layout
    fun f() = secondLayerTrigger
}

/** The customization of the layers: the logo's alt text. */
data class UsercentricsCustomization(val logoAltTag: String? = null) {
    fun f() = logoAltTag
}

/** The second layer's options: title and deny overrides, deny hidden, compact, language picker hidden, toggles, tab titles. */
data class SecondLayer(
    val acceptButtonText: String? = null,
    val denyButtonText: String? = null,
    val hideButtonDeny: Boolean? = null,
    val compact: Boolean = false,
    val hideLanguageSwitch: Boolean? = null,
    val showToggles: Boolean = false,
    val tabsCategoriesLabel: String = "",
    val tabsServicesLabel: String = "",
) {
    fun a() = acceptButtonText
    fun b() = denyButtonText
    fun c() = hideButtonDeny
    fun d() = compact
    fun e() = hideLanguageSwitch
    fun f() = showToggles
    fun g() = tabsCategoriesLabel
    fun h() = tabsServicesLabel
}
