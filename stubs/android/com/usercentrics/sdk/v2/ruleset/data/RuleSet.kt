// Stand-in for the Usercentrics consent SDK (not served): geo rules that pick the settings by where
// the user is, with a default.
package com.usercentrics.sdk.v2.ruleset.data

import com.usercentrics.sdk.v2.location.data.UsercentricsLocation

data class RuleSet(val rules: List<GeoRule>, val defaultRule: DefaultGeoRule) {
    fun b(): DefaultGeoRule = defaultRule

    fun c(): List<GeoRule> = rules
}

/** The settings used where no rule matches; noShow hides the layer there. */
data class DefaultGeoRule(val settingsId: String, val noShow: Boolean) {
    fun a(): Boolean = noShow

    fun b(): String = settingsId
}

/** The settings used in the listed countries or regions. */
data class GeoRule(val settingsId: String, val locations: List<String>) {
    fun b(): List<String> = locations

    fun c(): String = settingsId
}

/** The rule chosen for this session. */
data class SessionGeoRule(
    val activeSettingsId: String,
    val noShow: Boolean,
    val location: UsercentricsLocation,
    val allSettingsIds: Set<String>
)
