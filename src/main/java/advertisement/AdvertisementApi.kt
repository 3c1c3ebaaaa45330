/*
 * Builds the job advertisement requests and turns their JSON replies into app objects. Each
 * factory in the companion object makes a RequestBuilder with newRequest, adds query parameters
 * and sometimes a JSON payload, and attaches one of the nested ResponseHandler subclasses that
 * turns the status code and body into the caller's result. parseAdvertisement is the shared
 * JSON-to-Article mapper used by several handlers, and it finishes by calling
 * fillClassificationTypes and applySalaryFields. UserSession.current() supplies the token, email
 * and user id for many requests. SearchResultsHandler writes first-page ids into the session or
 * sets the SearchFilter preset name, and ExpiredFilterHandler starts a further status request for
 * each expired entry.
 */
package advertisement

import analytics.ApiEndpoints
import analytics.RemoteCall
import analytics.RequestBuilder
import analytics.ResponseHandler
import analytics.ResultCallback
import android.text.TextUtils
import android.util.Log
import app.account.Rating
import app.account.UserAccount
import app.company.CompanyList
import app.cv.sync.CvApi
import app.savedsearch.SavedSearchApi
import app.search.Article
import app.search.AutocompleteEntity
import app.search.SearchFilter
import app.search.SearchResult
import app.settings.UserSession
import app.settings.UtmParams
import app.util.AppUtils
import app.util.DateUtil
import app.util.LocalizedText
import app.util.ParameterUtil
import data.premium.SubscriptionRequests
import hu.dalronor.app.util.AdActions
import java.net.HttpURLConnection
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONException

/**
 * A RemoteCall subclass whose fresh instances most factories below pass to newRequest; the class
 * itself adds no members beyond the companion and the handlers.
 */
