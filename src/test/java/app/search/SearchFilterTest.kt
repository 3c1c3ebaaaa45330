/*
 * Robolectric tests of the search filter. They cover which setters count as an active filter,
 * copying, the round trip through the saved-search form, and the parameters the advertisement API
 * builds from a filter.
 */
package app.search

import advertisement.AdvertisementApi
import app.account.TitledAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The search filter's rules: what counts as a filter, copies, the saved form, and the query it builds. */
@RunWith(RobolectricTestRunner::class)
class SearchFilterTest {

    /**
     * Flattens the built request's parameters to pairs of name and string value, in the order the
     * request holds them; the third and fourth arguments stay fixed.
     */
    private fun params(filter: SearchFilter, page: Int, ids: String?): List<Pair<String, String>> =
        AdvertisementApi.requestSearchResults(filter, page, false, 0, ids).getParams().map { it.name to it.value.toString() }

    @Test
    fun sortingAndPagingFlagsAreNoFilterButAKeywordIs() {
        // Sort type, sort direction, recent-only and exclude-viewed are all set, yet
        // hasActiveFilters stays false.
        val filter = SearchFilter().setSortType(2).setSortDescending(true).setRecentOnly(true).setExcludeViewed(true)
        assertFalse(filter.hasActiveFilters())
        filter.setKeyword("nurse")
        assertTrue(filter.hasActiveFilters())
        filter.reset()
        assertFalse(filter.hasActiveFilters())
        assertFalse(filter.enabled)
    }

    @Test
    fun copyingFromItselfKeepsTheSelections() {
        val filter = SearchFilter()
        filter.selectedSectors.add(TitledAccount().apply { name = "3"; nickname = "IT" })
        // Source and target share their lists here, so the copy must not lose the selection.
        filter.copyFrom(filter)
        assertEquals(1, filter.selectedSectors.size)
    }

    @Test
    fun savedSearchReadsBackTheSameCriteria() {
        val filter = SearchFilter().setKeyword("driver").setLocationIds("2").setEmployerIds("northline")
            .setConsultant(true).setHasSalary(true).setAgeLimit(25).setClassificationTypeIds("1,3")
        val back = SearchFilter()
        back.populateFromSearchItem(filter.toSearchItem())
        assertEquals("driver", back.keyword)
        assertEquals("2", back.locationIds)
        assertEquals("northline", back.employerIds)
        assertEquals("1,3", back.classificationTypeIds)
        assertEquals(25, back.ageLimit)
        assertTrue(back.consultant && back.isHasSalary)
    }

    @Test
    fun searchQueryCarriesTheFiltersAndDidYouMeanOnlyOnce() {
        val filter = SearchFilter().setKeyword("nurse").setSectorIds(listOf(TitledAccount().apply { name = "1" }))
            .setLanguageIds("2").setHasSalary(true)
        // The filter is disabled beforehand and checked as enabled afterwards, so building the
        // query turns it on.
        filter.enabled = false
        val p = params(filter, 2, null)
        assertTrue(p.contains("page" to "2"))
        assertTrue(p.contains("adv_pattern" to "nurse"))
        assertTrue(p.contains("sector" to "1"))
        // strict_city is sent as 0 even though no city was set.
        assertTrue(p.contains("strict_city" to "0"))
        assertTrue(p.contains("has_salary" to "true"))
        // a language goes only with its level
        assertFalse(p.any { it.first == "lang" })
        // On page 2 the request sends use_didyoumean as false.
        assertTrue(p.contains("use_didyoumean" to "false"))
        assertTrue(filter.enabled)
    }

    @Test
    fun anIdListReplacesTheFilters() {
        // With ids given, the request sends one advertisement_ids[] entry per comma-separated id,
        // in order, and leaves the keyword out.
        val p = params(SearchFilter().setKeyword("nurse"), 1, "101,105")
        assertEquals(listOf("101", "105"), p.filter { it.first == "advertisement_ids[]" }.map { it.second })
        assertNull(p.firstOrNull { it.first == "adv_pattern" })
    }
}
