/*
 * Builds the requests for job applications, ad and prediction reports, external links and
 * satisfaction ratings, and parses the replies to them. Each companion factory fills a JSONObject
 * payload, or for the report query plain parameters, from its arguments, the UserSession singleton
 * and the main activity's analytics ids. It then passes the result to RemoteCall.newRequest with
 * an endpoint and a ResponseHandler subclass. None of the factories sends anything; they return
 * the RequestBuilder. Each handler turns the status code and body into a result value: a success
 * Pair, a Boolean, an id string or an ignored empty string.
 */
package app.apply

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import analytics.AnalyticsTracker
import analytics.ApiEndpoints
import analytics.RemoteCall
import analytics.RequestBuilder
import analytics.ResponseHandler
import app.candidate.EducationEntity
import app.candidate.LanguageEntity
import app.candidate.WorkplaceEntity
import app.download.Logger
import app.search.Article
import app.settings.UserSession
import app.settings.UtmParams
import app.util.AppUtils
import app.attachment.Attachment
import hu.dalronor.app.Application
import hu.dalronor.app.FeatureFlags
import java.net.HttpURLConnection
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONException
import request.RequestContext

/**
 * Declares no instance members; every builder and handler lives in the companion object.
 */
abstract class JobApplicationApi : RemoteCall() {