class AdvertisementApi : RemoteCall() {
    /**
     * Stateless helpers that can be called without an instance: request factories, which the
     * caller then configures further or runs, and the parsing functions the handlers share.
     */
    companion object AdvertisementRequests {
        /**
         * The list is cleared first, so parsing into the same Article twice does not duplicate
         * entries. A missing or non-array classification_type_ids leaves the list empty. Numbers
         * are stored as text, so [3, 5] becomes "3" and "5".
         */
        fun fillClassificationTypes(advertisement: Article, item: JSONObject) {
            advertisement.items.clear()
            val clsArray = item.optJSONArray("classification_type_ids")
            if (clsArray != null) {
                for (i in 0 until clsArray.length()) {
                    advertisement.items.add(clsArray.optString(i))
                }
            }
        }

        /**
         * Copies the salary, gross salary, moving wage, commission, bonus and premium keys into
         * the Article fields named here. Each int field falls back to 0 when its key is missing or
         * not numeric, so 0 cannot be told apart from absent.
         */
        fun applySalaryFields(advertisement: Article, item: JSONObject) {
            advertisement.viewCount = item.optInt("salary_from", 0)
            advertisement.shareCount = item.optInt("salary_to", 0)
            // org.json's optString returns the text "null" for a JSON null, so that text is turned
            // into a real null here.
            advertisement.thumbnail = item.optString("salary_currency")
            if (advertisement.thumbnail != null && advertisement.thumbnail == "null") {
                advertisement.thumbnail = null
            }
            advertisement.tag = item.optString("salary_bonus")
            // salary_bonus is also dropped when it holds the text of an array with one empty
            // string, so ["" ] and JSON null both end as null.
            if (advertisement.tag != null && (advertisement.tag == "null" || advertisement.tag == "[\"\"]")) {
                advertisement.tag = null
            }
            advertisement.retryCount = item.optInt("gross_salary_from", 0)
            advertisement.item = item.optInt("gross_salary_to", 0)
            advertisement.authorName = item.optString("gross_salary_currency")
            if (advertisement.authorName != null && advertisement.authorName == "null") {
                advertisement.authorName = null
            }
            // getStringOrNull applies the same "null"-to-null rule in one call.
            advertisement.source = getStringOrNull("currency", item)
            advertisement.guid = getStringOrNull("salary_type", item)
            advertisement.likes = item.optInt("moving_wage", 0)
            advertisement.excerpt = getStringOrNull("moving_wage_type", item)
            advertisement.duration = item.optInt("moving_wage_from", 0)
            advertisement.position = item.optInt("moving_wage_to", 0)
            advertisement.offset2 = item.optInt("commission", 0)
            advertisement.limit = item.optInt("commission_from", 0)
            advertisement.total = item.optInt("commission_to", 0)
            advertisement.rank = item.optInt("bonus", 0)
            advertisement.label = getStringOrNull("bonus_type", item)
            advertisement.size = item.optInt("bonus_from", 0)
            advertisement.count = item.optInt("bonus_to", 0)
            advertisement.index = item.optInt("is_net_salary", 0)
            advertisement.priority = item.optInt("is_net_value", 0)
            // category is handled differently from the other text fields: JSON null becomes an
            // empty string instead of null, and a missing key also gives an empty string.
            advertisement.locale = item.optString("category")
            if (advertisement.locale == "null") {
                advertisement.locale = ""
            }
            advertisement.width = item.optInt("premium_from", 0)
            advertisement.slug = getStringOrNull("premium_type", item)
            advertisement.version = item.optInt("premium", 0)
            advertisement.height = item.optInt("premium_to", 0)
        }

        /**
         * A missing key gives an empty string from optString, and a JSON null gives null.
         */
        private fun getStringOrNull(key: String, json: JSONObject): String? {
            val value = json.optString(key)
            return if (value != null && value == "null") null else value
        }

        /**
         * Builds a new Article from one advertisement object. apply_type, user_has_applied, accen
         * and is_among_first_applicant are read with getInt or getBoolean, which throw
         * JSONException when the key is missing or has the wrong type, so each caller must expect
         * that exception. useFullLogo is passed as true only by ExpiredFilterHandler.
         */
        fun parseAdvertisement(item: JSONObject, useFullLogo: Boolean = false): Article {
            val p = Article()
            p.offset = item.optString("id")
            p.author = item.optString("url")
            p.category = item.optString("position")
            p.altText = item.optString("primary_main_sector")
            // The company name comes from c_name and falls back to the company key when c_name is
            // empty or JSON null.
            p.url = item.optString("c_name")
            val urlVal = p.url
            if (urlVal == null) {
                p.url = item.optString("company")
            } else if (urlVal.isEmpty() || urlVal == "null") {
                p.url = item.optString("company")
            }
            // The full logo URL is used only when it is asked for and the key is present and
            // non-empty; otherwise the list thumbnail URL is used.
            if (useFullLogo && item.optString("logo_full_url") != "") {
                p.imageUrl = item.optString("logo_full_url")
            } else {
                p.imageUrl = item.optString("logo_url_thumb_list")
            }
            p.createdAt = DateUtil.optDate(item, "real_start_date")
            p.updatedAt = DateUtil.optDate(item, "date_to")
            p.expiryDate = DateUtil.optDate(item, "exp_date")
            p.summary = item.optString("adv_type")
            p.rating = item.getInt("apply_type")
            p.blocked = item.optInt("is_karrier_link", 0) == 1
            p.path = item.optString("workplaceLocation")
            val locObj = item.optJSONObject("locationData")
            // Uses the formatted address when a locationData object exists; otherwise it reuses
            // the workplaceLocation text read just above.
            p.body = locObj?.optString("formattedAddress") ?: p.path
            p.isStarred = item.getBoolean("user_has_applied")
            p.link = item.optString("advertiser_id")
            p.headline = item.optString("advertiser_type")
            // Any non-zero accen value counts as enabled. SearchResultsHandler uses the same key
            // to filter items on later pages.
            p.isEnabled = item.getInt("accen") != 0
            p.permalink = AdActions.joinLocationIds(item)
            p.query = item.optString("accentuated_position_name")
            p.name = item.optString("video_embed_code")
            // need_cv defaults to 1, so isRead is true only when the key is present and equal to
            // 0.
            p.isRead = item.optInt("need_cv", 1) == 0
            p.score = item.optInt("multi_hire", 0)
            p.isArchived = item.getBoolean("is_among_first_applicant")
            p.expiryEnabled = item.optBoolean("is_active", true)
            val nameRef = p.name
            if (nameRef != null && nameRef == "null") {
                p.name = null
            }
            p.following = item.optBoolean("is_responsive_advertiser", false)
            p.description = item.optString("source")
            val badgesObj = item.optJSONObject("premium_badges")
            // premium_badges becomes a mutable map of its keys to their raw JSON values, which may
            // be nested JSON objects. premium_infos is tried only when premium_badges is absent.
            // When neither exists, metadata stays null.
            p.metadata = if (badgesObj != null) badgesObj.keys().asSequence().associateWith { badgesObj.get(it) }.toMutableMap() else null
            if (p.metadata == null) {
                val premiumObj = item.optJSONObject("premium_infos")
                p.metadata = if (premiumObj != null) premiumObj.keys().asSequence().associateWith { premiumObj.get(it) }.toMutableMap() else null
            }
            // These two helpers run last and write only fields that are not set above, so the
            // order between them does not matter.
            fillClassificationTypes(p, item)
            applySalaryFields(p, item)
            return p
        }

        /**
         * Sends advertisementId and user as a JSON payload to the createNewsletterForJob endpoint.
         * The session token must be non-null, or the !! throws. allowConflict is passed to the
         * handler so that an HTTP 409 can count as success.
         */
        fun requestAdvertisementAction(advertisementId: Int, userID: String, allowConflict: Boolean): RequestBuilder {
            val payload = JSONObject()
            payload.put("advertisementId", advertisementId)
            payload.put("user", userID)
            return newRequest(AdvertisementApi(), ApiEndpoints.createNewsletterForJob)
                .addParam("token", UserSession.current().token!!)
                .setPayload(payload)
                .setProcessor(ConflictTolerantHandler(allowConflict))
        }

        /**
         * The advertisement id is appended to the savedAdvertisement path. Both the session token
         * and the email must be set.
         */
        fun requestAdvertisementStatus(advertisementId: Int): RequestBuilder {
            return newRequest(AdvertisementApi(), ApiEndpoints.savedAdvertisement + "/" + advertisementId)
                .addParam("token", UserSession.current().token!!)
                .addParam("email", UserSession.current().email!!)
                .setProcessor(JsonObjectHandler())
        }

        /**
         * user_id is added only for a logged-in session with share settings. The sector filter is
         * left out when it is null, empty or "null" in any letter case, so "NULL" is skipped too.
         * extended is always 1.
         */
        fun requestSectorAdvertisements(sectorId: String?): RequestBuilder {
            val call = newRequest(AdvertisementApi(), ApiEndpoints.accentuated)
            val session = UserSession.current()
            if (session.isLoggedIn()) {
                val user = session.getShareSettings()
                if (user != null) {
                    call.addParam("user_id", user.rating)
                }
            }
            if (sectorId != null && !TextUtils.isEmpty(sectorId) && !sectorId.equals("null", true)) {
                call.addParam("sector_id", sectorId)
            }
            call.addParam("extended", 1)
            call.setProcessor(AdvertisementListHandler())
            return call
        }

        /**
         * The ids string is passed through as one parameter. The reply is read as a JSON object
         * and turned into name/value pairs.
         */
        fun requestAdvertisementsByIds(ids: String): RequestBuilder {
            return newRequest(AdvertisementApi(), ApiEndpoints.advertiserName)
                .addParam("ids", ids)
                .setProcessor(KeyValueListHandler())
        }

        /**
         * Location autocomplete for the typed term. The reply is parsed into Rating objects by
         * LocationListHandler.
         */
        fun requestTermSuggestions(term: String): RequestBuilder {
            return newRequest(AdvertisementApi(), ApiEndpoints.autocompleteLocation)
                .addParam("term", term)
                .setProcessor(LocationListHandler())
        }

        /**
         * Keyword autocomplete. The reply becomes a list of name and type pairs.
         */
        fun requestKeywordSuggestions(keyword: String): RequestBuilder {
            return newRequest(AdvertisementApi(), ApiEndpoints.autocomplete)
                .addParam("keyword", keyword)
                .setProcessor(NameTypeListHandler())
        }

        /**
         * Requests the detail of an Article already in hand, using its offset, which
         * parseAdvertisement fills from the id key, as the path segment. JobDetailsHandler writes
         * into that same Article, so the caller's object is updated in place. enhanced adds
         * with[]=atsd_status.
         */
        fun requestAdvertisementDetail(job: Article, enhanced: Boolean = false): RequestBuilder {
            val reqCall = newRequest(AdvertisementApi(), ApiEndpoints.advertisement + "/" + job.offset)
            reqCall.addParam("source", "android-app")
            if (enhanced) reqCall.addParam("with[]", "atsd_status")
            val sessionObj = UserSession.current()
            val utmInfo = sessionObj.utmParams
            // UTM term and source are sent only when the stored UTM parameters report themselves
            // complete. Both are then read with !!.
            if (utmInfo.isComplete) {
                reqCall.addParam(UtmParams.termKey, utmInfo.term!!)
                reqCall.addParam(UtmParams.utmSourceKey, utmInfo.source!!)
            }
            if (sessionObj.isLoggedIn()) {
                val shareData = sessionObj.getShareSettings()
                if (shareData != null) reqCall.addParam("user_id", shareData.rating)
            }
            reqCall.setProcessor(JobDetailsHandler(job))
            return reqCall
        }

        fun requestAdvertisementById(id: String): RequestBuilder {
            return newRequest(AdvertisementApi(), ApiEndpoints.advertisement + "/" + id)
                .setProcessor(AdvertisementHandler())
        }

        /**
         * Chooses one of four request shapes. A saved search without extraParam goes to the
         * newsletter results path when logged in, or the notification results path otherwise. For
         * example, savedId 7 gives newsletter/7/results, with only the page parameter. An unsaved
         * search without extraParam sends every filter. An unsaved search with extraParam sends
         * only advertisement_ids[]. A saved search with extraParam uses the plain advertisement
         * endpoint with those ids.
         */
        fun requestSearchResults(filters: SearchFilter, pageIndex: Int, saved: Boolean, savedId: Int, extraParam: String?): RequestBuilder {
            val endpoint = if (saved && extraParam.isNullOrEmpty()) {
                if (UserSession.current().isLoggedIn()) {
                    "${ApiEndpoints.newsletter}/${savedId}/results"
                } else {
                    "${ApiEndpoints.notification}/${savedId}/results"
                }
            } else ApiEndpoints.advertisement

            val call = newRequest(AdvertisementApi(), endpoint)
            // The page number is sent as text on every request shape.
            call.addParam("page", pageIndex.toString())

            if (!saved) {
                if (TextUtils.isEmpty(extraParam)) {
                    val keywordVal = filters.keyword
                    if (!TextUtils.isEmpty(keywordVal)) call.addParam("adv_pattern", keywordVal!!)
                    val postalVal = filters.postalCodes
                    if (!TextUtils.isEmpty(postalVal)) call.addParam("postal_code", postalVal!!)
                    val radiusVal = filters.ageLimit
                    if (radiusVal != null) call.addParam("distance", radiusVal)
                    // strict_city and extended_locations are always sent, as 1 or 0, so the server
                    // never falls back to its own default for them.
                    if (filters.recentOnly) call.addParam("strict_city", 1) else call.addParam("strict_city", 0)
                    if (filters.isExcludeViewed) call.addParam("extended_locations", 1) else call.addParam("extended_locations", 0)
                    val sectorVal = filters.sectorIds
                    if (!TextUtils.isEmpty(sectorVal)) {
                        var sv = sectorVal
                        // A sector list containing "ms" is rewritten by
                        // ParameterUtil.joinSectorIds before it is sent. Other values are sent
                        // unchanged.
                        if (sv!!.contains("ms")) { sv = ParameterUtil.joinSectorIds(sv) }
                        call.addParam("sector", sv!!)
                    }
                    val classVal = filters.classificationTypeIds
                    if (!TextUtils.isEmpty(classVal)) call.addParam("classification_type", classVal!!)
                    val bonusVal = filters.salaryBonusIds
                    if (!TextUtils.isEmpty(bonusVal)) call.addParam("salary_bonus", bonusVal!!)
                    val scheduleVal = filters.workScheduleIds
                    if (!TextUtils.isEmpty(scheduleVal)) call.addParam("schedules", scheduleVal!!)
                    val langVal = filters.languageIds
                    val langLevelVal = filters.languageLevelIds
                    // Language and language level are sent only together. If either one is empty,
                    // both are left out.
                    if (!TextUtils.isEmpty(langVal) && !TextUtils.isEmpty(langLevelVal)) {
                        call.addParam("lang", langVal!!)
                        call.addParam("lang_level", langLevelVal!!)
                    }
                    call.addParam("no_lang_knowledge", filters.noLanguageKnowledge)
                    val expVal = filters.experienceId
                    if (!TextUtils.isEmpty(expVal)) call.addParam("experience", expVal!!)
                    val locVal = filters.locationIds
                    if (!TextUtils.isEmpty(locVal)) call.addParam("location", locVal!!)
                    val qualVal = filters.qualificationId
                    if (!TextUtils.isEmpty(qualVal)) call.addParam("qualification", qualVal!!)
                    val empVal = filters.employerIds
                    if (!TextUtils.isEmpty(empVal)) call.addParam("employers", empVal!!)
                    // The current enabled flag is sent as use_didyoumean, and then the shared
                    // filter is switched to true. A false value therefore affects only this one
                    // request unless the caller resets it.
                    call.addParam("use_didyoumean", filters.enabled)
                    if (!filters.enabled) filters.enabled = true
                    // Collects custom flags as a comma-separated list. In the shown code,
                    // SearchFilter.filterKey is the only entry that can be added.
                    val customParts = StringBuilder()
                    if (filters.isProvideResidence) {
                        if (customParts.isNotEmpty()) customParts.append(",")
                        customParts.append(SearchFilter.filterKey)
                    }
                    if (customParts.isNotEmpty()) call.addParam("custom", customParts.toString())
                    call.addParam("has_salary", filters.isHasSalary)
                    call.addParam("consultant", filters.consultant)
                    val filterLang = filters.tag
                    if (filterLang != null) call.addParam("advertisement_language", filterLang)
                    // Same user_id rule as the other requests: logged in and share settings
                    // present.
                    if (UserSession.current().isLoggedIn()) {
                        val userData = UserSession.current().getShareSettings()
                        if (userData != null) call.addParam("user_id", userData.rating)
                    }
                } else {
                    addAdvertisementIds(call, extraParam!!)
                }
            } else {
                if (!TextUtils.isEmpty(extraParam)) addAdvertisementIds(call, extraParam!!)
            }
            // The handler gets the same page, saved flag, id string and saved id, so its
            // post-processing matches the request shape chosen above.
            call.setProcessor(SearchResultsHandler(pageIndex, saved, extraParam, savedId))
            return call
        }

        /**
         * ParameterUtil.splitCommaList returns a JSONArray. Each element becomes its own repeated
         * advertisement_ids[] parameter.
         */
        private fun addAdvertisementIds(call: RequestBuilder, ids: String) {
            val arr = ParameterUtil.splitCommaList(ids)
            for (i in 0 until arr.length()) {
                call.addParam("advertisement_ids[]", arr.optString(i))
            }
        }

        /**
         * Lists the saved advertisements for the session's token and email. ExpiredFilterHandler
         * drops the entries that have expired.
         */
        fun requestExpiredAdvertisements(): RequestBuilder {
            return newRequest(AdvertisementApi(), ApiEndpoints.savedAdvertisement)
                .addParam("token", UserSession.current().token!!)
                .addParam("email", UserSession.current().email!!)
                .setProcessor(ExpiredFilterHandler())
        }

        /**
         * Asks for page 1 of a keyword search only to read the pager. The result is an int from
         * PageCountHandler.
         */
        fun requestPagedSearch(keyword: String): RequestBuilder {
            return newRequest(CvApi(), ApiEndpoints.advertisement)
                .addParam("page", 1)
                .addParam("adv_pattern", keyword)
                .setProcessor(PageCountHandler())
        }

        /**
         * ids is appended directly to the recommendation endpoint with no separator, so the caller
         * must supply the path part already formatted.
         */
        fun requestAdvertisementsList(ids: String): RequestBuilder {
            val call = newRequest(AdvertisementApi(), ApiEndpoints.recommendation + ids)
            val session = UserSession.current()
            if (session.isLoggedIn()) {
                val user = session.getShareSettings()
                if (user != null) {
                    call.addParam("user_id", user.rating)
                }
            }
            call.setProcessor(ItemsHandler())
            return call
        }

        /**
         * A session with a token sends that token and the session email, and the session email
         * must then be non-null. Without a token, senderEmail must be non-null or the !! throws.
         * The payload always carries the advertisement id and the reasons array. description, name
         * and email are added only when given.
         */
        fun requestReportAdvertisement(job: Article, senderEmail: String?, reporterName: String?, reasons: List<String>, extraInfo: String?): RequestBuilder {
            val call = newRequest(SubscriptionRequests(), ApiEndpoints.baseUrl + "/advertisement/report")
            val user = UserSession.current()
            if (user.getToken() != null) {
                call.addParam("token", user.getToken()!!)
                call.addParam("email", user.getEmail()!!)
            } else {
                call.addParam("email", senderEmail!!)
            }
            val data = JSONObject()
            data.put("advertisementId", job.offset)
            data.put("reasonOfTheReport", JSONArray(reasons))
            if (extraInfo != null) {
                data.put("description", extraInfo)
            }
            if (reporterName != null) {
                data.put("name", reporterName)
            }
            if (senderEmail != null) {
                data.put("email", senderEmail)
            }
            call.setPayload(data)
            call.setProcessor(SuccessHandler())
            return call
        }

        /**
         * A JSONException from put is only logged, and the request is still built with whatever
         * payload was filled.
         */
        fun requestNewsletterSubscription(advertisementId: Int, subscribing: Boolean = false): RequestBuilder {
            val data = JSONObject()
            try {
                data.put("advertisement_id", advertisementId)
                data.put("createNewsletter", subscribing)
            } catch (e: JSONException) {
                Log.e("", "", e)
            }
            return newRequest(AdvertisementApi(), ApiEndpoints.savedAdvertisement)
                .addParam("token", UserSession.current().token!!)
                .addParam("email", UserSession.current().email!!)
                .setPayload(data)
                .setProcessor(RawJsonHandler())
        }

        /**
         * The URL is encoded with AppUtils before being added. The reply becomes a SearchFilter
         * through ResolveUrlHandler.
         */
        fun requestResolveUrl(url: String): RequestBuilder {
            return newRequest(SavedSearchApi(), ApiEndpoints.search + "/resolve-url")
                .addParam("url", AppUtils.urlEncode(url))
                .setProcessor(ResolveUrlHandler())
        }

        /**
         * Posts the advertisement id and target address as JSON. The result is a Boolean read from
         * the reply text.
         */
        fun requestSendAdvertisementByEmail(advertisementId: Int, email: String): RequestBuilder {
            val data = JSONObject()
            data.put("advertisementId", advertisementId)
            data.put("emailAddress", email)
            return newRequest(AdvertisementApi(), ApiEndpoints.sendAdvertisement)
                .setPayload(data)
                .setProcessor(BooleanHandler())
        }
    }

