/*
 * Turns the JSON text of a company ratings page into a CompanyRatingsPage object. The outer
 * companion parse reads the top-level sections in a fixed order and writes into a freshly built
 * instance. It hands filters to Filters.parse and the three rating sections to RatingGroup.parse,
 * which builds each category with WorkplaceExtra.parse. The vals evaluationReviewData, evaluations
 * and tormeZaBox are filled in place, while filters and the rating groups are replaced by newly
 * parsed objects. The outer parse, Filters.parse and RatingGroup.parse catch their own exceptions
 * and return what they have filled so far, so a caller gets defaults for anything that was not
 * read.
 */
package app.company

import app.account.UserAccount
import app.download.Logger
import app.settings.Language
import app.settings.UserSession
import hu.dalronor.app.LocalizationManager
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds one parsed page. Most fields start at an empty string, 0 or false, so a field keeps that
 * value when its key is missing or parsing stops before reaching it.
 */
class CompanyRatingsPage {
    var cover: String? = ""
    var logo: String? = ""
    var name: String? = ""
    var bisnodeId : Int? = 0
    var advertiserId : Int? = 0
    var industry: String? = ""
    var mainActivity: String? = ""
    var score: String? = ""
    var isRecommended : Boolean? = false
    var postalCode: Int? = 0
    var city: String? = ""
    var address: String? = ""
    var companySize: String? = ""
    var yearOfFoundation: Int? = 0

    // Newsletter subscription data (nid, rndVal) taken from header.hasCompanyNewsletter
    var rawJson: JSONObject? = null

    // Menu
    var showAboutUsTab: Boolean = false
    var showJobsTab: Boolean = false
    /**
     * Both tab counters come from the menu section through optInt, so a missing or non-numeric
     * value becomes 0 rather than null.
     */
    var feedbackTabCounter: Int? = 0

    var jobTabCounter: Int? = 0

    // Score, Recommend
    val evaluationReviewData: EvaluationReviewData = EvaluationReviewData()
    val evaluations: Evaluations = Evaluations()

    // Filters
    var filters: Filters = Filters()

    // Ratings
    var ratingByCategories: RatingGroup = RatingGroup()
    var typicalOfTheWorkplace: RatingGroup = RatingGroup()
    var lessTypicalOfTheWorkplace: RatingGroup = RatingGroup()

    // Workplace extras
    val workplaceExtras: MutableList<WorkplaceExtra> = mutableListOf<WorkplaceExtra>()

    // TormeZaBox
    val tormeZaBox: ReviewBox = ReviewBox()

    /**
     * Holds four option lists, one per filter. Each entry reuses UserAccount, with name holding
     * the option label and nickname holding its value.
     */
    class Filters {

        // Filter
        val placeOfWork = mutableListOf<UserAccount>()
        val job = mutableListOf<UserAccount>()
        val workSchedule = mutableListOf<UserAccount>()
        val employeeStatus = mutableListOf<UserAccount>()

        companion object {

            // The JSON keys depend on the session language: a Hungarian session looks up the
            // Hungarian labels and any other language looks up the English ones. A response keyed
            // in the other language therefore leaves all four lists empty. A failure is logged
            // under COMPEVF, and lists filled before it are kept.
            fun parse(jsonObject: JSONObject): Filters {
                val classInstance = Filters()
                try {
                    val placeOfWorkStr =
                        if (UserSession.getSession().language == Language.HUNGARIAN) "Munkavégzés helye" else "Place of work"
                    parseEntries(
                        jsonObject,
                        placeOfWorkStr,
                        classInstance.placeOfWork
                    )

                    val jobStr =
                        if (UserSession.getSession().language == Language.HUNGARIAN) "Munkakör" else "Job"
                    parseEntries(
                        jsonObject,
                        jobStr,
                        classInstance.job
                    )

                    val workScheduleStr =
                        if (UserSession.getSession().language == Language.HUNGARIAN) "Munkarend" else "Work schedule"
                    parseEntries(
                        jsonObject,
                        workScheduleStr,
                        classInstance.workSchedule
                    )

                    val employeeStatusStr =
                        if (UserSession.getSession().language == Language.HUNGARIAN) "Munkavállalói státusz" else "Employee status"
                    parseEntries(
                        jsonObject,
                        employeeStatusStr,
                        classInstance.employeeStatus
                    )

                } catch (e: Exception) {
                    Logger.errorWithException("COMPEVF", e)
                }
                return classInstance
            }

            private fun parseEntries(
                jsonObject: JSONObject,
                field: String,
                entries: MutableList<UserAccount>
            ) {
                // An absent key, or a value that is not an array, returns at once and leaves the
                // target list untouched.
                val jArray = jsonObject.optJSONArray(field) ?: return
                for (i in 0 until jArray.length()) {
                    val item = jArray.optJSONObject(i)
                    val option = UserAccount()
                    // For example, {"name":"Remote","value":"3"} becomes an entry with name Remote
                    // and nickname 3. Missing keys give empty strings.
                    option.name = item.optString("name")
                    option.nickname = item.optString("value")
                    entries.add(option)
                }
            }
        }
    }