    companion object {

        /**
         * Builds the unregistered-apply payload with nested arrays for languages, qualifications
         * and experiences. Unlike most builders here, it has no JSONException catch, so any
         * exception thrown while filling the payload reaches the caller.
         */
        fun buildJobApplication(job: Article, name: String, email: String,
                                phone: String, profileImageId: Int, isNewsletterCheckboxChecked: Boolean,
                                phoneNumberCountryId: Int, languages: List<LanguageEntity>,
                                qualifications: List<EducationEntity>, experiences: List<WorkplaceEntity>): RequestBuilder {

            val params = JSONObject().apply {
                // job.offset!! throws NullPointerException when the article has no offset, so no
                // request is built for such an article.
                put("id", job.offset!!)
                put("email", email)
                put("name", name)
                put("eat_accepted", true)
                put("marketing", isNewsletterCheckboxChecked)
                put("phone", phone)
                put("source", "android-app")

                (Application.instance.mainActivity?.analyticsInstanceId())?.let { analyticsInstanceId ->
                    if (!TextUtils.isEmpty(analyticsInstanceId)) {
                        put("analyticsId", analyticsInstanceId)
                    }
                }

                // Both analytics ids depend on mainActivity: when it is null neither is sent. An
                // empty analyticsInstanceId is dropped, while gaSessionId is sent whenever
                // analyticsId() is non-null.
                Application.instance.mainActivity?.analyticsId()?.let { analyticsId ->
                    put("gaSessionId", analyticsId)
                }

                // A profileImageId of zero or below means none, and the "unique_salary" key is
                // then left out.
                if (profileImageId > 0) {
                    put("unique_salary", profileImageId)
                }

                put("is_pam_related_user_consent_accepted", true)
                // The phoneNumberCountryId argument is sent under the "city_id" key.
                put("city_id", phoneNumberCountryId)

                // Each language becomes {known_lang_id: writingLevel, lang_level_id:
                // readingLevel}. A null level makes put receive null, which on the Android
                // JSONObject removes the key, so that entry simply lacks it.
                val languageList = ArrayList<JSONObject>(languages.size)
                for (entity in languages) {
                    languageList.add(JSONObject().apply {
                        put("known_lang_id", entity.writingLevel?.toInt())
                        put("lang_level_id", entity.readingLevel?.toInt())
                    })
                }
                put("languages", JSONArray(languageList))

                val qualificationList = ArrayList<JSONObject>(qualifications.size)
                for (entity in qualifications) {
                    qualificationList.add(JSONObject().apply {
                        put("qual_name", entity.degree)
                        put("inst_name", entity.institution)
                        // fieldOfStudy must be an integer string; otherwise toInt throws
                        // NumberFormatException out of this builder.
                        put("inst_type_id", entity.fieldOfStudy.toInt())
                        put("country_id", entity.score)

                        // The end and start dates are optional: each key is written only for a
                        // non-null date, formatted by AppUtils.formatDate.
                        entity.endDate?.let { endDate ->
                            put("end_date", AppUtils.formatDate(endDate))
                        }

                        put("u_grade_id", entity.graduationYear)

                        entity.startDate?.let { startDate ->
                            put("start_date", AppUtils.formatDate(startDate))
                        }
                    })
                }
                put("qualifications", JSONArray(qualificationList))

                val experienceList = ArrayList<JSONObject>(experiences.size)
                for (entity in experiences) {
                    experienceList.add(JSONObject().apply {
                        put("activity", entity.name)
                        put("adv_name", entity.address)

                        // updatedDate is sent as the experience's end_date and createdDate as its
                        // start_date.
                        entity.updatedDate?.let { updatedDate ->
                            put("end_date", AppUtils.formatDate(updatedDate))
                        }

                        entity.createdDate?.let { createdDate ->
                            put("start_date", AppUtils.formatDate(createdDate))
                        }

                        put("s_prof_id", entity.id)

                        // website is read as comma-separated integer sector ids: " 3, 7,12" splits
                        // into " 3", " 7" and "12", which become [3, 7, 12]. An empty string
                        // yields one empty part, and toInt throws NumberFormatException on it, as
                        // it does on any non-numeric part.
                        val sectorIds = entity.website.split(",")
                        val sectors = ArrayList<Int>(sectorIds.size)
                        for (id in sectorIds) {
                            sectors.add(id.trim().toInt())
                        }
                        put("sectors", JSONArray(sectors))

                        // The key is always present: a null phone is sent as an empty string.
                        put("main_work", entity.phone?.trim() ?: "")
                        put("bisnode_company_taxnumber", entity.city)
                        put("bisnode_company_id", entity.zipCode)
                    })
                }
                put("experiences", JSONArray(experienceList))
            }

            // The result is a Pair parsed by JobApplicationResponseHandler, which keeps the job
            // for purchase logging.
            return RemoteCall.newRequest(RequestContext(), ApiEndpoints.applicationUnregisteredApply)
                    .setPayload(params)
                    .setProcessor(JobApplicationResponseHandler(job))
        }

        /**
         * Sends the ad id and the session's prediction id; the reply is discarded, because the
         * handler always returns "". A JSONException is only logged, and the partly filled payload
         * is still sent.
         */
        fun buildAdvertisementReport(id: String): RequestBuilder {
            val params = JSONObject().apply {
                try {
                    put("id", id)
                    put("predictionId", UserSession.Companion.getInstance().getPredictionId())
                } catch (ex: JSONException) {
                    Logger.errorWithTag("", "", ex)
                }
            }

            return RemoteCall.newRequest(RequestContext(), ApiEndpoints.advertisementLastViewed)
                    .setPayload(params)
                    .setProcessor(AdvertisementReportResponseHandler())
        }

        /**
         * Same payload and error handling as buildAdvertisementReport, sent to the apply-page
         * visit endpoint instead.
         */
        fun buildPredictionReport(id: String): RequestBuilder {
            val params = JSONObject().apply {
                try {
                    put("id", id)
                    put("predictionId", UserSession.Companion.getInstance().getPredictionId())
                } catch (ex: JSONException) {
                    Logger.errorWithTag("", "", ex)
                }
            }

            return RemoteCall.newRequest(RequestContext(), ApiEndpoints.applicationVisitApplyPage)
                    .setPayload(params)
                    .setProcessor(PredictionReportResponseHandler())
        }

        fun buildExternalLink(advertisement: Article): RequestBuilder {
            var param: JSONObject? = null
            try {
                // Created before filling, so a partly filled body is still sent after an error
                param = JSONObject()
                param.apply {
                    put("id", advertisement.offset)
                    put("email", UserSession.Companion.getInstance().getEmail())
                    put("source", "android-app")
                    put("is_apply_started_as_authenticated", UserSession.Companion.getInstance().isLoggedIn())

                    // mainActivity!! throws NullPointerException when there is no main activity,
                    // and the JSONException catch below does not handle it. The gaSessionId line
                    // uses ?. and just skips.
                    if (!TextUtils.isEmpty(Application.instance.mainActivity!!.analyticsInstanceId())) {
                        put("analyticsId", Application.instance.mainActivity!!.analyticsInstanceId())
                    }

                    Application.instance.mainActivity?.analyticsId()?.let { analyticsId ->
                        put("gaSessionId", analyticsId)
                    }

                    // UTM term and source are added only when the session's UtmParams report
                    // isComplete.
                    UserSession.Companion.getInstance().getUtmParams().let { utmParams ->
                        if (utmParams.isComplete) {
                            put(UtmParams.termKey, utmParams.term)
                            put(UtmParams.utmSourceKey, utmParams.source)
                        }
                    }
                }
            } catch (ex: JSONException) {
                Log.e("", "", ex)
            }

            // param!! does not fail on this path, because param is assigned before any put can
            // throw.
            return RemoteCall.newRequest(RequestContext(), ApiEndpoints.application + "/externallink")
                    .setPayload(param!!)
                    .setProcessor(ExternalLinkResponseHandler(advertisement))
        }

        /**
         * Consent flags are sent as the strings "1" and "0" here, while buildJobApplication sends
         * booleans. It uses the same endpoint as buildJobApplication, but its reply goes to
         * RegistrationResponseHandler.
         */
        fun buildRegistration(advertisement: Article, id: String, name: String, email: String,
                              phone: String, city: Int, country: Int,
                              letter: String, isEatAcceptChecked: Boolean, isMailAcceptChecked: Boolean, isCvUsingAccepted: Boolean,
                              attachments: List<Attachment>, profileImageId: Int): RequestBuilder {

            val params = JSONObject().apply {
                try {
                    put("id", id)
                    put("email", email)
                    put("name", name)
                    put("city_id", city)
                    put("country_id", country)
                    put("eat_accepted", if (isEatAcceptChecked) "1" else "0")
                    put("marketing", if (isMailAcceptChecked) "1" else "0")
                    put("matchmaking", if (isCvUsingAccepted) "1" else "0")
                    put("source", "android-app")

                    // Like buildExternalLink, this needs a non-null mainActivity; the
                    // NullPointerException from !! escapes the JSONException catch.
                    if (!TextUtils.isEmpty(Application.instance.mainActivity!!.analyticsInstanceId())) {
                        put("analyticsId", Application.instance.mainActivity!!.analyticsInstanceId())
                    }

                    Application.instance.mainActivity?.analyticsId()?.let { analyticsId ->
                        put("gaSessionId", analyticsId)
                    }

                    // Empty phone and letter values are left out of the payload rather than sent
                    // as empty strings.
                    if (!TextUtils.isEmpty(phone)) {
                        put("phone", phone)
                    }

                    if (!TextUtils.isEmpty(letter)) {
                        put("letter", letter)
                    }

                    if (profileImageId > 0) {
                        put("unique_salary", profileImageId)
                    }

                    // The files key is written only when there are attachments; each file is sent
                    // with its full content.
                    if (!attachments.isEmpty()) {
                        val files = JSONArray()
                        for (file in attachments) {
                            files.put(JSONObject().apply {
                                put("filename", file.getFilename())
                                put("content", file.getContent())
                                put("lang_id", file.getLanguageId())
                                put("category", file.getCategory())
                            })
                        }
                        put("files", files)
                    }
                } catch (ex: JSONException) {
                    Logger.errorWithTag("", "", ex)
                }
            }

            return RemoteCall.newRequest(RequestContext(), ApiEndpoints.applicationUnregisteredApply)
                    .setPayload(params)
                    .setProcessor(RegistrationResponseHandler(advertisement))
        }

        /**
         * Builds the registered-user apply request, which includes the session token. The Boolean
         * reply is parsed by ApplyWithAdResponseHandler.
         */
        fun buildAdApplication(advertisement: Article, id: String, email: String,
                               letter: String, attachments: List<Attachment>, profileImageId: Int): RequestBuilder {

            val params = JSONObject().apply {
                try {
                    put("id", id)
                    put("email", email)
                    put("source", "android-app")

                    // An attachment flag is always sent: true together with a files array, or
                    // false with no files key.
                    if (!attachments.isEmpty()) {
                        val attachmentParams = JSONArray()
                        for (file in attachments) {
                            attachmentParams.put(JSONObject().apply {
                                // Files without an id are sent with their content, the others by id
                                if (TextUtils.isEmpty(file.getId())) {
                                    put("filename", file.getFilename())
                                    put("content", file.getContent())
                                    put("lang_id", file.getLanguageId())
                                    put("category", file.getCategory())
                                } else {
                                    put("id", file.getId())
                                    put("filename", file.getFilename())
                                }
                            })
                        }
                        put("attachment", true)
                        put("files", attachmentParams)
                    } else {
                        put("attachment", false)
                    }

                    if (letter.length > 0) {
                        put("letter", letter)
                    }

                    if (!TextUtils.isEmpty(Application.instance.mainActivity!!.analyticsInstanceId())) {
                        put("analyticsId", Application.instance.mainActivity!!.analyticsInstanceId())
                    }

                    if (!TextUtils.isEmpty(Application.instance.mainActivity!!.analyticsInstanceId())) {
                        put("analyticsId", Application.instance.mainActivity!!.analyticsInstanceId())
                    }

                    Application.instance.mainActivity?.analyticsId()?.let { analyticsId ->
                        put("gaSessionId", analyticsId)
                    }

                    // This path always reports the application as started authenticated, as the
                    // number 1.
                    put("is_apply_started_as_authenticated", 1)

                    // Requires a logged-in session: a null token makes !! throw
                    // NullPointerException, which is not caught here.
                    UserSession.Companion.getInstance().getToken()!!.let { token ->
                        put("token", token)
                    }

                    if (profileImageId > 0) {
                        put("unique_salary", profileImageId)
                    }

                    // The consent key is added only when the Gamma feature flag is on and the ad
                    // is pinned.
                    if (FeatureFlags.isGammaEnabled && advertisement.isPinned) {
                        put("is_pam_related_user_consent_accepted", true)
                    }
                } catch (ex: JSONException) {
                    Logger.errorWithTag("", "", ex)
                }
            }

            return RemoteCall.newRequest(RequestContext(), ApiEndpoints.applicationRegisteredApply)
                    .setPayload(params)
                    .setProcessor(ApplyWithAdResponseHandler(advertisement))
        }

        /**
         * Requires a session user, because getUser()!! throws otherwise. A null feedback text is
         * sent as an empty comment.
         */
        fun buildRatingRequest(rating: Int, feedbackText: String?): RequestBuilder {
            val params = JSONObject().apply {
                UserSession.Companion.getInstance().getUser()!!.getLoginId().let { S_LOGIN_ID ->
                    put("s_login_id", S_LOGIN_ID)
                }
                put("rating", rating)
                put("comment", feedbackText ?: "")
            }

            return RemoteCall.newRequest(RequestContext(), ApiEndpoints.baseUrl + "/ces/save-rating")
                    .setPayload(params)
                    .setProcessor(RatingSaveResponseHandler())
        }

        /**
         * Sends the login id and ces_type as request parameters instead of a JSON payload. The
         * reply says whether a rating was given in the last 90 days.
         */
        fun buildCesReport(): RequestBuilder {
            return RemoteCall.newRequest(RequestContext(), ApiEndpoints.baseUrl + "/ces/cesreport")
                    .addParam("s_login_id", UserSession.Companion.getInstance().getUser()!!.getLoginId())
                    .addParam("ces_type", "apply")
                    .setProcessor(RatingStatusResponseHandler())
        }

        /**
         * Returns Pair<Boolean, String>. A non-200 status or unparsable JSON gives (false, ""). On
         * success the string is the token; on failure it is message.email, or "" when that is
         * missing.
         */
        class JobApplicationResponseHandler(private val job: Article) : ResponseHandler() {

            override fun processResponse(responseCode: Int, responseText: String?): Any {
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    return Pair(false, "")
                }

                return try {
                    JSONObject(responseText).let { json ->
                        val success: Boolean = json.optBoolean("success", false)
                        var rating = ""

                        if (success) {
                            rating = json.optString("token", "")
                            val id: Int = json.optInt("id", 0)
                            if (id > 0) {
                                // Purchase logging runs only for a positive application id, with
                                // false as its last argument; the external-link handler passes
                                // true.
                                AnalyticsTracker.requestPurchaseLogging(job, id.toString(), false)
                            }
                            val params = Bundle().apply {
                                putString("method", "jelentkezes")
                            }
                            // A "sign_up" event with the method parameter is logged on every
                            // successful application.
                            AnalyticsTracker.getAnalytics().logEvent("sign_up", params)
                        } else {
                            json.optJSONObject("message")?.let { message ->
                                rating = message.optString("email", null) ?: ""
                            }
                        }

                        Pair(success, rating)
                    }
                } catch (ex: JSONException) {
                    Logger.errorWithTag("", "", ex)
                    Pair(false, "")
                }
            }
        }

