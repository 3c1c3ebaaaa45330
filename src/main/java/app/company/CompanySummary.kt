/*
 * Parses a company summary JSON into a CompanySummary. It reuses CompanyRatingsPage.Filters.parse
 * for the language-dependent filter lists, and uses RatingGroup and WorkplaceExtra as plain
 * containers for the statistics. Any exception is logged under COMPSTAT, and the partly filled
 * instance is still returned.
 */
package app.company

import app.download.Logger
import org.json.JSONObject

class CompanySummary {

    var title = ""
    var companyName = ""
    var evaluationCounter = ""
    var filters = CompanyRatingsPage.Filters()
    val statistics = mutableListOf<CompanyRatingsPage.RatingGroup>()

    companion object {

        fun parse(jsonObjectStr: String): CompanySummary {
            val classInstance = CompanySummary()
            try {
                val jsonObj = JSONObject(jsonObjectStr)
                classInstance.title = jsonObj.optString("title")
                classInstance.companyName = jsonObj.optString("companyName")
                classInstance.evaluationCounter = jsonObj.optString("evaluationCounter")
                val filtersObj = jsonObj.optJSONObject("filters")
                classInstance.filters = CompanyRatingsPage.Filters.parse(filtersObj)
                val statisticsObj = jsonObj.optJSONObject("statistics")

                // Each statistics key becomes a group title, and each inner key becomes a category
                // whose point is its value as text. For example, {"Pay":{"Salary":"4.2"}} gives a
                // group Pay with one category Salary, point 4.2, and empty image and title.
                for (key in statisticsObj.keys()) {
                    val ratingGroup = CompanyRatingsPage.RatingGroup()
                    ratingGroup.groupTitle = key
                    val ratingObj = statisticsObj.optJSONObject(key)
                    for (key in ratingObj.keys()) {
                        val workplaceExtra = CompanyRatingsPage.WorkplaceExtra()
                        workplaceExtra.name = key
                        workplaceExtra.point = ratingObj.optString(key)
                        ratingGroup.categories.add(workplaceExtra)
                    }

                    classInstance.statistics.add(ratingGroup)
                }

            } catch (e: Exception) {
                Logger.errorWithException("COMPSTAT", e)
            }
            return classInstance
        }
    }
}
