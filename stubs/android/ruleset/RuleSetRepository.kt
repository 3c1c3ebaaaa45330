// Stand-in for an internal of the Usercentrics consent SDK (not served): fetches the geo rule set
// together with the location the server saw.
package ruleset

import com.usercentrics.sdk.v2.location.data.UsercentricsLocation
import com.usercentrics.sdk.v2.ruleset.data.RuleSet

interface RuleSetRepository {
    suspend fun fetchRuleSet(settingsId: String): Pair<RuleSet, UsercentricsLocation>
}