    /**
     * Returns true for HTTP 200, and for 409 only when accept409 is set. Any other code returns
     * whatever getErrorText yields from the body, so callers must check the result's type rather
     * than expect a Boolean.
     */
    class ConflictTolerantHandler(private val accept409: Boolean) : ResponseHandler() {
        override fun processResponse(code: Int, content: String): Any? {
            if (code == HttpURLConnection.HTTP_OK) return true
            // A conflict counts as success when the caller allows it
            if (code == 409 && accept409) return true
            return RemoteCall.getErrorText(content)
        }
    }

    /**
     * Ignores the status code: any non-empty body that parses becomes a JSONObject, and an empty
     * or invalid body gives null.
     */
    class JsonObjectHandler : ResponseHandler() {
        override fun processResponse(code: Int, content: String): Any? {
            if (!TextUtils.isEmpty(content)) {
                try { return JSONObject(content) } catch (e: JSONException) { Log.e("", "", e) }
            }
            return null
        }
    }

    /**
     * Expects a top-level JSON array and ignores the status code. Each object entry is parsed and
     * marked isEnabled and isFlagged, whatever its accen value. Non-object entries are skipped,
     * and an invalid body gives an empty list.
     */
    class AdvertisementListHandler : ResponseHandler() {
        override fun processResponse(code: Int, content: String): Any? {
            val results = ArrayList<Article>()
            if (!TextUtils.isEmpty(content)) {
                var data: JSONArray? = null
                try { data = JSONArray(content) } catch (e: JSONException) { Log.e("", "", e) }
                val len = data?.length() ?: 0
                for (i in 0 until len) {
                    val item = data!!.optJSONObject(i)
                    if (item != null) {
                        val article = parseAdvertisement(item)
                        article.isEnabled = true
                        article.isFlagged = true
                        results.add(article)
                    }
                }
            }
            return results
        }
    }

