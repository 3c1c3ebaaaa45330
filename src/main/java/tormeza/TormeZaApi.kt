/*
 * Builds RequestBuilder objects for a set of remote endpoints and gives each one a ResponseHandler
 * that turns the HTTP status code and body into a result. Each factory follows the same steps: it
 * calls newRequest with a fresh TormeZaApi and an ApiEndpoints entry, adds query parameters, and
 * may set a JSON payload before calling setProcessor. Most calls add the token and email from
 * UserSession.account. The handlers catch JSON errors and fall back to an empty default: an empty
 * list, an empty JSONObject or JSONArray, false, or a blank object. processResponse is typed Any,
 * so callers must cast the result to the type that the particular factory's handler returns.
 */
package tormeza

import analytics.ApiEndpoints
import analytics.RemoteCall
import analytics.RequestBuilder
import analytics.ResponseHandler
import app.account.UserAccount
import app.company.JobFilters
import app.download.Logger
import app.review.TormeZaPreview
import app.review.ReviewContainer
import app.review.ReviewDraft
import app.settings.UserSession
import android.text.TextUtils
import android.util.Log
import hu.dalronor.app.ui.widgets.ItemPopupAdapter
import java.net.HttpURLConnection
import java.text.SimpleDateFormat
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONException
import kotlin.comparisons.compareValues

/**
 * Each factory passes a new instance to newRequest, so no two requests built here share a
 * TormeZaApi object. The token and email are read from UserSession.account when the builder is
 * made.
 */
class TormeZaApi : RemoteCall() {