        /**
         * Returns Pair<Boolean, String?>. A non-200 status or bad JSON gives (false, ""). A
         * failure sets the string to message.email, which can be null.
         */
        class RegistrationResponseHandler(private val job: Article) : ResponseHandler() {

            override fun processResponse(responseCode: Int, responseText: String?): Any {
                var result = false
                var errorData: String? = ""

                try {
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        val response = JSONObject(responseText)
                        result = response.optBoolean("success", false)

                        if (!result) {
                            try {
                                // When "message" is absent, optJSONObject returns null and the
                                // chained call throws; the empty catch then leaves errorData as
                                // "".
                                errorData = response.optJSONObject("message").optString("email", null)
                            } catch (rex: Exception) {
                            }
                        } else {
                            // The token is returned only for a new user; otherwise a successful
                            // reply carries "".
                            if (response.optBoolean("new_user", false)) {
                                errorData = response.optString("token", "")
                            }

                            val id: Int = response.optInt("id", 0)
                            if (id > 0) {
                                AnalyticsTracker.requestPurchaseLogging(job, id.toString(), false)
                            }

                            val params = Bundle().apply {
                                putString("method", "jelentkezes")
                            }
                            AnalyticsTracker.getAnalytics().logEvent("sign_up", params)
                        }
                    }
                } catch (ex: JSONException) {
                    Logger.errorWithTag("", "", ex)
                }

