/*
 * Turns a company report JSON string into a CompanyReport holding a header name, two raw JSON
 * sections and a list of Feedback entries. CompanyReport.parse reads the top-level fields and
 * hands each object in the feedbacks array to Feedback.parse. Feedback.parse copies scalar fields,
 * flattens nested arrays into strings or name/point pairs, and fills the nested Answer. Both
 * parsers catch every exception and return what was filled in before the failure, with untouched
 * fields keeping their declared defaults.
 */
package app.company

import org.json.JSONObject

/**
 * Holds the result of one parse, and every field starts empty so a failed or partial parse still
 * yields a usable object.
 */
class CompanyReport {
    var headerName: String = ""
    /**
     * Kept as raw JSON objects and left null when the key is absent or not an object.
     */
    var reportData: JSONObject? = null
    var ratingByCategories: JSONObject? = null
    val feedbacks = mutableListOf<Feedback>()

    companion object {
        fun parse(jsonSTR: String): CompanyReport {
            val item = CompanyReport()
            // Malformed JSON ends parsing silently and the empty report is still returned, so
            // callers cannot tell a failed parse from an empty one.
            try {
                val json = JSONObject(jsonSTR)
                val header = json.optJSONObject("header")
                // A missing header object or missing name both end in an empty string.
                item.headerName = header?.optString("name") ?: ""
                item.reportData = json.optJSONObject("reportData")
                item.ratingByCategories = json.optJSONObject("ratingByCategories")
                val array = json.optJSONArray("feedbacks")
                if (array != null) {
                    for (i in 0 until array.length()){
                        // A non-object entry is skipped.
                        val feedbackJson = array.optJSONObject(i) ?: continue
                        val feedback = Feedback.parse(feedbackJson)
                        item.feedbacks.add(feedback)
                    }
                }
            } catch (e: Exception) {
            }
            return item
        }
    }

    /**
     * One feedback entry; the list fields and answer are created with the object, so they are
     * never null, only empty.
     */
    class Feedback {
        var feedbackId: Int = 0
        var highlighted: Int = 0
        var evaluationScore: Double = 0.0
        val scalarStatements = mutableListOf<Pair<String, String>>()
        var summary: String = ""
        var employeeStatus: String = ""
        var createdAtHeader: String = ""
        var createdAtFooter: String = ""
        var activity: String = ""
        var workOrder: String = ""
        var locationName: String = ""
        var positiveFeedback: String = ""
        var negativeFeedback: String = ""
        var recommended: Boolean = false
        var likeCounter: Int = 0
        var alreadyLiked: Boolean = false
        var reportProcessInProgress: Boolean = false
        var reportedByAuthUser: Boolean = false
        var reportStatus: String? = null
        val workExperience = mutableListOf<String>()
        val companyExperience = mutableListOf<String>()
        val answer = Answer()

        companion object {
            // Fields are set in order, so an exception part way keeps the values assigned so far
            // and the defaults for the rest.
            fun parse(jsonObject: JSONObject): Feedback {
                val item = Feedback()
                try {
                    item.feedbackId = jsonObject.optInt("feedbackId")
                    item.highlighted = jsonObject.optInt("highlighted")
                    // Without a fallback argument optDouble gives NaN when the key is missing or
                    // not numeric, not the 0.0 default.
                    item.evaluationScore = jsonObject.optDouble("evaluationScore")
                    val scalarStatements = jsonObject.optJSONArray("scalarStatements")
                    if (scalarStatements != null) {
                        for (i in 0 until scalarStatements.length()){
                            val statement = scalarStatements.optJSONObject(i) ?: continue
                            // A non-object entry is skipped.
                            item.scalarStatements.add(Pair(statement.optString("name"), statement.optString("point")))
                        }
                    }
                    item.summary = jsonObject.optString("summary")
                    item.employeeStatus = jsonObject.optString("employeeStatus")
                    item.createdAtHeader = jsonObject.optString("createdAtHeader")
                    item.createdAtFooter = jsonObject.optString("createdAtFooter")
                    item.activity = jsonObject.optString("activity")
                    item.workOrder = jsonObject.optString("workOrder")
                    item.locationName = jsonObject.optString("locationName")
                    item.positiveFeedback = jsonObject.optString("positiveFeedback")
                    item.negativeFeedback = jsonObject.optString("negativeFeedback")
                    // The JSON keys for these three flags carry an "is" prefix that the fields
                    // drop, and a missing key reads as false.
                    item.recommended = jsonObject.optBoolean("isRecommended", false)
                    item.reportProcessInProgress = jsonObject.optBoolean("isReportProcessInProgress", false)
                    item.reportedByAuthUser = jsonObject.optBoolean("isReportedByAuthUser", false)
                    // optString yields "" for a missing key, so after a parse that reaches this
                    // line reportStatus is "" rather than null.
                    item.reportStatus = jsonObject.optString("reportStatus")

                    val workExperience = jsonObject.optJSONArray("workExperience")
                    if (workExperience != null) {
                        for (i in 0 until workExperience.length()){
                            val experience = workExperience.optJSONObject(i) ?: continue
                            // Only the name of each experience object is kept, and an entry that
                            // is not an object is skipped.
                            item.workExperience.add(experience.optString("name"))
                        }
                    }
                    val companyExperience = jsonObject.optJSONArray("companyExperience")
                    if (companyExperience != null) {
                        for (i in 0 until companyExperience.length()){
                            val experience = companyExperience.optJSONObject(i) ?: continue
                            item.companyExperience.add(experience.optString("name"))
                        }
                    }

                    item.likeCounter = jsonObject.optInt("likeCounter")
                    item.alreadyLiked = jsonObject.optBoolean("alreadyLiked", false)
                    val answer = jsonObject.optJSONObject("answer")
                    // With no answer object the three Answer fields stay as empty strings.
                    if (answer != null) {
                        item.answer.advertiserPosition = answer.optString("advertiserPosition")
                        item.answer.createdAt = answer.optString("createdAt")
                        item.answer.answer = answer.optString("answer")
                    }
                } catch (e: Exception) {
                }
                return item
            }
        }

        /**
         * Reply attached to a feedback, filled only from the answer object.
         */
        class Answer {
            var advertiserPosition: String = ""
            var createdAt: String = ""
            var answer: String = ""
        }
    }
}
