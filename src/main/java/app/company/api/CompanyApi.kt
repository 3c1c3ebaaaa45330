/*
 * Builds the HTTP requests for company data and company-related submissions, and turns error
 * bodies into readable messages. Each public function creates a fresh CompanyApi, gets a
 * RequestBuilder from newRequest for one endpoint, adds query parameters and sometimes a JSON
 * payload, and attaches a ResponseHandler that maps the status code and body to a result object.
 * Nothing is sent here; the caller receives the configured builder and runs it. Read requests give
 * a parsed model on HTTP 200 and null otherwise. Submissions give true, false, or an error message
 * from parseErrorMessage. The signed-in account in UserSession supplies token and email where the
 * endpoint needs them.
 */
package app.company.api

import app.account.UserAccount
import analytics.ApiEndpoints
import analytics.RemoteCall
import analytics.RequestBuilder
import analytics.ResponseHandler
import android.text.TextUtils
import app.company.CompanyEvaluations
import app.company.CompanyList
import app.company.CompanyNameHint
import app.company.CompanyPage
import app.company.CompanyRatingsPage
import app.company.CompanyReport
import app.company.CompanySummary
import app.company.SearchResponse
import hu.dalronor.app.LocalizationManager
import hu.dalronor.company.ui.widgets.CompanyFilterBlockView.FilterData
import org.json.JSONArray
import org.json.JSONObject
import app.settings.UserSession
import app.util.EmailValidator
import java.net.HttpURLConnection

/**
 * Extends RemoteCall so each builder has an owner to pass to newRequest; the companion functions
 * only construct builders and keep no state between calls.
 */
class CompanyApi : RemoteCall() {

