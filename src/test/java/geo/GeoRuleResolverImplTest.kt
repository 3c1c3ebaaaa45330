/*
 * Runs GeoRuleResolverImpl against a fixed RuleSet and a LocationService whose device location
 * each test can set. Each resolve call wraps a repository that returns the rule set paired with
 * the location it is given, then resolves the session's rule under runBlocking. The tests read the
 * active settings id, noShow and the full id set from the result.
 */
package geo

import app.location2.LocationService
import com.usercentrics.sdk.errors.UsercentricsException
import com.usercentrics.sdk.v2.location.data.UsercentricsLocation
import com.usercentrics.sdk.v2.ruleset.data.DefaultGeoRule
import com.usercentrics.sdk.v2.ruleset.data.GeoRule
import com.usercentrics.sdk.v2.ruleset.data.RuleSet
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ruleset.RuleSetRepository

/** The geo rules pick the settings by the user's region first, then country, else the default. */
class GeoRuleResolverImplTest {
    /**
     * US-CA matches both rules, which lets the test show the region rule winning over the country
     * rule; only the default is marked noShow.
     */
    private val ruleSet = RuleSet(
        listOf(GeoRule("country", listOf("US")), GeoRule("region", listOf("US-CA"))),
        DefaultGeoRule("default", noShow = true)
    )
    private var deviceLocation: UsercentricsLocation? = null
    private val locations = object : LocationService {
        // Refresh reports success only when a test has set a device location.
        override fun refreshLocation() = deviceLocation != null
        override fun saveLocation(location: UsercentricsLocation) {}
        override fun getLocation() = deviceLocation!!
    }

    private fun resolve(seen: UsercentricsLocation) = runBlocking {
        GeoRuleResolverImpl(object : RuleSetRepository {
            // The settings id is ignored; the paired location is the one the resolver sees for the
            // session.
            override suspend fun fetchRuleSet(settingsId: String) = ruleSet to seen
        }, locations).resolveSessionGeoRule("s")
    }

    @Test
    fun regionBeatsCountryAndNoMatchTakesTheDefault() {
        assertEquals("region", resolve(UsercentricsLocation("US", "US-CA")).activeSettingsId)
        val country = resolve(UsercentricsLocation("US", "US-NY"))
        assertEquals("country", country.activeSettingsId)
        assertFalse(country.noShow)
        // Neither HU nor HU-BU is listed in any rule, so the default applies together with its
        // noShow.
        val other = resolve(UsercentricsLocation("HU", "HU-BU"))
        assertEquals("default", other.activeSettingsId)
        assertTrue(other.noShow)
        // The id set holds each rule's id plus the default's, whichever rule was picked.
        assertEquals(setOf("default", "country", "region"), other.allSettingsIds)
    }

    @Test
    fun unknownLocationFallsBackToTheDeviceOrFails() {
        deviceLocation = UsercentricsLocation("US", "US-CA")
        // An empty location is resolved through the device location, here US-CA, which selects the
        // region rule.
        assertEquals("region", resolve(UsercentricsLocation()).activeSettingsId)
        deviceLocation = null
        try {
            // With no device location either, resolving must throw UsercentricsException; the
            // AssertionError below is not caught, so a resolve that returns fails the test.
            resolve(UsercentricsLocation())
            throw AssertionError("expected a failure")
        } catch (e: UsercentricsException) {
        }
    }
}