    /**
     * Only a 200 reply with a body is read. Each key becomes name and its string value becomes
     * nickname, in the order keys() returns them. On a JSON error, the entries collected so far
     * are returned.
     */
    class KeyValueListHandler : ResponseHandler() {
        override fun processResponse(code: Int, content: String): Any? {
            val entries = ArrayList<UserAccount>()
            if (code == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(content)) {
                try {
                    val data = JSONObject(content)
                    val keys = data.keys()
                    while (keys.hasNext()) {
                        val key = keys.next() as String
                        val valueStr = data.getString(key)
                        val acc = UserAccount()
                        acc.name = key
                        acc.nickname = valueStr
                        entries.add(acc)
                    }
                } catch (e: JSONException) {
                    Log.e("AdvertisementCall", "JSON processing", e)
                }
            }
            return entries
        }
    }

    /**
     * Only 200 replies are read. title keeps the name as sent, and text holds
     * LocalizedText.stripAccents applied to it. postal_code and megye_id are required ints.
     * flagged is true for every type other than "city". A JSON error returns the suggestions
     * collected before it.
     */
    class LocationListHandler : ResponseHandler() {
        override fun processResponse(code: Int, content: String): Any? {
            val suggestions = ArrayList<Rating>()
            if (code == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(content)) {
                try {
                    val data = JSONArray(content)
                    for (i in 0 until data.length()) {
                        val item = data.getJSONObject(i)
                        val suggestion = Rating()
                        val loc = item.optString("id")
                        suggestion.score = Integer.parseInt(loc)
                        suggestion.title = item.optString("name")
                        suggestion.text = LocalizedText.stripAccents(item.optString("name"))
                        suggestion.rank = item.getInt("postal_code")
                        suggestion.votes = item.getInt("megye_id")
                        suggestion.flagged = item.optString("type") != "city"
                        suggestions.add(suggestion)
                    }
                } catch (e: JSONException) {
                    Log.e("AdvertisementCall", "JSON processing", e)
                }
            }
            return suggestions
        }
    }

