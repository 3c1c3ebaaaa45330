package app.company

import app.download.Logger
import org.json.JSONObject

class CompanyEvaluations {
    var title = ""
    var companyName = ""
    var evaluationCounter = ""
    var filters: CompanyPage2.Filters = CompanyPage2.Filters()
    var typicalOfTheWorkplace: CompanyPage2.RatingGroup = CompanyPage2.RatingGroup()
    var lessTypicalOfTheWorkplace: CompanyPage2.RatingGroup = CompanyPage2.RatingGroup()

    companion object {
        @JvmStatic
        fun parse(strJSON: String): CompanyEvaluations? {
            val evaluations = CompanyEvaluations()
            try {
                val obj = JSONObject(strJSON)
                evaluations.title = obj.optString("title")
                evaluations.companyName = obj.optString("companyName")
                evaluations.evaluationCounter = obj.optString("evaluationCounter")
                // The !! throws when filters is absent. Both rating groups then keep their
                // defaults.
                evaluations.filters = CompanyPage2.Filters.parse(obj.optJSONObject("filters")!!)
                evaluations.typicalOfTheWorkplace = CompanyPage2.RatingGroup.parse(obj.optJSONObject("typicalOfTheWorkplace"))
                evaluations.lessTypicalOfTheWorkplace = CompanyPage2.RatingGroup.parse(obj.optJSONObject("lessTypicalOfTheWorkplace"))
            } catch (e: java.lang.Exception) {
                Logger.errorWithException("COMPEVD", e)
            }
            return evaluations
        }

    }
}