    /**
     * Filled in place by the outer parse from the tormeZaBox section.
     */
    class ReviewBox {
        val reviewData: EvaluationReviewData = EvaluationReviewData()
        var title: String? = ""
        var description: String? = ""
    }

    class RatingGroup {
        var groupTitle: String? = ""

        val categories = mutableListOf<WorkplaceExtra>()

        companion object {

            // A null argument makes the !! throw, and the empty catch swallows it without logging.
            // A missing section therefore yields a group with an empty groupTitle and no
            // categories. An error part-way through the array keeps the categories added before
            // it.
            fun parse(jsonObject: JSONObject?): RatingGroup {
                val classInstance = RatingGroup()
                try {
                    classInstance.groupTitle = jsonObject!!.optString("groupTitle")
                    val jArray = jsonObject.optJSONArray("categories")
                    if (jArray != null) {
                        for (i in 0 until jArray.length()) {
                            classInstance.categories.add(
                                WorkplaceExtra.parse(jArray.optJSONObject(i))
                            )
                        }
                    }
                } catch (e: Exception) {
                }

                return classInstance
            }
        }
    }

    /**
     * empty is true only when the response had no evaluations object. In that case both cards keep
     * their empty-string, zero and false defaults.
     */
    class Evaluations {
        var empty = false
        val scoreCard: ScoreCard = ScoreCard()
        val recommendedCard: RecommendedCard = RecommendedCard()
        var evaluationCounter: String? = ""
        var tooltip: String? = ""

        class ScoreCard {
            var backgroundColor = ""
            var iconColor = ""
            var iconColorShadow = ""
            var score = ""
        }

        class RecommendedCard {
            var backgroundColor = ""
            var iconColor = ""
            var iconColorShadow = ""
            /**
             * Read with optInt, so a missing percentage gives 0.
             */
            var percentage = 0
            var badge = false
            var badgePath = ""
        }
    }

    /**
     * evaluationId and sProfId stay null unless an evaluationReviewData object was present. When
     * it is present, optInt turns a missing id into 0, so null means "no object" rather than "no
     * id".
     */
    class EvaluationReviewData {
        var canReview = false
        var btnText = ""
        var evaluationId: Int? = null
        var step = ""
        var sProfId: Int? = null
    }

    class WorkplaceExtra {
        var image: String? = ""
        var name: String? = ""

        var point: String? = ""
        var title: String? = ""

        companion object {
            /**
             * Reads imagePath for the image, while both workplaceExtras branches of the outer
             * parse read image. Missing keys give empty strings. There is no catch here, so errors
             * propagate to the calling parser.
             */
            fun parse(jsonObject: JSONObject): WorkplaceExtra {
                val classInstance = WorkplaceExtra()
                classInstance.image = jsonObject.optString("imagePath")
                classInstance.name = jsonObject.optString("name")
                classInstance.point = jsonObject.optString("point")
                classInstance.title = jsonObject.optString("title")
                return classInstance
            }
        }
    }