    companion object {

        // Extracts a readable error message from a JSON error response body.
        fun parseErrorMessage(body: String?): String? {
            // The checks below run in a fixed order and the first non-empty match wins:
            // debug.message, error."0", error.message, a top-level "error" string, an "errors"
            // array, then an "errors" object.
            var message: String? = null
            var jsonObject: JSONObject? = null
            // A null or non-JSON body makes the constructor throw; the exception is swallowed so
            // the null check below can return the localized generic error instead.
            try {
                jsonObject = JSONObject(body)
            } catch (e: Exception) {
            }
            if (jsonObject == null) {
                return LocalizationManager.getInstance().translate("rate_your_workplace_1_error_modal_error_an_internal_er")
            }
            val debug = jsonObject.optJSONObject("debug")
            if (debug != null) {
                message = debug.optString("message")
                if (!TextUtils.isEmpty(message)) return message
            }
            val error = jsonObject.optJSONObject("error")
            if (error != null) {
                message = error.optString("0")
                if (!TextUtils.isEmpty(message)) return message
                message = error.optString("message")
                if (!TextUtils.isEmpty(message)) return message
            }
            // optString turns any non-null value into text, so when "error" is an object that has
            // neither key above, its JSON text is what gets returned here.
            message = jsonObject.optString("error")
            if (!TextUtils.isEmpty(message)) return message
            val errors = jsonObject.optJSONArray("errors")
            if (errors != null && errors.length() > 0) {
                // A single-entry array is returned as-is; if that one entry is empty, control
                // falls through to the join loop, which then yields an empty string.
                if (errors.length() == 1) {
                    message = errors.getString(0)
                    if (!TextUtils.isEmpty(message)) return message
                }
                // Joins the distinct non-empty entries with newlines, e.g. ["Name required","Email
                // invalid","Name required"] gives "Name required\nEmail invalid". Deduplication
                // uses contains on the text built so far, so any entry that is a substring of
                // earlier output is also skipped. A non-empty array whose entries are all empty
                // returns "", not null, so callers' ?: fallbacks do not fire.
                val messageBuilder = StringBuilder()
                var i = 0
                val n = errors.length()
                while (i < n) {
                    message = errors.getString(i)
                    if (!TextUtils.isEmpty(message)) if (!messageBuilder.contains(message!!)) {
                        if (messageBuilder.isNotEmpty()) messageBuilder.append('\n')
                        messageBuilder.append(message)
                    }
                    i++
                }
                return messageBuilder.toString()
            }
            val errorsObject = jsonObject.optJSONObject("errors")
            if (errorsObject != null) {
                if (errorsObject.length() == 1) {
                    // With exactly one key, its value is returned directly only if it is a
                    // non-empty String; a nested array makes the cast give null and falls through
                    // to the loop.
                    message = errorsObject.opt(errorsObject.keys().next()) as? String
                    if (!TextUtils.isEmpty(message)) return message
                }
                val messageBuilder = StringBuilder()
                val keys = errorsObject.keys()
                // Per key, a String value is added directly; otherwise the value is read as an
                // array of messages. For example, {"email":["Invalid","Required"],"name":"Too
                // long"} joins to the three messages, one per line, in the order keys() yields
                // them. The same substring-based deduplication applies.
                while (keys.hasNext()) {
                    val key = keys.next()
                    message = errorsObject.opt(key) as? String
                    if (TextUtils.isEmpty(message)) {
                        val messages = errorsObject.optJSONArray(key)
                        if (messages != null) {
                            var i = 0
                            val n = messages.length()
                            while (i < n) {
                                message = messages.getString(i)
                                if (!TextUtils.isEmpty(message)) if (!messageBuilder.contains(message!!)) {
                                    if (messageBuilder.isNotEmpty()) messageBuilder.append('\n')
                                    messageBuilder.append(message)
                                }
                                i++
                            }
                        }
                        continue
                    }
                    if (!messageBuilder.contains(message!!)) {
                        if (messageBuilder.isNotEmpty()) messageBuilder.append('\n')
                        messageBuilder.append(message)
                    }
                }
                return messageBuilder.toString()
            }
            // Null means no recognised error shape was found; submit handlers then substitute the
            // localized generic message.
            return null
        }

        /**
         * Requests the company profile page for one company; on 200 the body is parsed into a
         * CompanyPage, and any other status yields null.
         */
        fun fetchCompanyProfile(bisnodeSeoName: String): RequestBuilder {
            val companyApi = CompanyApi()
            val requestBuilder = newRequest(companyApi, ApiEndpoints.getCompanyAbout())
            requestBuilder.addParam("bisnodeSeoName", bisnodeSeoName)
            requestBuilder.setProcessor(object : ResponseHandler() {
                override fun processResponse(responseCode: Int, responseBody: String?): Any? {
                    return if (responseCode == HttpURLConnection.HTTP_OK) {
                        // A 200 with no body still calls the parser, with an empty string.
                        CompanyPage.parse(responseBody ?: "")
                    } else null
                }
            })
            return requestBuilder
        }

        /**
         * Requests advertisement listings for a company, optionally narrowed by location and
         * sector, parsed as a SearchResponse.
         */
        fun fetchCompanyDetails(bisnodeSeoName: String, location: UserAccount?, sector: UserAccount?): RequestBuilder {
            val companyApi = CompanyApi()
            val requestBuilder = newRequest(companyApi, ApiEndpoints.getCompanyAdvertisements())
            requestBuilder.addParam("bisnodeSeoName", bisnodeSeoName)
            if (location != null) {
                // Unlike the other fetches, this sends the account's name parsed as an Int; a null
                // name or non-numeric text throws before the builder is returned.
                requestBuilder.addParam("locationId", location.name!!.toInt())
            }
            if (sector != null) {
                requestBuilder.addParam("sectorId", sector.name!!.toInt())
            }
            requestBuilder.setProcessor(object : ResponseHandler() {
                override fun processResponse(responseCode: Int, responseBody: String?): Any? {
                    return if (responseCode == HttpURLConnection.HTTP_OK) {
                        SearchResponse.parse(responseBody ?: "")
                    } else null
                }
            })
            return requestBuilder
        }

        /**
         * Requests evaluation details for a company. Each filter is sent only when it is non-null,
         * using its nickname as the value. The result is a CompanyEvaluations on 200, otherwise
         * null.
         */
        fun fetchCompanyReviews(bisnodeSeoName: String, location: UserAccount?, sector: UserAccount?, workOrder: UserAccount?, workStatus: UserAccount?): RequestBuilder {
            val companyApi = CompanyApi()
            val requestBuilder = newRequest(companyApi, ApiEndpoints.getCompanyEvaluationDetails())
            requestBuilder.addParam("bisnodeSeoName", bisnodeSeoName)
            if (location != null) {
                requestBuilder.addParam("locationId", location.nickname!!)
            }
            if (sector != null) {
                requestBuilder.addParam("sectorId", sector.nickname!!)
            }
            if (workOrder != null) {
                requestBuilder.addParam("workOrder", workOrder.nickname!!)
            }
            if (workStatus != null) {
                requestBuilder.addParam("workStatus", workStatus.nickname!!)
            }
            requestBuilder.setProcessor(object : ResponseHandler() {
                override fun processResponse(responseCode: Int, responseBody: String?): Any? {
                    return if (responseCode == HttpURLConnection.HTTP_OK) {
                        CompanyEvaluations.parse(responseBody ?: "")
                    } else null
                }
            })
            return requestBuilder
        }

        /**
         * Same four optional filters as fetchCompanyReviews, against the evaluations endpoint,
         * parsed into a CompanyRatingsPage.
         */
        fun fetchCompanyRatings(bisnodeSeoName: String, location: UserAccount?, sector: UserAccount?, workOrder: UserAccount?, workStatus: UserAccount?): RequestBuilder {
            val companyApi = CompanyApi()
            val requestBuilder = newRequest(companyApi, ApiEndpoints.getCompanyEvaluations())
            requestBuilder.addParam("bisnodeSeoName", bisnodeSeoName)
            if (location != null) {
                requestBuilder.addParam("locationId", location.nickname!!)
            }
            if (sector != null) {
                requestBuilder.addParam("sectorId", sector.nickname!!)
            }
            if (workOrder != null) {
                requestBuilder.addParam("workOrder", workOrder.nickname!!)
            }
            if (workStatus != null) {
                requestBuilder.addParam("workStatus", workStatus.nickname!!)
            }
            val userAccount = UserSession.account
            // Credentials are added only for a signed-in account, and both token and email must
            // then be non-null or the !! throws. Anonymous callers get the request without them.
            if (userAccount.isLoggedIn) {
                requestBuilder.addParam("token", userAccount.token!!)
                requestBuilder.addParam("email", userAccount.email!!)
            }
            requestBuilder.setProcessor(object : ResponseHandler() {
                override fun processResponse(responseCode: Int, responseBody: String?): Any? {
                    return if (responseCode == HttpURLConnection.HTTP_OK) {
                        CompanyRatingsPage.parse(responseBody ?: "")
                    } else null
                }
            })
            return requestBuilder
        }

        /**
         * Requests the feedback summary for a company with the same optional nickname-based
         * filters; the result is a CompanySummary on 200, otherwise null.
         */
        fun fetchCompanyFeedback(bisnodeSeoName: String, location: UserAccount?, sector: UserAccount?, workOrder: UserAccount?, workStatus: UserAccount?): RequestBuilder {
            val companyApi = CompanyApi()
            val requestBuilder = newRequest(companyApi, ApiEndpoints.getCompanyFeedbacks())
            requestBuilder.addParam("bisnodeSeoName", bisnodeSeoName)
            if (location != null) {
                requestBuilder.addParam("locationId", location.nickname!!)
            }
            if (sector != null) {
                requestBuilder.addParam("sectorId", sector.nickname!!)
            }
            if (workOrder != null) {
                requestBuilder.addParam("workOrder", workOrder.nickname!!)
            }
            if (workStatus != null) {
                requestBuilder.addParam("workStatus", workStatus.nickname!!)
            }
            requestBuilder.setProcessor(object : ResponseHandler() {
                override fun processResponse(responseCode: Int, responseBody: String?): Any? {
                    return if (responseCode == HttpURLConnection.HTTP_OK) CompanySummary.parse(responseBody ?: "") else null
                }
            })
            return requestBuilder
        }

        /**
         * Fetches one page of feedback statements. Here the filters arrive as plain strings rather
         * than account objects, and each is sent only when non-null. Page is always sent.
         */
        fun fetchCompanyFeedbackPage(bisnodeSeoName: String, page: Int, order: String?, locationId: String?,
                                     sectorId: String?, workOrder: String?, workStatus: String?, feedbackStatus: String?): RequestBuilder {
            val companyApi = CompanyApi()
            val requestBuilder = newRequest(companyApi, ApiEndpoints.getCompanyFeedbackStatements())
            requestBuilder.addParam("bisnodeSeoName", bisnodeSeoName)
            requestBuilder.addParam("page", page)
            val userAccount = UserSession.account
            // Same conditional credentials as fetchCompanyRatings, added before the filters;
            // parameter order does not affect the result here.
            if (userAccount.isLoggedIn) {
                requestBuilder.addParam("token", userAccount.token!!)
                requestBuilder.addParam("email", userAccount.email!!)
            }
            if (order != null) {
                requestBuilder.addParam("order", order)
            }
            if (locationId != null) {
                requestBuilder.addParam("locationId", locationId)
            }
            if (workOrder != null) {
                requestBuilder.addParam("workOrder", workOrder)
            }
            if (workStatus != null) {
                requestBuilder.addParam("workStatus", workStatus)
            }
            if (feedbackStatus != null) {
                requestBuilder.addParam("feedbackStatus", feedbackStatus)
            }
            if (sectorId != null) {
                requestBuilder.addParam("sectorId", sectorId)
            }
            requestBuilder.setProcessor(object : ResponseHandler() {
                override fun processResponse(responseCode: Int, responseBody: String?): Any? {
                    return if (responseCode == HttpURLConnection.HTTP_OK) {
                        CompanyReport.parse(responseBody ?: "")
                    } else null
                }
            })
            return requestBuilder
        }

        /**
         * Builds a paged company search. The page size is fixed at 15, so page numbers step in
         * blocks of 15 results. The name and each list filter are sent only when non-empty.
         */
        fun fetchCompanyList(page: Int, name: String, filterData: FilterData): RequestBuilder {
            val companyApi = CompanyApi()
            val requestBuilder = newRequest(companyApi, ApiEndpoints.getCompanyList())
            requestBuilder.addParam("perPage", 15)
            requestBuilder.addParam("page", page)
            if (name.isNotEmpty()) {
                requestBuilder.addParam("companyName", name)
            }
            val sort = filterData.sortOption
            if (sort != null) {
                // The sort option's name must be numeric text; it is sent as a Long, and null or
                // non-numeric text throws.
                requestBuilder.addParam("orderType", sort.name!!.toLong())
            }
            if (filterData.headquarters.isNotEmpty()) {
                // Each multi-select list is reduced to a single parameter value by
                // EmailValidator.joinValues; the !! requires that call to return non-null for a
                // non-empty list.
                requestBuilder.addParam("locationId", EmailValidator.joinValues(filterData.headquarters)!!)
            }
            if (filterData.companySizes.isNotEmpty()) {
                requestBuilder.addParam("size", EmailValidator.joinValues(filterData.companySizes)!!)
            }
            if (filterData.workCultures.isNotEmpty()) {
                requestBuilder.addParam("statements", EmailValidator.joinValues(filterData.workCultures)!!)
            }
            // The three boolean filters are always sent as 1 or 0. For example, claimed=true,
            // textReviews=false and activeJobs=true give withCompanyPage=1, withFeedbacks=0 and
            // withJobs=1.
            requestBuilder.addParam("withCompanyPage", if (filterData.claimed) 1 else 0)
            requestBuilder.addParam("withFeedbacks", if (filterData.textReviews) 1 else 0)
            requestBuilder.addParam("withJobs", if (filterData.activeJobs) 1 else 0)
            requestBuilder.setProcessor(object : ResponseHandler() {
                override fun processResponse(responseCode: Int, responseBody: String?): Any? {
                    return if (responseCode == HttpURLConnection.HTTP_OK) {
                        CompanyList.parse(responseBody ?: "")
                    } else null
                }
            })
            return requestBuilder
        }

        /**
         * Autocomplete lookup for company names; the handler always returns a list, so callers
         * never receive null from this request.
         */
        fun searchCompanySuggestions(term: String): RequestBuilder {
            val companyApi = CompanyApi()
            val requestBuilder = newRequest(companyApi, ApiEndpoints.getCompanyListSuggest())
            requestBuilder.addParam("term", term)
            requestBuilder.setProcessor(object : ResponseHandler() {
                override fun processResponse(responseCode: Int, responseBody: String?): Any? {
                    // Starts empty, so any non-200 status yields an empty list rather than null.
                    val results = ArrayList<CompanyNameHint>()
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        val jsonArray = JSONArray(responseBody)
                        val n = jsonArray.length()
                        for (i in 0 until n) {
                            val record = jsonArray.getJSONObject(i)
                            // Each array element must be an object; entries CompanyNameHint.parse
                            // rejects (returns null for) are dropped, so the list can be shorter
                            // than the response array.
                            val hint = CompanyNameHint.parse(record!!)
                            if (hint != null) results.add(hint)
                        }
                    }
                    return results
                }
            })
            return requestBuilder
        }