    /**
     * Only 200 replies are read. Each array object becomes an AutocompleteEntity. Missing name or
     * type keys give empty strings, and a JSON error returns the items collected so far.
     */
    class NameTypeListHandler : ResponseHandler() {
        override fun processResponse(code: Int, content: String): Any? {
            val items = ArrayList<AutocompleteEntity>()
            if (code == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(content)) {
                try {
                    val data = JSONArray(content)
                    for (i in 0 until data.length()) {
                        val item = data.getJSONObject(i)
                        val name = item.optString("name")
                        val type = item.optString("type")
                        items.add(AutocompleteEntity(name, type))
                    }
                } catch (e: JSONException) {
                    Log.e("AdvertisementCall", "JSON processing", e)
                }
            }
            return items
        }
    }

    /**
     * Fills the Article given at request time and returns that same object, even for an empty or
     * invalid body, so the caller always gets an Article back. On a JSON error, fields set before
     * the failing key stay set and the later ones keep their old values. user_has_applied and
     * apply_type are required keys.
     */
    class JobDetailsHandler(private val advertisement: Article) : ResponseHandler() {
        override fun processResponse(code: Int, content: String): Any? {
            if (!TextUtils.isEmpty(content)) {
                try {
                    val data = JSONObject(content)
                    advertisement.email = data.optString("apply_info")
                    advertisement.backupEmail = data.optString("contact_info")
                    advertisement.isStarred = data.getBoolean("user_has_applied")
                    advertisement.altText = data.optString("primary_main_sector")
                    advertisement.sticky = data.optInt("anonym", 0) > 0
                    // location and general_position map JSON null to a real null, the same rule as
                    // getStringOrNull.
                    var loc = data.optString("location")
                    if (loc != null && loc == "null") loc = null
                    advertisement.caption = loc
                    var gen = data.optString("general_position")
                    if (gen != null && gen == "null") gen = null
                    advertisement.credit = gen
                    // isCommentsOpen is set only once parsing has reached this point without an
                    // exception.
                    advertisement.isCommentsOpen = true
                    advertisement.isCached = data.optBoolean("is_ats2ats", false)
                    advertisement.hint = data.optString("ats2ats_privacy_policy", "")
                    advertisement.tooltip = data.optString("ats2ats_status", "")
                    advertisement.rating = data.getInt("apply_type")
                    val infoBox = data.optJSONObject("about_the_job_box")
                    // The experience and classification type text is updated only when
                    // about_the_job_box is present. Otherwise the earlier values stay.
                    if (infoBox != null) {
                        advertisement.note = infoBox.optString("experience", "")
                        advertisement.title = infoBox.optString("classificationType", "")
                    }
                    advertisement.isPublished = data.optBoolean("has_newsletter_from_this_ad", false)
                    advertisement.isVisible = data.optInt("is_salary_required", 0) == 1
                    advertisement.isPinned = data.optBoolean("is_pam_related_advertisement", false)
                    // With a null fallback, a missing key leaves subtitle null rather than an
                    // empty string.
                    advertisement.subtitle = data.optString("latest_user_application_date", null)
                } catch (e: JSONException) {
                    Log.e("", "", e)
                }
            }
            return advertisement
        }
    }

