/*
 * Parses a fixed two-ad search answer as page 1 and as page 2. It checks which items survive on
 * each page and that the page count and total come from the pager.
 */
package app.search

import advertisement.AdvertisementApi
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Paging of search results: highlighted ads come on the first page only; the pager gives the page count. */
@RunWith(RobolectricTestRunner::class)
class SearchResultsPagingTest {

    /**
     * The accen value is the only field that differs between the two ads, so it alone decides
     * which ad page 2 drops.
     */
    private fun ad(id: Int, accen: Int) = JSONObject().put("id", id).put("position", "Job $id").put("apply_type", 1)
        .put("user_has_applied", false).put("accen", accen).put("is_among_first_applicant", false)

    private fun page(n: Int): SearchResult {
        val body = JSONObject().put("items", JSONArray().put(ad(1, 1)).put(ad(2, 0)))
            .put("pager", JSONObject().put("count", 7).put("pages", 2)).put("cityMatch", false).put("strictCityMatch", false)
        return AdvertisementApi.SearchResultsHandler(n, false, null, 0).processResponse(200, body.toString()) as SearchResult
    }

    @Test
    fun highlightedAdsShowOnTheFirstPageOnly() {
        assertEquals(listOf("1", "2"), page(1).items!!.map { it.offset })
        // Page 2 keeps only ad 2, the one with accen 0, while page 1 keeps both in their order.
        assertEquals(listOf("2"), page(2).items!!.map { it.offset })
        assertEquals(2, page(2).pages)
        assertEquals(7, page(2).count)
    }
}