        /**
         * Despite the name, this targets the evaluations form-filters endpoint and returns the
         * available filter options as CompanyRatingsPage.Filters, with the same optional nickname
         * filters as the other fetches.
         */
        fun fetchCompanyJobs(bisnodeSeoName: String, location: UserAccount?, sector: UserAccount?, workOrder: UserAccount?, workStatus: UserAccount?): RequestBuilder {
            val companyApi = CompanyApi()
            val requestBuilder = newRequest(companyApi, ApiEndpoints.getCompanyEvaluationsFormFilters())
            requestBuilder.addParam("bisnodeSeoName", bisnodeSeoName)
            if (location != null) {
                requestBuilder.addParam("locationId", location.nickname!!)
            }
            if (sector != null) {
                requestBuilder.addParam("sectorId", sector.nickname!!)
            }
            if (workOrder != null) {
                requestBuilder.addParam("workOrder", workOrder.nickname!!)
            }
            if (workStatus != null) {
                requestBuilder.addParam("workStatus", workStatus.nickname!!)
            }
            requestBuilder.setProcessor(object : ResponseHandler() {
                override fun processResponse(responseCode: Int, responseBody: String?): Any? {
                    var result: CompanyRatingsPage.Filters? = null
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        try {
                            // Declaring json as non-null means a missing "filters" object throws
                            // at this assignment. That exception, like a parse failure, is caught
                            // below, leaving the result null.
                            val json: JSONObject = JSONObject(responseBody).optJSONObject("filters")
                            result = CompanyRatingsPage.Filters.parse(json)
                        } catch (e: Exception) {
                        }
                    }
                    return result
                }
            })
            return requestBuilder
        }

        /**
         * Reports a company page. The URL is built by appending companyId to the fixed about-us
         * report path. The body carries the chosen reasons plus the reporter's email and name,
         * which are separate from the signed-in account's credentials.
         */
        fun submitCompanyReport(companyId: Int, email: String, name: String, reasonTexts: List<String>): RequestBuilder {
            val companyApi = CompanyApi()
            val requestBuilder = newRequest(companyApi, ApiEndpoints.getBaseUrl() + "/company_page/about_us/report/" + companyId)
            val userAccount = UserSession.account
            // Credentials are optional here: a signed-out user can still report, identified only
            // by the payload's reporter fields.
            if (userAccount.isLoggedIn) {
                requestBuilder.addParam("token", userAccount.token!!)
                requestBuilder.addParam("email", userAccount.email!!)
            }
            val jsonObject = JSONObject()
            val jsonArray = JSONArray()
            // Reasons keep their list order in the JSON array; an empty list sends "reason": [].
            for (reasonText in reasonTexts) jsonArray.put(reasonText)
            jsonObject.put("reason", jsonArray)
            jsonObject.put("reporterEmail", email)
            jsonObject.put("reporterName", name)
            // The same setHidden422Listener(true) flag is set in submitCompanyReportWithText, the
            // other submission whose handler turns error bodies into messages.
            requestBuilder.setHidden422Listener(true)
            requestBuilder.setPayload(jsonObject)
            requestBuilder.setProcessor(object : ResponseHandler() {
                // The result is either Boolean true or a String message, so callers must check its
                // type. Any non-200 status, including 422, takes the message branch. If
                // parseErrorMessage finds nothing usable, the localized generic error is used.
                override fun processResponse(responseCode: Int, responseBody: String?): Any? {
                    return if (responseCode == HttpURLConnection.HTTP_OK) {
                        true
                    } else {
                        parseErrorMessage(responseBody) ?: LocalizationManager.getInstance().translate("rate_your_workplace_1_error_modal_error_an_internal_er")
                    }
                }
            })
            return requestBuilder
        }

        /**
         * Registers a like on one feedback item, identified by id appended to the endpoint path.
         * Token and email are required unconditionally, so calling this for an account without
         * them throws.
         */
        fun submitCompanyVote(id: Int): RequestBuilder {
            val companyApi = CompanyApi()
            val requestBuilder = newRequest(companyApi, ApiEndpoints.getCompanyFeedbackLike() + id)
            val userAccount = UserSession.account
            requestBuilder.addParam("token", userAccount.token!!)
            requestBuilder.addParam("email", userAccount.email!!)
            // An empty JSON object is attached as the payload even though the request carries no
            // data in its body.
            requestBuilder.setPayload(JSONObject())
            requestBuilder.setProcessor(object : ResponseHandler() {
                override fun processResponse(responseCode: Int, responseBody: String?): Any? {
                    // The result is a plain Boolean: true only for 200, with no error text for
                    // other statuses.
                    return responseCode == HttpURLConnection.HTTP_OK
                }
            })
            return requestBuilder
        }

        /**
         * Reports a feedback item by appending id to the feedback-report endpoint. It adds a
         * free-text reasonText to the reasons and reporter fields, and sends no account
         * credentials at all.
         */
        fun submitCompanyReportWithText(id: Int, email: String, name: String, reasonTexts: List<String>, reasonText: String): RequestBuilder {
            val companyApi = CompanyApi()
            val requestBuilder = newRequest(companyApi, ApiEndpoints.getCompanyFeedbackReport() + id)
            val jsonObject = JSONObject()
            val jsonArray = JSONArray()
            for (text in reasonTexts) jsonArray.put(text)
            jsonObject.put("reason", jsonArray)
            jsonObject.put("reasonText", reasonText)
            jsonObject.put("reporterEmail", email)
            jsonObject.put("reporterName", name)
            requestBuilder.setPayload(jsonObject)
            requestBuilder.setHidden422Listener(true)
            // Returns true on 200, otherwise an error message chosen the same way as in
            // submitCompanyReport.
            requestBuilder.setProcessor(object : ResponseHandler() {
                override fun processResponse(responseCode: Int, responseBody: String?): Any? {
                    return if (responseCode == HttpURLConnection.HTTP_OK) {
                        true
                    } else {
                        parseErrorMessage(responseBody) ?: LocalizationManager.getInstance().translate("rate_your_workplace_1_error_modal_error_an_internal_er")
                    }
                }
            })
            return requestBuilder
        }

        /**
         * Targets the same feedback-report endpoint as submitCompanyReportWithText, but for a
         * signed-in user. Token and email are required, no reporter name or email goes in the
         * body, and the outcome is only a Boolean with no error message.
         */
        fun submitCompanyReasonText(id: Int, reasonTexts: List<String>, reasonText: String): RequestBuilder {
            val companyApi = CompanyApi()
            val requestBuilder = newRequest(companyApi, ApiEndpoints.getCompanyFeedbackReport() + id)
            val userAccount = UserSession.account
            requestBuilder.addParam("token", userAccount.token!!)
            requestBuilder.addParam("email", userAccount.email!!)
            val jsonObject = JSONObject()
            val jsonArray = JSONArray()
            for (text in reasonTexts) jsonArray.put(text)
            jsonObject.put("reason", jsonArray)
            jsonObject.put("reasonText", reasonText)
            requestBuilder.setPayload(jsonObject)
            requestBuilder.setProcessor(object : ResponseHandler() {
                override fun processResponse(responseCode: Int, responseBody: String?): Any? {
                    return responseCode == HttpURLConnection.HTTP_OK
                }
            })
            return requestBuilder
        }
    }
}
