package app.company

import advertisement.AdvertisementApi
import app.account.UserAccount
import app.download.Logger
import app.json.JsonObject
import app.search.Article

class SearchResponse {
    val filters = FilterOptions()
    val advertisement = mutableListOf<Article>()

    companion object {
        fun parse(jsonStr: String): SearchResponse {
            val response = SearchResponse()
            // Any exception is logged under COMPJOBS and the partly filled response is returned,
            // keeping whatever lists were filled before the failure.
            try {
                val jsonObject = JsonObject(jsonStr)
                val root = jsonObject.getJsonObject("filter")
                // These keys are the Hungarian labels regardless of session language.
                val locations = root.getJsonArray("Település/Megye")
                for (i in 0 until locations.size()){
                    val jsonLocation = locations.getJsonObject(i)
                    val location = UserAccount()
                    // The id goes into name and the display text into officialName; sectors below
                    // follow the same mapping.
                    location.name = jsonLocation.getValue("locationId").toString()
                    location.officialName = jsonLocation.getString("locationName")
                    response.filters.locations.add(location)
                }
                val sectors = root.getJsonArray("Munkakör kategóriája")
                for (i in 0 until sectors.size()){
                    val jsonSector = sectors.getJsonObject(i)
                    val sector = UserAccount()
                    sector.name = jsonSector.getValue("sectorId").toString()
                    sector.officialName = jsonSector.getString("sectorName")
                    response.filters.sectors.add(sector)
                }

                val advertisements = jsonObject.getJsonArray("advertisements")
                for (i in 0 until advertisements.size()){
                    val jsonAdvertisement = advertisements.getJSONObject(i)
                    response.advertisement.add(AdvertisementApi.AdvertisementRequests.parseAdvertisement(jsonAdvertisement))
                }

            } catch (e: Exception) {
                Logger.instance.errorWithException("COMPJOBS", e)
            }
            return response
        }
    }

    class FilterOptions {
        val locations = mutableListOf<UserAccount>()
        val sectors = mutableListOf<UserAccount>()
    }
}