    companion object {

        /**
         * Sections are read in this order: menu, filters, header, evaluations, ratings,
         * tormeZaBox, workplaceExtras. menu, header and tormeZaBox are read with get*,
         * and filters with !!. If one of them is missing, the exception is logged under COMPANYEV
         * and every later section keeps its defaults. The call itself never throws.
         */
        fun parse(strJSON: String): CompanyRatingsPage {
            val classInstance = CompanyRatingsPage()
            try {
                // Text that is not valid JSON throws here and is caught at the end, which returns
                // a page with every field at its default.
                val jsonObj = JSONObject(strJSON)

                // Menu
                val menuObj = jsonObj.getJSONObject("menu")
                classInstance.showAboutUsTab = menuObj.optBoolean("showAboutUsTab", false)
                classInstance.showJobsTab = menuObj.optBoolean("showJobsTab", false)
                classInstance.feedbackTabCounter = menuObj.optInt("feedbackTabCounter")

                classInstance.jobTabCounter = menuObj.optInt("jobTabCounter")

                // Filters
                val filtersObj = jsonObj.optJSONObject("filters")
                classInstance.filters = Filters.parse(filtersObj!!)

                // Header
                val header = jsonObj.getJSONObject("header")
                classInstance.advertiserId = header.optInt("advertiserId")
                classInstance.bisnodeId = header.optInt("bisnodeId")
                classInstance.cover = header.optString("cover")
                classInstance.logo = header.optString("logo")
                classInstance.name = header.optString("name")
                classInstance.industry = header.optString("industry")
                val mainActivity = header.optString("mainActivity")
                // The literal string null is filtered out, so mainActivity keeps its empty default
                // instead of holding that text.
                if (mainActivity != "null")
                    classInstance.mainActivity = mainActivity
                classInstance.score = header.optString("score")
                classInstance.isRecommended = header.optBoolean("isRecommended")
                classInstance.postalCode = header.optInt("postalCode")
                classInstance.city = header.optString("city")
                classInstance.address = header.optString("address")
                classInstance.companySize = header.optString("companySize")
                classInstance.yearOfFoundation = header.optInt("yearOfFoundation")
                // Parse the EvaluationReviewData
                val evaluationReviewObj = header.optJSONObject("evaluationReviewData")

                // With an evaluationReviewData object, every review field is copied from it.
                // Without one, canReview falls back to header.isEvaluationAvailable and the button
                // text to the translation of company_page_review_button. In that case evaluationId
                // and sProfId stay null and step stays empty.
                if (evaluationReviewObj != null) {
                    classInstance.evaluationReviewData.canReview =
                        evaluationReviewObj.optBoolean("canReview")
                    classInstance.evaluationReviewData.btnText =
                        evaluationReviewObj.optString("btnText")
                    classInstance.evaluationReviewData.evaluationId =
                        evaluationReviewObj.optInt("evaluationId")
                    classInstance.evaluationReviewData.sProfId =
                        evaluationReviewObj.optInt("sProfId")
                    classInstance.evaluationReviewData.step = evaluationReviewObj.optString("step")
                } else {
                    classInstance.evaluationReviewData.canReview =
                        header.optBoolean("isEvaluationAvailable")
                    classInstance.evaluationReviewData.btnText =
                        LocalizationManager.getInstance().translate("company_page_review_button")
                }
                val hasCompanyNewsletterObj = header.optJSONObject("hasCompanyNewsletter")

                // rawJson stays null when the header has no hasCompanyNewsletter object. Otherwise
                // a new object is built that renames id to nid and rnd_val to rndVal, copying both
                // values as strings.
                if (hasCompanyNewsletterObj != null) {
                    val jo = JSONObject()
                    jo.put("nid", hasCompanyNewsletterObj.optString("id"));
                    jo.put("rndVal", hasCompanyNewsletterObj.optString("rnd_val"));
                    classInstance.rawJson = jo
                }

                // Evaluations (SCORE)
                val evaluationsObj = jsonObj.optJSONObject("evaluations")
                // empty is set to false whenever this object exists, even if it contains neither
                // card. Each card is filled only when its own sub-object is present.
                if (evaluationsObj != null) {
                    val scoreCardObj = evaluationsObj.optJSONObject("scoreCard")
                    if (scoreCardObj != null) {
                        classInstance.evaluations.scoreCard.score = scoreCardObj.optString("score")
                        classInstance.evaluations.scoreCard.backgroundColor =
                            scoreCardObj.optString("backgroundColor")
                        classInstance.evaluations.scoreCard.iconColor =
                            scoreCardObj.optString("iconColor")
                        classInstance.evaluations.scoreCard.iconColorShadow =
                            scoreCardObj.optString("iconColorShadow")
                    }

                    // Recommended
                    val recommendedObj = evaluationsObj.optJSONObject("recommendedCard")

                    if (recommendedObj != null) {
                        classInstance.evaluations.recommendedCard.percentage =
                            recommendedObj.optInt("percentage")
                        classInstance.evaluations.recommendedCard.backgroundColor =
                            recommendedObj.optString("backgroundColor")
                        classInstance.evaluations.recommendedCard.iconColor =
                            recommendedObj.optString("iconColor")
                        classInstance.evaluations.recommendedCard.iconColorShadow =
                            recommendedObj.optString("iconColorShadow")
                        classInstance.evaluations.recommendedCard.badge =
                            recommendedObj.optBoolean("badge")
                        classInstance.evaluations.recommendedCard.badgePath =
                            recommendedObj.optString("badgePath")
                    }

                    // other fields
                    classInstance.evaluations.evaluationCounter =
                        evaluationsObj.optString("evaluationCounter")
                    classInstance.evaluations.tooltip = evaluationsObj.optString("tooltip")
                    classInstance.evaluations.empty = false
                } else {
                    classInstance.evaluations.empty = true
                }

                // Ratings
                classInstance.ratingByCategories =
                    RatingGroup.parse(jsonObj.optJSONObject("ratingByCategories"))
                // Each group is parsed on its own, and a missing one becomes an empty RatingGroup.
                // This does not stop the sections after it, because RatingGroup.parse swallows its
                // own failure.
                classInstance.typicalOfTheWorkplace =
                    RatingGroup.parse(jsonObj.optJSONObject("typicalOfTheWorkplace"))
                classInstance.lessTypicalOfTheWorkplace =
                    RatingGroup.parse(jsonObj.optJSONObject("lessTypicalOfTheWorkplace"))

                // Parse tormeZaBox
                val tormeZaBoxObj = jsonObj.getJSONObject("tormeZaBox")

                // setup the ReviewData
                val tormeZaBoxEvaluationReviewObj =
                    tormeZaBoxObj.optJSONObject("evaluationReviewData")
                // When tormeZaBox has no evaluationReviewData, its reviewData keeps its defaults:
                // canReview false, empty btnText and step, and null ids. Unlike the header
                // section, there is no fallback here.
                if (tormeZaBoxEvaluationReviewObj != null) {
                    classInstance.tormeZaBox.reviewData.canReview =
                        tormeZaBoxEvaluationReviewObj.optBoolean("canReview")
                    classInstance.tormeZaBox.reviewData.btnText =
                        tormeZaBoxEvaluationReviewObj.optString("btnText")
                    classInstance.tormeZaBox.reviewData.evaluationId =
                        tormeZaBoxEvaluationReviewObj.optInt("evaluationId")
                    classInstance.tormeZaBox.reviewData.sProfId =
                        tormeZaBoxEvaluationReviewObj.optInt("sProfId")
                    classInstance.tormeZaBox.reviewData.step =
                        tormeZaBoxEvaluationReviewObj.optString("step")
                }

                // title and description
                classInstance.tormeZaBox.title = tormeZaBoxObj.optString("title")
                classInstance.tormeZaBox.description =
                    tormeZaBoxObj.optString("description")

                // Workplace Extras is array
                if (jsonObj.opt("workplaceExtras") is JSONArray) {
                    // In the array form, elements that are not objects are skipped. Only name and
                    // image are read, so point and title stay empty. If workplaceExtras is absent
                    // or has any other type, the list stays empty.
                    val workplaceExtrasArray = jsonObj.getJSONArray("workplaceExtras")
                    for (i in 0 until workplaceExtrasArray.length()) {
                        val jsonObject: JSONObject? = workplaceExtrasArray.optJSONObject(i)
                        if (jsonObject != null) {
                            val workplaceExtra = WorkplaceExtra()
                            workplaceExtra.name = jsonObject.optString("name")
                            workplaceExtra.image = jsonObject.optString("image")
                            classInstance.workplaceExtras.add(workplaceExtra)
                        }
                    }
                } else if (jsonObj.opt("workplaceExtras") is JSONObject) {
                    // In the object form, every key except groupTitle adds one entry, in keys()
                    // order. A key whose value is not an object still adds an entry, with empty
                    // name and image. For example,
                    // {"groupTitle":"X","a":{"name":"Gym","image":"g.png"}} yields one entry named
                    // Gym.
                    val workplaceExtrasObject = jsonObj.getJSONObject("workplaceExtras")
                    for (key in workplaceExtrasObject.keys()) {
                        if (key != "groupTitle") {
                            val workplaceExtra = WorkplaceExtra()
                            val workplaceExtraEl = workplaceExtrasObject.optJSONObject(key)
                            workplaceExtraEl?.let { workplaceExtra.name = it.optString("name") }
                            workplaceExtraEl?.let { workplaceExtra.image = it.optString("image") }
                            classInstance.workplaceExtras.add(workplaceExtra)
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.errorWithException("COMPANYEV", e)
            }
            return classInstance
        }
    }
}
