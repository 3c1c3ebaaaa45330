/*
 * Resolves the geo rule for a session. It fetches a rule set and a location for the settings id,
 * and replaces that location with a fresh one from locationService when location.c() is true. It
 * then picks a rule and returns a SessionGeoRule built from the rule, the location and the
 * collected ids. Errors from the repository call and from the location refresh both propagate to
 * the caller.
 */
package geo

import com.usercentrics.sdk.errors.UsercentricsException
import com.usercentrics.sdk.v2.location.data.UsercentricsLocation
import com.usercentrics.sdk.v2.ruleset.data.GeoRule
import com.usercentrics.sdk.v2.ruleset.data.RuleSet
import com.usercentrics.sdk.v2.ruleset.data.SessionGeoRule
import app.location2.LocationService
import ruleset.RuleSetRepository

class GeoRuleResolverImpl(
    private val ruleSetRepository: RuleSetRepository,
    private val locationService: LocationService
) : GeoRuleResolver {

    @Throws(UsercentricsException::class)
    override suspend fun resolveSessionGeoRule(settingsId: String): SessionGeoRule {
        val (ruleSet, location) = ruleSetRepository.fetchRuleSet(settingsId)
        val resolvedLocation = resolveLocation(location)
        val rule = findMatchingRule(ruleSet, resolvedLocation)

        // With no matching rule, the first argument falls back to ruleSet.b().b() and the second
        // is ruleSet.b().a(); with a match, the first is rule.c() and the second is always false.
        return SessionGeoRule(
            rule?.c() ?: ruleSet.b().b(),
            rule == null && ruleSet.b().a(),
            resolvedLocation,
            collectRuleSetIds(ruleSet)
        )
    }

    @Throws(UsercentricsException::class)
    private fun resolveLocation(location: UsercentricsLocation): UsercentricsLocation {
        return when (location.c()) {
            true -> {
                // A false return from refreshLocation aborts the whole resolution with
                // UsercentricsException.
                if (locationService.refreshLocation()) {
                    locationService.getLocation()
                } else {
                    throw UsercentricsException("Unable to find user current location.")
                }
            }
            false -> location
        }
    }

    // The first rule matching location.b() wins; otherwise the last rule matching location.a() is used.
    private fun findMatchingRule(
        ruleSet: RuleSet,
        location: UsercentricsLocation
    ): GeoRule? {
        var fallbackRule: GeoRule? = null
        var matchingRule: GeoRule? = null

        // The run block lets return@run stop the forEach at the first b() match, so fallbackRule
        // holds the last a() match seen before that point. For example, with rules R1 and R2
        // matching a() and R3 matching b(), the result is R3; without R3 it is R2.
        run {
            ruleSet.c().forEach { rule ->
                if (rule.b().contains(location.b())) {
                    matchingRule = rule
                    return@run
                }
                if (rule.b().contains(location.a())) {
                    fallbackRule = rule
                }
            }
        }

        return matchingRule ?: fallbackRule
    }

    /**
     * A HashSet keeps the top-level id and each rule's c() once each, even when they repeat.
     */
    private fun collectRuleSetIds(ruleSet: RuleSet): HashSet<String> {
        val includedRuleSetIds = hashSetOf(ruleSet.b().b())
        ruleSet.c().forEach { rule -> includedRuleSetIds.add(rule.c()) }
        return includedRuleSetIds
    }
}
