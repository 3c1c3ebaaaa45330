package geo

import com.usercentrics.sdk.v2.ruleset.data.SessionGeoRule

/** Picks the settings for this session from the geo rule set and the user's location. */
interface GeoRuleResolver {
    suspend fun resolveSessionGeoRule(settingsId: String): SessionGeoRule
}