                return Pair(result, errorData)
            }
        }

        /**
         * Ignores status and body and always returns "".
         */
        class PredictionReportResponseHandler : ResponseHandler() {
            override fun processResponse(responseCode: Int, responseText: String?): Any {
                return ""
            }
        }

        /**
         * Ignores status and body and always returns "".
         */
        class AdvertisementReportResponseHandler : ResponseHandler() {
            override fun processResponse(responseCode: Int, responseText: String?): Any {
                return ""
            }
        }

        /**
         * Returns the server's success flag, or false on a non-200 status or unparsable body.
         */
        class ApplyWithAdResponseHandler(private val advertisement: Article) : ResponseHandler() {

            override fun processResponse(responseCode: Int, responseText: String?): Any {
                var result = false

                try {
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        val response = JSONObject(responseText)
                        val success = response.optBoolean("success", false)

                        // The id is checked before success is used, so a positive id is logged
                        // even in a reply whose success is false.
                        val id: Int = response.optInt("id", 0)
                        if (id > 0) {
                            AnalyticsTracker.requestPurchaseLogging(advertisement, id.toString(), false)
                        }
                        result = success
                    }
                } catch (ex: JSONException) {
                    Logger.errorWithTag("", "", ex)
                }

                return result
            }
        }

        /**
         * Ignores the status code. It returns the reply's id as a string, such as "42" for {"id":
         * 42}. A null body, a missing id or bad JSON gives null.
         */
        class ExternalLinkResponseHandler(private val advertisement: Article) : ResponseHandler() {

            override fun processResponse(responseCode: Int, responseText: String?): Any? {
                return if (responseText == null) null else try {
                    JSONObject(responseText).let { json ->
                        val id: Int = json.optInt("id", 0)

                        if (id > 0) {
                            // Logs the purchase with true as the last argument, unlike the apply
                            // handlers.
                            AnalyticsTracker.requestPurchaseLogging(advertisement, id.toString(), true)
                        }

                        json.optString("id", null)
                    }
                } catch (ex: JSONException) {
                    null
                }
            }
        }

        class RatingSaveResponseHandler : ResponseHandler() {
            override fun processResponse(responseCode: Int, responseText: String?): Any {
                // True only for HTTP 200; the body is not read.
                return responseCode == HttpURLConnection.HTTP_OK
            }
        }

        class RatingStatusResponseHandler : ResponseHandler() {
            override fun processResponse(responseCode: Int, responseText: String?): Any {
                // There is no status check and no catch: a body that is not JSON makes the
                // constructor throw JSONException out of processResponse.
                return JSONObject(responseText).optBoolean("has_rating_in_last_90_days", false)
            }
        }
    }
}
