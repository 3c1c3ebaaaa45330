/*
 * Builds a CompanyEvaluations from a JSON string. Plain text fields are copied with optString. The
 * filters and the two rating groups are passed to the parsers of the nested types in
 * CompanyRatingsPage. Any parsing error is logged under the COMPEVD tag and not thrown, so the
 * object is returned in every case.
 */
package app.company

import app.download.Logger
import org.json.JSONObject

class CompanyEvaluations {
    var title = ""
    var companyName = ""
    var evaluationCounter = ""
    var filters: CompanyRatingsPage.Filters = CompanyRatingsPage.Filters()
    var typicalOfTheWorkplace: CompanyRatingsPage.RatingGroup = CompanyRatingsPage.RatingGroup()
    var lessTypicalOfTheWorkplace: CompanyRatingsPage.RatingGroup = CompanyRatingsPage.RatingGroup()

    companion object {
        @JvmStatic
        fun parse(strJSON: String): CompanyEvaluations? {
            val evaluations = CompanyEvaluations()
            try {
                val obj = JSONObject(strJSON)
                evaluations.title = obj.optString("title")
                evaluations.companyName = obj.optString("companyName")
                evaluations.evaluationCounter = obj.optString("evaluationCounter")
                // The !! throws when filters is absent, and the catch then logs the error. The two
                // rating groups keep their empty defaults because they are parsed after this line.
                evaluations.filters = CompanyRatingsPage.Filters.parse(obj.optJSONObject("filters")!!)
                evaluations.typicalOfTheWorkplace = CompanyRatingsPage.RatingGroup.parse(obj.optJSONObject("typicalOfTheWorkplace"))
                evaluations.lessTypicalOfTheWorkplace = CompanyRatingsPage.RatingGroup.parse(obj.optJSONObject("lessTypicalOfTheWorkplace"))
            } catch (e: java.lang.Exception) {
                Logger.errorWithException("COMPEVD", e)
            }
            return evaluations
        }

    }
}