    /**
     * Parses a single advertisement only from a 200 reply with a body. Otherwise it returns null.
     * The parseAdvertisement call is outside the try, so its JSONException reaches the caller.
     */
    class AdvertisementHandler : ResponseHandler() {
        override fun processResponse(code: Int, content: String): Any? {
            if (code == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(content)) {
                var data: JSONObject? = null
                try { data = JSONObject(content) } catch (e: JSONException) { Log.e("", "", e) }
                if (data != null) return parseAdvertisement(data)
            }
            return null
        }
    }

    /**
     * Builds a SearchResult from a search reply and then updates shared state according to the
     * request shape it was built for.
     */
    class SearchResultsHandler(
        private val currentPage: Int,
        private val isSaved: Boolean,
        private val recommendedIds: String?,
        private val searchId: Int
    ) : ResponseHandler() {
        override fun processResponse(code: Int, content: String): Any? {
            // Starts as an empty string, so an empty body on page 1 of an unsaved search sets the
            // preset name to "".
            var urlPattern: String? = ""
            val searchData = SearchResult()
            val articles = ArrayList<Article>()
            val completeIds = JSONArray()
            if (!TextUtils.isEmpty(content)) {
                val resp = try { JSONObject(content) } catch (e: JSONException) {
                    Log.e("AdvertisementCall", "JSON processing", e); null
                }
                if (resp != null) {
                    urlPattern = resp.optString("url")
                }
                // The did-you-mean block is optional, but when it is present, searchTotal and
                // didyoumean are required keys.
                val didyoumean = resp?.optJSONObject("didyoumean")
                if (didyoumean != null) {
                    searchData.total = didyoumean.getInt("searchTotal")
                    searchData.incorrectKeyword = didyoumean.optString("incorrectKeyword")
                    searchData.improvedKeyword = didyoumean.optString("improvedKeyword")
                    searchData.searchUrl = didyoumean.optString("searchUrl")
                    searchData.didYouMean = didyoumean.getBoolean("didyoumean")
                }
                val ads = resp?.optJSONArray("items")
                val arrayLen = ads?.length() ?: 0
                for (i in 0 until arrayLen) {
                    val item = ads!!.get(i) as JSONObject
                    // Page 1 keeps every item. Later pages keep only items whose accen is 0, so a
                    // highlighted item with accen 1 on page 2 is dropped. accen is a required key.
                    if (currentPage == 1 || item.getInt("accen") == 0) {
                        val art = parseAdvertisement(item)
                        // The "new" marker is read only for the newsletter-results case: saved, no
                        // id list, logged in.
                        if (isSaved && TextUtils.isEmpty(recommendedIds) && UserSession.current().isLoggedIn()) {
                            art.isHidden = item.optBoolean("new", false)
                        }
                        articles.add(art)
                        // completeIds holds the offsets of the kept items, in reply order, for the
                        // saved-search bookkeeping below.
                        completeIds.put(art.offset)
                    }
                }
                searchData.items = articles
                val pager = resp?.optJSONObject("pager")
                if (pager != null) {
                    // When pager has no count, the number of kept items is used, and pages
                    // defaults to 1. Without a pager block, both keep the SearchResult defaults.
                    searchData.count = pager.optInt("count", searchData.items!!.size)
                    searchData.pages = pager.optInt("pages", 1)
                }
                val companyCard = resp?.optJSONObject("companyPageCard")
                if (companyCard != null) {
                    try {
                        // Any failure while reading the company card is ignored, so company may be
                        // partly filled or left unset.
                        searchData.company = CompanyList.Company(companyCard.optString("seoName"))
                        searchData.company!!.logo = companyCard.optString("logo")
                        searchData.company!!.name = companyCard.optString("name")
                        searchData.company!!.score = companyCard.optString("score")
                    } catch (e: Exception) { }
                }
                // When the reply parsed, both keys are required, and getBoolean throws if either
                // is missing. When the reply did not parse, both fall back to false.
                searchData.cityMatch = resp?.getBoolean("cityMatch") ?: false
                searchData.strictCityMatch = resp?.getBoolean("strictCityMatch") ?: false
            }
            // This runs even when the body was empty. In that case a saved first page stores an
            // empty id array.
            if (isSaved) {
                if (currentPage == 1) {
                    // Remember the IDs of the first page of this saved search
                    try {
                        val userSession = UserSession.current()
                        val notiCounts = userSession.notificationCounts
                        // If the stored text does not parse, the exception is logged and nothing
                        // is saved.
                        var mainData = if (notiCounts != null) JSONObject(notiCounts) else null
                        if (mainData == null) mainData = JSONObject()
                        mainData.put(searchId.toString(), completeIds)
                        userSession.setNotificationCounts(mainData.toString())
                    } catch (e: Exception) {
                        Log.e("NOTICOUNT", "Exception", e)
                    }
                }
            } else {
                if (currentPage == 1) {
                    // The reply's url is stored on the shared SearchFilter instance, only for the
                    // first page of an unsaved search.
                    SearchFilter.getInstance().setPresetName(urlPattern)
                }
            }
            return searchData
        }
    }

