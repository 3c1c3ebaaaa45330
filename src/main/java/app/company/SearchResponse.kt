/*
 * Parses a search response JSON string into filter options and a list of advertisements. Locations
 * and sectors come from fixed keys under "filter", with each id stored in name and the display
 * text in nickname. Every advertisement object is passed to
 * AdvertisementApi.AdvertisementRequests.parseAdvertisement. Lookups use the throwing get methods,
 * so a missing key stops parsing and gets logged, and the lists keep whatever was added before
 * that point.
 */
package app.company

import advertisement.AdvertisementApi
import app.account.UserAccount
import app.download.Logger
import org.json.JSONObject
import app.search.Article

class SearchResponse {
    val filters = FilterOptions()
    val advertisement = mutableListOf<Article>()

    companion object {
        fun parse(jsonStr: String): SearchResponse {
            val response = SearchResponse()
            try {
                val jsonObject = JSONObject(jsonStr)
                val root = jsonObject.getJSONObject("filter")
                val locations = root.getJSONArray("Település/Megye")
                for (i in 0 until locations.length()){
                    val jsonLocation = locations.getJSONObject(i)
                    val location = UserAccount()
                    // get(...).toString() accepts the id as either a number or a string.
                    location.name = jsonLocation.get("locationId").toString()
                    location.nickname = jsonLocation.getString("locationName")
                    response.filters.locations.add(location)
                }
                val sectors = root.getJSONArray("Munkakör kategóriája")
                for (i in 0 until sectors.length()){
                    val jsonSector = sectors.getJSONObject(i)
                    val sector = UserAccount()
                    sector.name = jsonSector.get("sectorId").toString()
                    sector.nickname = jsonSector.getString("sectorName")
                    response.filters.sectors.add(sector)
                }

                // If the sectors array is missing, for example, locations are already filled and
                // both sectors and advertisement stay empty.
                val advertisements = jsonObject.getJSONArray("advertisements")
                for (i in 0 until advertisements.length()){
                    val jsonAdvertisement = advertisements.getJSONObject(i)
                    response.advertisement.add(AdvertisementApi.AdvertisementRequests.parseAdvertisement(jsonAdvertisement))
                }

            } catch (e: Exception) {
                // The error is logged under the COMPJOBS tag and the partly filled response is
                // still returned.
                Logger.errorWithException("COMPJOBS", e)
            }
            return response
        }
    }

    /**
     * Options offered for narrowing a search, filled only by parse.
     */
    class FilterOptions {
        val locations = mutableListOf<UserAccount>()
        val sectors = mutableListOf<UserAccount>()
    }
}