    /**
     * Callers use these factories without an instance; each returns a configured RequestBuilder
     * and keeps no reference to it.
     */
    companion object{
        /**
         * Requests suggestions for one id from the site-suggestion endpoint. The handler turns the
         * addresses array into popup items, each labelled by its address and carrying
         * c_bis_site_id as its value.
         */
        fun fetchCompanyById(id : Int) : RequestBuilder{
            return newRequest(TormeZaApi(), ApiEndpoints.tormeZaStep1CompanySiteSuggestion)
                .addParam("id", id)
                .addParam("token", UserSession.account.token as Any)
                .addParam("email", UserSession.account.email as Any)
                .setProcessor(object : ResponseHandler() {
                    override fun processResponse(code: Int, data: String?): Any {
                        val items: MutableList<ItemPopupAdapter.Item> = ArrayList()

                        // An empty body is skipped before parsing, so a 200 with no content gives
                        // an empty list rather than a logged error.
                        if (code == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(data)) {
                            try {
                                val res = JSONObject(data)

                                // A missing addresses key or a bad element throws out of the loop,
                                // but items added before that point are still returned, so the
                                // list can be partial.
                                val addresses = res.getJSONArray("addresses")
                                val count = addresses.length()

                                for (n in 0 until count) {
                                    val addr = addresses.getJSONObject(n)
                                    // getString throws for a missing address key rather than
                                    // returning null, so that case ends up in the catch block.
                                    items.add(ItemPopupAdapter.Item(addr.getString("address")!!, addr.getInt("c_bis_site_id")))
                                }
                            } catch (e: JSONException) {
                                Log.e("TormezaCall", "JSON processing", e)
                            }
                        }

                        return items
                    }
                })
        }

        /**
         * Returns a ReviewDraft whose text comes from next_step and whose count comes from
         * prof_id; on a non-200 code the draft is returned as constructed.
         */
        fun fetchEvaluationDetails(evaluationId: Long): RequestBuilder {
            return newRequest(TormeZaApi(), ApiEndpoints.tormeZaStep1Continue)
                .addParam("evaluationId", evaluationId)
                .addParam("token", UserSession.account.token as Any)
                .addParam("email", UserSession.account.email as Any)
                .setProcessor(object : ResponseHandler() {
                    override fun processResponse(code: Int, data: String?): Any {
                        val result = ReviewDraft()

                        if (code == HttpURLConnection.HTTP_OK) {
                            try {
                                val res = JSONObject(data)
                                // The keys are read in order, so if prof_id is missing, text is
                                // already set while count keeps whatever ReviewDraft starts with.
                                result.text = res.getString("next_step")
                                result.count = res.getInt("prof_id")
                            } catch (e: JSONException) {
                                Logger.errorWithTag("TormeZaCall", "JSON processing", e)
                            }
                        }

                        return result
                    }
                })
        }

        /**
         * Sends profId and bisnodeId without the token and email. The handler returns the parsed
         * object, or an empty JSONObject when the code is not 200 or the body is not a JSON
         * object.
         */
        fun fetchTormeZaStatus(profId: String, bisnodeId: String): RequestBuilder {
            return newRequest(TormeZaApi(), ApiEndpoints.tormeZaStep1PreFilledForm)
                .addParam("profId", profId)
                .addParam("bisnodeId", bisnodeId)
                .setProcessor(object : ResponseHandler() {
                    override fun processResponse(code: Int, data: String?): Any {
                        var result = JSONObject()

                        if (code == HttpURLConnection.HTTP_OK) {
                            try {
                                result = JSONObject(data)
                            } catch (e: JSONException) {
                                Logger.errorWithTag("TormeZaCall", "JSON processing", e)
                            }
                        }

                        return result
                    }
                })
        }

        /**
         * Fetches an object of key/value pairs from tormeZaStep1WorkOrderTypes without
         * credentials. Each key becomes a UserAccount, with the key as name and its string value
         * as nickname, and the item is shown under that nickname.
         */
        fun fetchReviewCategories(): RequestBuilder {
            return newRequest(TormeZaApi(), ApiEndpoints.tormeZaStep1WorkOrderTypes)
                .setProcessor(object : ResponseHandler() {
                    override fun processResponse(code: Int, data: String?): Any {
                        val choices: MutableList<ItemPopupAdapter.Item> = ArrayList()

                        if (code == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(data)) {
                            try {
                                val res = JSONObject(data)

                                val keysIterator = res.keys()
                                while (keysIterator.hasNext()) {
                                    // Items appear in the order keys() yields them; nothing here
                                    // sorts them.
                                    val key = keysIterator.next() as String
                                    // A key of length zero is skipped, so an entry keyed by an
                                    // empty string never reaches the list.
                                    if (key.length > 0) {
                                        val choice = UserAccount()
                                        choice.name = key
                                        choice.nickname = res.getString(key)
                                        choices.add(ItemPopupAdapter.Item(choice.nickname!!, choice))
                                    }
                                }
                            } catch (e: JSONException) {
                                Log.e("TormezaCall", "JSON processing", e)
                            }
                        }

                        return choices
                    }
                })
        }

        /**
         * Returns the raw status array for one evaluationId. fetchRatingState calls the same
         * endpoint but keys it by workplaceId and reduces the array to a Boolean.
         */
        fun fetchEvaluationStatus(evaluationId: Long): RequestBuilder {
            return newRequest(TormeZaApi(), ApiEndpoints.tormeZaEvaluationStatus)
                .addParam("evaluationId", evaluationId)
                .addParam("token", UserSession.account.token as Any)
                .addParam("email", UserSession.account.email as Any)
                .setProcessor(object : ResponseHandler() {
                    override fun processResponse(code: Int, data: String?): Any {
                        // An empty JSONArray is returned on a non-200 code or a parse failure.
                        var result = JSONArray()

                        if (code == HttpURLConnection.HTTP_OK) {
                            try {
                                result = JSONArray(data)
                            } catch (e: JSONException) {
                                Logger.errorWithTag("TormeZaCall", "JSON processing", e)
                            }
                        }

                        return result
                    }
                })
        }

        /**
         * Uses the same parse-or-empty handler as fetchTormeZaStatus, here for
         * ApiEndpoints.tormeZaStep3BoolStatements with the session credentials.
         */
        fun fetchEvaluationFeedback(evaluationId: Long): RequestBuilder {
            return newRequest(TormeZaApi(), ApiEndpoints.tormeZaStep3BoolStatements)
                .addParam("evaluationId", evaluationId)
                .addParam("token", UserSession.account.token as Any)
                .addParam("email", UserSession.account.email as Any)
                .setProcessor(object : ResponseHandler() {
                    override fun processResponse(code: Int, data: String?): Any {
                        var result = JSONObject()

                        if (code == HttpURLConnection.HTTP_OK) {
                            try {
                                result = JSONObject(data)
                            } catch (e: JSONException) {
                                Logger.errorWithTag("TormeZaCall", "JSON processing", e)
                            }
                        }

                        return result
                    }
                })
        }

        /**
         * Returns the whole parsed object from ApiEndpoints.tormeZaStep4FeedbackFormData for one
         * evaluation, or an empty JSONObject on a non-200 code or a parse failure.
         */
        fun fetchEvaluationResult(evaluationId: Long): RequestBuilder {
            return newRequest(TormeZaApi(), ApiEndpoints.tormeZaStep4FeedbackFormData)
                .addParam("evaluationId", evaluationId)
                .addParam("token", UserSession.account.token as Any)
                .addParam("email", UserSession.account.email as Any)
                .setProcessor(object : ResponseHandler() {
                    override fun processResponse(code: Int, data: String?): Any {
                        var result = JSONObject()

                        if (code == HttpURLConnection.HTTP_OK) {
                            try {
                                result = JSONObject(data)
                            } catch (e: JSONException) {
                                Logger.errorWithTag("TormeZaCall", "JSON processing", e)
                            }
                        }

                        return result
                    }
                })
        }

        /** Whether the user has already rated the workplace: true when its evaluation list is not empty. */
        fun fetchRatingState(workplaceId: Long): RequestBuilder {
            return newRequest(TormeZaApi(), ApiEndpoints.tormeZaEvaluationStatus)
                .addParam("workplaceId", workplaceId)
                .addParam("token", UserSession.account.token as Any)
                .addParam("email", UserSession.account.email as Any)
                .setProcessor(object : ResponseHandler() {
                    override fun processResponse(code: Int, data: String?): Any {
                        // The && short-circuits, so the body is parsed only on a 200. A body that
                        // is not a JSON array yields false without logging, and so does an empty
                        // array.
                        return code == HttpURLConnection.HTTP_OK && try {
                            JSONArray(data).length() > 0
                        } catch (e: JSONException) {
                            false
                        }
                    }
                })
        }

        /**
         * Returns the response body unchanged as a String, or an empty string when the code is not
         * 200; the handler does not parse it.
         */
        fun fetchEvaluationFillStatus(evaluationId: Long): RequestBuilder {
            return newRequest(TormeZaApi(), ApiEndpoints.tormeZaSuccess)
                .addParam("evaluationId", evaluationId)
                .addParam("token", UserSession.account.token as Any)
                .addParam("email", UserSession.account.email as Any)
                .setProcessor(object : ResponseHandler() {
                    override fun processResponse(code: Int, data: String?): Any {
                        var result = ""

                        if (code == HttpURLConnection.HTTP_OK) {
                            try {
                                result = data!!
                            } catch (e: JSONException) {
                                Logger.errorWithTag("TormeZaCall", "JSON processing", e)
                            }
                        }

                        return result
                    }
                })
        }

        /**
         * Posts the caller's JSON object as the payload. The handler returns the parsed reply, or
         * an empty JSONObject on a non-200 code or an unparsable body.
         */
        fun submitTormeZa(jsonObject: JSONObject): RequestBuilder {
            return newRequest(TormeZaApi(), ApiEndpoints.tormeZaStep1Save)
                .addParam("token", UserSession.account.token!!)
                .addParam("email", UserSession.account.email!!)
                .setPayload(jsonObject)
                .setProcessor(object : ResponseHandler() {
                    override fun processResponse(code: Int, data: String?): Any {
                        var result = JSONObject()

                        if (code == HttpURLConnection.HTTP_OK) {
                            try {
                                result = JSONObject(data)
                            } catch (e: JSONException) {
                                Logger.errorWithTag("TormeZaCall", "JSON processing", e)
                            }
                        }

                        return result
                    }
                })
        }

        /**
         * Returns true only when the code is 200 and the body parses as a JSON object; the parsed
         * content itself is discarded.
         */
        fun submitReviewEvaluation(jsonObject: JSONObject): RequestBuilder {
            return newRequest(TormeZaApi(), ApiEndpoints.tormeZaStep2Save)
                .addParam("token", UserSession.account.token as Any)
                .addParam("email", UserSession.account.email as Any)
                .setPayload(jsonObject)
                .setProcessor(object : ResponseHandler() {
                    override fun processResponse(code: Int, data: String?): Any {
                        var result = false

                        if (code == HttpURLConnection.HTTP_OK) {
                            try {
                                // This object is built only to check the parse: a body that is not
                                // a JSON object throws here, which leaves result false.
                                JSONObject(data)
                                result = true
                            } catch (e: JSONException) {
                                Logger.errorWithTag("TormeZaCall", "JSON processing", e)
                            }
                        }

                        return result
                    }
                })
        }

        /**
         * Success means only a 200 status; the body is never read.
         */
        fun updateEvaluationAnswers(jsonObject: JSONObject): RequestBuilder {
            return newRequest(TormeZaApi(), ApiEndpoints.tormeZaStep3Save)
                .addParam("token", UserSession.account.token as Any)
                .addParam("email", UserSession.account.email as Any)
                .setPayload(jsonObject)
                .setProcessor(object : ResponseHandler() {
                    override fun processResponse(code: Int, data: String?): Any {
                        return code == HttpURLConnection.HTTP_OK
                    }
                })
        }

        /**
         * Posts to tormeZaStep4SaveWithFeedback, and the result is true exactly when the status is
         * 200.
         */
        fun submitReviewFeedback(jsonObject: JSONObject): RequestBuilder {
            return newRequest(TormeZaApi(), ApiEndpoints.tormeZaStep4SaveWithFeedback)
                .addParam("token", UserSession.account.token as Any)
                .addParam("email", UserSession.account.email as Any)
                .setPayload(jsonObject)
                .setProcessor(object : ResponseHandler() {
                    override fun processResponse(code: Int, data: String?): Any {
                        return code == HttpURLConnection.HTTP_OK
                    }
                })
        }

        /**
         * Differs from submitReviewFeedback only in the endpoint it posts to; the handler is the
         * same status-only check.
         */
        fun submitReviewDraft(jsonObject: JSONObject): RequestBuilder {
            return newRequest(TormeZaApi(), ApiEndpoints.tormeZaStep4SaveWithoutFeedback)
                .addParam("token", UserSession.account.token as Any)
                .addParam("email", UserSession.account.email as Any)
                .setPayload(jsonObject)
                .setProcessor(object : ResponseHandler() {
                    override fun processResponse(code: Int, data: String?): Any {
                        return code == HttpURLConnection.HTTP_OK
                    }
                })
        }

        /**
         * Sends profId without credentials and reads a plain-text body. The result is true only
         * for a 200 whose body is the word true in any letter case.
         */
        fun fetchProfileReviews(id: Long): RequestBuilder {
            return newRequest(TormeZaApi(), ApiEndpoints.tormeZaHasEvaluation)
                .addParam("profId", id)
                .setProcessor(object : ResponseHandler() {
                    override fun processResponse(code: Int, data: String?): Any {
                        var result = false

                        if (code == HttpURLConnection.HTTP_OK) {
                            try {
                                // Kotlin's String?.equals extension accepts a null receiver and
                                // returns false, so a missing body gives false.
                                result = data.equals("true", ignoreCase=true)
                            } catch (e: JSONException) {
                                Logger.errorWithTag("TormeZaCall", "JSON processing", e)
                            }
                        }

                        return result
                    }
                })
        }

        /**
         * Takes an Int id, unlike the Long evaluationId of the other evaluation calls. It returns
         * the parsed object from tormeZaHeader, or an empty JSONObject.
         */
        fun fetchEvaluationById(id: Int): RequestBuilder {
            return newRequest(TormeZaApi(), ApiEndpoints.tormeZaHeader)
                .addParam("evaluationId", id)
                .addParam("token", UserSession.account.token as Any)
                .addParam("email", UserSession.account.email as Any)
                .setProcessor(object : ResponseHandler() {
                    override fun processResponse(code: Int, data: String?): Any {
                        var result = JSONObject()

                        if (code == HttpURLConnection.HTTP_OK) {
                            try {
                                result = JSONObject(data)
                            } catch (e: JSONException) {
                                Logger.errorWithTag("TormeZaCall", "JSON processing", e)
                            }
                        }

                        return result
                    }
                })
        }

        /**
         * Needs no credentials and returns the parsed object from tormeZaModerationStatuses, or an
         * empty JSONObject.
         */
        fun fetchReviewOptions(): RequestBuilder {
            return newRequest(TormeZaApi(), ApiEndpoints.tormeZaModerationStatuses)
                .setProcessor(object : ResponseHandler() {
                    override fun processResponse(code: Int, data: String?): Any {
                        var result = JSONObject()

                        if (code == HttpURLConnection.HTTP_OK) {
                            try {
                                result = JSONObject(data)
                            } catch (e: JSONException) {
                                Logger.errorWithTag("TormeZaCall", "JSON processing", e)
                            }
                        }

                        return result
                    }
                })
        }

        /**
         * Searches by term and sends limit 10 with the session credentials. It returns popup items
         * sorted by each company's order field.
         */
        fun searchCompanySites(companyName: String): RequestBuilder {
            return newRequest(TormeZaApi(), ApiEndpoints.tormeZaStep1CompanySuggestion)
                .addParam("term", companyName)
                .addParam("limit", 10)
                .addParam("token", UserSession.account.token as Any)
                .addParam("email", UserSession.account.email as Any)
                .setProcessor(object : ResponseHandler() {
                    override fun processResponse(code: Int, data: String?): Any {
                        val choices: MutableList<ItemPopupAdapter.Item> = ArrayList()

                        if (code == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(data)) {
                            try {
                                val res = JSONArray(data)
                                val count = res.length()

                                for (n in 0 until count) {
                                    val company = res.getJSONObject(n)
                                    // optString and optInt fall back to an empty string and 0 when
                                    // c_name or c_bis_id is missing, so neither key can stop the
                                    // loop.
                                    val item = ItemPopupAdapter.Item(company.optString(
                                        "c_name")!!, company.optInt("c_bis_id"))
                                    // The order key, by contrast, is read with getInt. A company
                                    // without it throws and ends the loop, while companies parsed
                                    // before it are kept.
                                    item.badgeCount = company.getInt("order")
                                    choices.add(item)
                                }
                            } catch (e: JSONException) {
                                Log.e("TormezaCall", "JSON processing", e)
                            }
                        }

                        // Sort companies by their order value
                        choices.sortWith(Comparator { o1, o2 ->
                            o1.badgeCount.compareTo(o2.badgeCount)
                        })

                        // The sort above runs even after a parse failure, over whatever was
                        // collected. sortWith is stable, so companies with equal order keep the
                        // server's order; orders 3, 1, 2 come out as 1, 2, 3.
                        return choices
                    }
                })
        }

        /**
         * Chooses one of four preview endpoints by type and returns null for any other type,
         * including null, so callers must handle a null builder. All four endpoints share one
         * handler that fills a TormeZaPreview.
         */
        fun fetchReviewsByType(activity: String?, startingDate: String?, workOrder: Boolean?, company: String?, bisnode: String?, location: String?, evaluationId: Int?, type: Int?): RequestBuilder? {
            val request: RequestBuilder?
            if (type == 1) {
                // Type 1 sends no token or email. Null arguments become empty strings, 0 for
                // bisnode, or fulltime_job for the workOrder parameter, which takes its value from
                // location.
                request = newRequest(TormeZaApi(), ApiEndpoints.tormeZaStep1Preview)
                request.addParam("companySite", company ?: "")
                request.addParam("bisnodeCompanyId", bisnode ?: 0)
                request.addParam("activity", activity ?: "")
                request.addParam("startDate", startingDate ?: "")
                request.addParam("workOrder", location ?: "fulltime_job")
                // hidePosition is sent only when the workOrder Boolean is given, so a null value
                // leaves the parameter out entirely.
                if (workOrder != null) {
                    request.addParam("hidePosition", workOrder)
                }
            }
            else if (type == 2) {
                request = newRequest(TormeZaApi(), ApiEndpoints.tormeZaStep2Preview)
                // Types 2 to 4 differ only in their endpoint. Each sends evaluationId, or an empty
                // string when it is null, together with the session token and email.
                request.addParam("evaluationId", evaluationId ?: "")
                request.addParam("token", UserSession.account.token as Any)
                request.addParam("email", UserSession.account.email as Any)
            }
            else if (type == 3) {
                request = newRequest(TormeZaApi(), ApiEndpoints.tormeZaStep3Preview)
                request.addParam("evaluationId", evaluationId ?: "")
                request.addParam("token", UserSession.account.token as Any)
                request.addParam("email", UserSession.account.email as Any)
            }
            else if (type == 4) {
                request = newRequest(TormeZaApi(), ApiEndpoints.tormeZaStep4Preview)
                request.addParam("evaluationId", evaluationId ?: "")
                request.addParam("token", UserSession.account.token as Any)
                request.addParam("email", UserSession.account.email as Any)
            }
            else {
                request = null
            }

            // The safe call keeps a null request null, so no handler is attached for an unknown
            // type.
            return request?.setProcessor(object : ResponseHandler() {
                override fun processResponse(code: Int, data: String?): Any {
                    // Starts as a no-argument TormeZaPreview, which is what a non-200 code or a
                    // JSON failure returns.
                    var result = TormeZaPreview()

                    if (code == HttpURLConnection.HTTP_OK) {
                        try {
                            val res = JSONObject(data)
                            // These defaults never reach the constructor, because each getString
                            // and getBoolean below either sets its variable or throws past the
                            // constructor call.
                            var creator = ""
                            var position = ""
                            var employer = ""
                            var location = ""
                            var tenure = ""
                            var reputation = "0"
                            var score = ""
                            var reccommended = false
                            val pros: List<String?>?
                            val cons: List<String?>?

                            creator = res.getString("employerStatus")
                            position = res.getString("employerExperience")
                            employer = res.getString("activity")
                            location = res.getString("location")
                            tenure = res.getString("workOrder")
                            reputation = res.getString("createdAt")
                            score = res.getString("score")
                            reccommended = res.getBoolean("recommended")
                            // Unlike the scalar keys, the two statement arrays are optional.
                            // optJSONArray gives null when a key is missing or holds no array, so
                            // pros or cons becomes null instead of failing the preview.
                            pros = res.optJSONArray("statementWorkExperience")?.toStringList()
                            cons = res.optJSONArray("statementCompanyExperience")?.toStringList()

                            // The preview is built only after every field has been read. A
                            // JSONException on any key therefore returns the blank
                            // TormeZaPreview rather than a partly filled one. The
                            // constructor takes tenure third, ahead of employer and location,
                            // which is not the order the keys are read in.
                            result = TormeZaPreview(creator, position, tenure, employer, location, reputation, score, reccommended, pros, cons)
                        } catch (je: JSONException) {
                            Logger.errorWithTag("TormeZaCallPreview", "JSON processing", je)
                        }
                    }

                    return result
                }
            })
        }

        /**
         * Sends id with the session credentials to ApiEndpoints.tormeZaDelete. The result is true
         * when the code is 200 and the body parses as a JSON object, whose content is not used.
         */
        fun fetchCompanyReviewsById(id: Long): RequestBuilder {
            return newRequest(TormeZaApi(), ApiEndpoints.tormeZaDelete)
                .addParam("id", id)
                .addParam("token", UserSession.account.token as Any)
                .addParam("email", UserSession.account.email as Any)
                .setProcessor(object : ResponseHandler() {
                    override fun processResponse(code: Int, data: String?): Any {
                        var result = false

                        if (code == HttpURLConnection.HTTP_OK) {
                            try {
                                val res = JSONObject(data)
                                result = true

                            } catch (je: JSONException) {
                                Logger.errorWithTag("TormeZaCall", "JSON processing", je)
                            }
                        }

                        return result
                    }
                })
        }

        /**
         * Builds a ReviewContainer from two arrays in one response: missing_company_reviews fills
         * result.reviews, and reviewed_items fills result.comments. A non-200 code returns an
         * empty container.
         */
        fun fetchReviewSummary(): RequestBuilder {
            return newRequest(TormeZaApi(), ApiEndpoints.tormeZaEvaluations)
                .addParam("token", UserSession.account.token as Any)
                .addParam("email", UserSession.account.email as Any)
                .setProcessor(object : ResponseHandler() {
                    override fun processResponse(code: Int, data: String?): Any {
                        val result = ReviewContainer()

                        if (code == HttpURLConnection.HTTP_OK) {
                            try {
                                val res = JSONObject(data)


                                // Main evaluations to review
                                val available = res.optJSONArray("missing_company_reviews")
                                // pos is the last index, or -1 when the array is absent or empty,
                                // and -1 skips the loop entirely.
                                val pos = (available?.length() ?: 0) - 1
                                // One formatter serves every entry. A date that does not match
                                // this pattern throws ParseException, which the surrounding try
                                // blocks absorb.
                                val sd = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                if (pos >= 0) {
                                    for (n in 0..pos) {
                                        // Any exception inside one entry, such as a missing
                                        // s_prof_id or adv_name, drops only that entry, and the
                                        // loop moves on to the next.
                                        try {
                                            val current = available.get(n) as JSONObject
                                            val cr = ReviewContainer.Review()

                                            cr.rating = current.getInt("s_prof_id")
                                            cr.likes = current.getInt("s_emp_id")

                                            try {
                                                // An unparsable start_date leaves startDate at
                                                // whatever Review starts with, whereas an end_date
                                                // failure sets endDate to null explicitly.
                                                cr.startDate = sd.parse(current.optString("start_date"))
                                            } catch (e: Exception) { }

                                            try {
                                                cr.endDate = sd.parse(current.optString("end_date"))
                                                // Date.year is the calendar year minus 1900, so an
                                                // end date whose year is below 1910 is treated as no
                                                // end date.
                                                if (cr.endDate!!.year < 10) {
                                                    cr.endDate = null
                                                }
                                            } catch (ignored: Exception) {
                                                cr.endDate = null
                                            }

                                            cr.employer = current.getString("adv_name")

                                            try {
                                                // prof_tl is optional: when it or its activity key
                                                // is missing, text is left unset and the entry is
                                                // still added.
                                                val prof = current.getJSONObject("prof_tl")
                                                cr.text = prof.getString("activity")
                                            } catch (e: Exception) { }

                                            // Evaluation data
                                            val evaluation = current.getJSONObject("evaluation")
                                            if (evaluation != null) {
                                                // A missing or non-object evaluation key throws from
                                                // getJSONObject above, which drops the whole entry
                                                // before any of these fields are set.
                                                cr.salary = evaluation.getInt("id")
                                                cr.position = evaluation.getString("fill_status")
                                                cr.experienceYears = evaluation.getInt("s_prof_id")
                                            }

                                            // Add the entry to the list of evaluations
                                            result.reviews.add(cr)
                                        } catch (e: Exception) { }

                                        // Sort evaluations by most recent first
                                        val mock = Calendar.getInstance().time
                                        // The sort sits inside the loop, so the list is re-sorted
                                        // after each entry. Comparing b before a puts the newest
                                        // end date first. A null endDate counts as the current
                                        // time, so an open entry sorts ahead of any entry that
                                        // ended in the past.
                                        if (result.reviews.size > 1) {
                                            result.reviews.sortWith(object : Comparator<ReviewContainer.Review> {
                                                override fun compare(a: ReviewContainer.Review, b: ReviewContainer.Review): Int {
                                                    return compareValues(if (b.endDate != null) b.endDate else mock,
                                                        if (a.endDate != null) a.endDate else mock)
                                                }
                                            })
                                        }
                                    }
                                }

                                // User subitted evaluations
                                val submitted = res.optJSONArray("reviewed_items")
                                // reviewed_items is optional, but when it is present each element
                                // is cast straight to JSONObject.
                                if (submitted != null) {
                                    val count = submitted.length()
                                    for (n in 0 until count) {
                                        val entry = submitted.get(n) as JSONObject
                                        val item = ReviewContainer.ReviewDetails()

                                        item.tenure = entry.optInt("evaluation_id")
                                        item.location = entry.optString("position")
                                        item.employmentType = entry.optString("company_name")
                                        // updated_at, updated_at_time_ago, score, icon, label,
                                        // fill_label and s_prof_id are required. A missing one
                                        // throws to the outer catch, which ends parsing and
                                        // returns the reviews and comments gathered so far.
                                        item.jobTitle = entry.getString("updated_at")
                                        item.department = entry.getString("updated_at_time_ago")
                                        item.rating = entry.getDouble("score")
                                        item.pros = entry.getString("icon")
                                        item.cons = entry.getString("label")
                                        item.recommended = entry.optBoolean("editable", false)
                                        item.advice = entry.optString("fill_status")
                                        item.summary = entry.getString("fill_label")
                                        item.score = entry.getInt("s_prof_id")

                                        // On Android, JSONObject.getString returns the text "null"
                                        // for a JSON null, so a null fill_label is turned back
                                        // into an empty summary here.
                                        if (item.summary == "null") {
                                            item.summary = ""
                                        }

                                        result.comments.add(item)
                                    }
                                }
                            } catch (je: JSONException) {
                                Logger.errorWithTag("TormeZaCall", "JSON processing", je)
                            }
                        }

                        return result
                    }
                })
        }

        /**
         * Only bisnodeSeoName is always sent. Each other argument is added only when non-null,
         * under its own query key: location as locationId, workOrder as workOrder, companySite as
         * workStatus, bisnodeCompanyId as feedbackStatus and filters as sectorId.
         */
        fun fetchFilteredCompanies(bisnodeSeoName: String, order: String?, location: String?, filters: String?, workOrder: String?, companySite: String?, bisnodeCompanyId: String?) : RequestBuilder{
            val request: RequestBuilder?
            request = newRequest(TormeZaApi(), ApiEndpoints.companyPageFeedbacksFormFilters)

            request.addParam("bisnodeSeoName", bisnodeSeoName)
            order?.let {
                request.addParam("order", order)
            }
            location?.let {
                request.addParam("locationId", location)
            }
            workOrder?.let {
                request.addParam("workOrder", workOrder)
            }
            companySite?.let {
                request.addParam("workStatus", companySite)
            }
            bisnodeCompanyId?.let {
                request.addParam("feedbackStatus", bisnodeCompanyId)
            }
            filters?.let {
                request.addParam("sectorId", filters)
            }
            // On a 200 the handler returns JobFilters.parse of the body. Otherwise it returns a
            // fresh JobFilters, and it also does so when a JSONException is thrown.
            request.setProcessor(object : ResponseHandler() {
                override fun processResponse(code: Int, data: String?): Any {
                    val filter = JobFilters()
                    if (code == HttpURLConnection.HTTP_OK){
                        try {
                                val jobFilters: JSONObject = JSONObject(data)
                                // Returning from inside the try skips the default below, so only a
                                // JSONException from this block falls through to it.
                                return JobFilters.parse(jobFilters)
                            } catch (je: org.json.JSONException) {
                                Logger.errorWithTag("TormeZaCall", "JSON processing", je)
                            }
                        }
                        return filter
                    }
                })
            return request
        }

        /**
         * Used by the preview handler to turn an array into strings through optString. The list
         * always has the array's length, so an empty array gives an empty list.
         */
        fun JSONArray.toStringList(): List<String> =
            (0 until length()).map { optString(it) }
    }
}
