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
    val secondLayer: SecondLayer = SecondLayer(),
    val tcfEnabled: Boolean = false,
    val languagesAvailable: List<String> = emptyList(),
) {
    fun z() = secondLayer
    fun l() = tcfEnabled
    fun v() = languagesAvailable
    fun u() = language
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
    /** The SDK's obfuscated getters: e() = categories, h() = service templates. */
    fun e(): List<UsercentricsCategory>? = categories
    fun h(): List<ServiceConsentTemplate> = serviceConsentTemplates

    companion object {
        /**
         * The SDK's copy with defaults: the settings, its 33 fields in the SDK's order, two masks (a set bit keeps
         * the settings' own value) and a marker. Field 31 is the template list; the stand-in has no other field a
         * call writes.
         */
        @JvmStatic
        fun c(settings: UsercentricsSettings, vararg args: Any?): UsercentricsSettings =
            copyWritten(args) { s: UsercentricsSettings, i, v ->
                @Suppress("UNCHECKED_CAST")
                when (i) {
                    31 -> s.copy(serviceConsentTemplates = v as List<ServiceConsentTemplate>)
                    else -> error("settings field $i is not in the stand-in")
                }
            }(settings)
    }
}

/** Applies the fields of a copy call (fields, mask, mask, marker) whose mask bit is clear, one by one. */
internal fun <T> copyWritten(args: Array<out Any?>, write: (T, Int, Any?) -> T): (T) -> T = { start ->
    val fields = args.size - 3
    var t = start
    for (i in 0 until fields) {
        val mask = args[fields + i / 32] as Int
        if (((mask shr (i % 32)) and 1) == 0) t = write(t, i, args[i])
    }
    t
}