    /**
     * Parses each saved advertisement with the full logo. An entry whose date_to lies before
     * today, and is not today, is left out of the result, and a status request is built for its
     * id. That request gets an empty callback and is run through execute() and then delete().
     * Entries without a date are kept.
     */
    class ExpiredFilterHandler : ResponseHandler() {
        override fun processResponse(code: Int, content: String): Any? {
            val results = ArrayList<Article>()
            if (!TextUtils.isEmpty(content)) {
                try {
                    val data = JSONArray(content)
                    for (i in 0 until data.length()) {
                        val item = data.get(i) as JSONObject
                        val inner = parseAdvertisement(item, true)
                        val exDate = inner.updatedAt
                        if (exDate != null && DateUtil.isPastNotToday(exDate)) {
                            requestAdvertisementStatus(Integer.parseInt(inner.offset!!))
                                .onComplete(object : ResultCallback {
                                    override fun onResult(code: Int, payload: Any?) {}
                                }).execute().delete()
                            continue
                        }
                        results.add(inner)
                    }
                } catch (e: JSONException) {
                    Log.e("", "", e)
                }
            }
            return results
        }
    }

    /**
     * Returns the pager's count key parsed as an int. A missing pager, invalid JSON or a
     * non-numeric count all give 0.
     */
    class PageCountHandler : ResponseHandler() {
        override fun processResponse(code: Int, content: String): Any? {
            var pages = 0
            try {
                val response = JSONObject(content)
                val pager = response.optJSONObject("pager")
                if (pager != null) {
                    pages = Integer.parseInt(pager.optString("count"))
                }
            } catch (e: Exception) {}
            return pages
        }
    }

    /**
     * Expects an object with an items array. Each object entry is parsed and marked isFlagged. A
     * missing array or invalid body gives an empty list.
     */
    class ItemsHandler : ResponseHandler() {
        override fun processResponse(code: Int, content: String): Any? {
            val records = ArrayList<Article>()
            if (!TextUtils.isEmpty(content)) {
                var dataArr: JSONArray? = null
                try {
                    dataArr = JSONObject(content).getJSONArray("items")
                } catch (e: JSONException) {
                    Log.e("AdvertisementCall", "JSON processing", e)
                }
                if (dataArr != null) {
                    for (i in 0 until dataArr.length()) {
                        val row = dataArr.optJSONObject(i)
                        if (row != null) {
                            val article = parseAdvertisement(row)
                            article.isFlagged = true
                            records.add(article)
                        }
                    }
                }
            }
            return records
        }
    }

    /**
     * Only the status code matters: 200 gives true, and anything else gives null. The body is not
     * read.
     */
    class SuccessHandler : ResponseHandler() {
        override fun processResponse(returnCode: Int, responseText: String): Any? {
            return if (returnCode == HttpURLConnection.HTTP_OK) true else null
        }
    }

    /**
     * Parses any non-empty body into a JSONObject whatever the status. An empty or invalid body
     * gives null.
     */
    class RawJsonHandler : ResponseHandler() {
        override fun processResponse(status: Int, text: String): Any? {
            if (!TextUtils.isEmpty(text)) {
                try {
                    return JSONObject(text)
                } catch (e: JSONException) {
                    Log.e("", "", e)
                }
            }
            return null
        }
    }

    /**
     * Always returns a new SearchFilter. It is filled through populateFromJson only when the body
     * parses, and the status code is not checked.
     */
    class ResolveUrlHandler : ResponseHandler() {
        override fun processResponse(status: Int, text: String): Any? {
            val filter = SearchFilter()
            if (!TextUtils.isEmpty(text)) {
                try {
                    val data = JSONObject(text)
                    filter.populateFromJson(data)
                } catch (e: JSONException) {
                    Log.e("", "", e)
                }
            }
            return filter
        }
    }

    /**
     * True only when the body is exactly the text true. Surrounding whitespace, any other body or
     * the status code all give false.
     */
    class BooleanHandler : ResponseHandler() {
        override fun processResponse(code: Int, raw: String): Any? {
            return raw == "true"
        }
    }
}
