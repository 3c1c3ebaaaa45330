/*
 * Builds the app's parameter lookup requests and turns their JSON responses either into suggestion
 * lists for popups or into entries in the shared ParameterCache. Each companion factory calls
 * newRequest with a new call object and an ApiEndpoints entry, adds query parameters, and attaches
 * a ResponseHandler whose processResponse gets the HTTP status and body. Suggestion handlers
 * return an ArrayList of ItemPopupAdapter.Item, or of TitledAccount for sectors, which stays empty
 * unless the status is 200 and the body is non-empty. Cache handlers return true and mostly clear
 * one cache part, add each parsed entry and then save it. The keyword sector lookup reads sectors
 * back from ParameterCache, so it finds only sectors already stored there, such as those taken
 * from the search response's sectorList.
 */
package hu.dalronor.app.network.impl

import app.account.ParameterCache
import app.account.PrefixedAccount
import app.account.Rating
import app.account.TitledAccount
import app.account.UserAccount
import advertisement.AdvertisementApi
import analytics.ApiEndpoints
import analytics.RemoteCall
import analytics.RequestBuilder
import analytics.ResponseHandler
import android.text.TextUtils
import android.util.Log
import hu.dalronor.app.ui.widgets.ItemPopupAdapter
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONException
import app.settings.AuthManager
import app.util.LocalizedText
import java.net.HttpURLConnection
import java.util.Locale

/**
 * The constructor is private, so instances come only from the companion factories. Each factory
 * that uses ParameterCall creates a new one for its request.
 */
class ParameterCall private constructor() : RemoteCall() {

    companion object {
        /**
         * Advertiser suggestions for the typed term. The body is a JSON object that maps each
         * advertiser key to a display name. For example {"a1":"Foo"} yields one Item labelled
         * "Foo" that carries a UserAccount with name "a1" and nickname "Foo".
         */
        fun newGetAdvertiserOffersRequest(term: String): RequestBuilder =
            newRequest(ParameterCall(), ApiEndpoints.parameterAdvertiserSuggest)
                .addParam("term", term)
                .setProcessor(object : ResponseHandler() {
                    override fun processResponse(responseCode: Int, responseBody: String?): Any? {
                        val items: ArrayList<ItemPopupAdapter.Item> = ArrayList<ItemPopupAdapter.Item>()
                        // Both a 200 status and a non-empty body are required. Otherwise the empty
                        // list is returned rather than null.
                        if (responseCode == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(responseBody)) {
                            try {
                                val jsonResponse = JSONObject(responseBody)
                                val keyIterator = jsonResponse.keys()
                                while (keyIterator.hasNext()) {
                                    // keys() yields the object's key strings, which are cast to
                                    // String for use as the account name.
                                    val name = keyIterator.next() as String
                                    val nickName = jsonResponse.getString(name)
                                    val account = UserAccount().apply {
                                        this.name = name
                                        this.nickname = nickName
                                    }
                                    items.add(ItemPopupAdapter.Item(nickName!!, account))
                                }
                            } catch (e: JSONException) {
                                // On a JSONException the loop stops, but the items added before it
                                // stay in the list that is returned.
                                Log.e("ParameterCall", "JSON processing", e)
                            }
                        }
                        return items
                    }
                })

        /**
         * CV categories. The body is a JSON object in which only the array stored under the
         * current session's key from AuthManager is read. For example, with session key "k",
         * {"k":[{"id":"3","text":"T","type":"P"}]} stores one category with name "3", nickname "T"
         * and email "P".
         */
        fun newGetCVCategoryRequest(): RequestBuilder =
            newRequest(ParameterCall(), ApiEndpoints.parameterCvCategory).setProcessor(object : ResponseHandler() {
                override fun processResponse(responseCode: Int, responseBody: String?): Any? {
                    if (responseCode == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(responseBody)) {
                        try {
                            val jsonResponse = JSONObject(responseBody)
                            // If the session key is absent or does not hold an array, optJSONArray
                            // gives null, so the categories are neither cleared nor saved.
                            jsonResponse.optJSONArray(AuthManager.getInstance().getUserSession().getKey())?.let {
                                ParameterCache.clearCategories()
                                for (idx in 0 until it.length()) {
                                    ParameterCache.addCategory(
                                        UserAccount().apply {
                                            // Each array element must be a JSON object for this
                                            // cast to succeed, and the catch below handles only
                                            // JSONException.
                                            val elem = it.opt(idx) as JSONObject
                                            // optString returns an empty string for a missing
                                            // field, so a missing id, text or type becomes ""
                                            // rather than null.
                                            name = elem.optString("id")
                                            nickname = elem.optString("text")
                                            email = elem.optString("type")
                                        }
                                    )
                                }
                                // The save runs only after the whole array has been added. Only
                                // the JSONObject constructor above can throw JSONException here,
                                // so a parse failure happens before the clear and leaves the cache
                                // as it was.
                                ParameterCache.saveCategories()
                            }
                        } catch (e: JSONException) {
                            Log.e("ParameterCall", "JSON processing", e)
                        }
                    }
                    // Returns true whatever was parsed or stored, so the return value does not
                    // report whether the cache changed.
                    return true
                }
            })

        /**
         * CV languages. The session-keyed value is an inner JSON object that maps each language id
         * to its label. For example {"k":{"en":"English"}} stores one entry with name "en" and
         * nickname "English".
         */
        fun newGetCVLangRequest(): RequestBuilder =
            newRequest(ParameterCall(), ApiEndpoints.parameterCvLang).setProcessor(object : ResponseHandler() {
                override fun processResponse(responseCode: Int, responseBody: String?): Any? {
                    if (responseCode == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(responseBody)) {
                        try {
                            val jsonResponse = JSONObject(responseBody)
                            // A missing or non-object value under the session key leaves the
                            // language cache untouched, because clear, add and save all run inside
                            // this let.
                            jsonResponse.optJSONObject(AuthManager.getInstance().getUserSession().getKey())
                                ?.let { langs ->
                                    ParameterCache.clearCvLangs()
                                    val keyIterator = langs.keys()
                                    while (keyIterator.hasNext()) {
                                        val name = keyIterator.next() as String
                                        val nickName = langs.optString(name)
                                        ParameterCache.addCvLang(UserAccount().apply {
                                            this.name = name
                                            this.nickname = nickName
                                        })
                                    }
                                    ParameterCache.saveCvLangs()
                                }
                        } catch (e: JSONException) {
                            Log.e("ParameterCall", "JSON processing", e)
                        }
                    }
                    return true
                }
            })

        /**
         * Field of study suggestions for the term. The body is a JSON array of plain strings, and
         * each string becomes an Item whose second argument is 0.
         */
        fun newGetFieldOfStudyOffersRequest(term: String): RequestBuilder =
            newRequest(ParameterCall(), ApiEndpoints.parameterFieldOfStudySuggest)
                .addParam("term", term)
                .setProcessor(object : ResponseHandler() {
                    override fun processResponse(responseCode: Int, responseBody: String?): Any? {
                        val items: ArrayList<Any> = ArrayList<Any>()
                        if (responseCode == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(responseBody)) {
                            try {
                                // A body that is a JSON object instead of an array makes this
                                // constructor throw, and the empty list is returned.
                                val jsonResponse = JSONArray(responseBody)
                                for (idx in 0 until jsonResponse.length()) {
                                    // A JSONException here stops the loop, and the items read so
                                    // far are still returned.
                                    items.add(ItemPopupAdapter.Item(jsonResponse.getString(idx)!!, 0))
                                }
                            } catch (e: JSONException) {
                                Log.e("ParameterCall", "JSON processing", e)
                            }
                        }
                        return items
                    }
                })

        /**
         * Search parameters. One JSON object carries many optional lists, and each list key is
         * handled on its own. An absent key leaves that part of the cache unchanged, while a
         * present key, even with an empty array, clears that part and saves it.
         */
        fun newSearchRequest(): RequestBuilder =
            newRequest(ParameterCall(), ApiEndpoints.parameterSearch)
                .setProcessor(object : ResponseHandler() {
                    override fun processResponse(responseCode: Int, responseBody: String?): Any? {
                        // Only the body is checked here, not the response code, so a non-200 body
                        // that parses as a JSON object is processed the same way.
                        if (!TextUtils.isEmpty(responseBody)) {
                            try {
                                val jsonResponse = JSONObject(responseBody)
                                // Each langList element is an object with "id" and "value", stored
                                // as the account's name and nickname. The level, qualification,
                                // location, classification, experience, salary bonus and work
                                // schedule lists below follow the same shape.
                                jsonResponse.optJSONArray("langList")?.let { langList ->
                                    ParameterCache.clearLangs()
                                    for (idx in 0 until langList.length()) {
                                        val elem = langList.opt(idx) as JSONObject
                                        ParameterCache.addLang(UserAccount().apply {
                                            name = elem.optString("id")
                                            nickname = elem.optString("value")
                                        })
                                    }
                                    ParameterCache.saveLangs()
                                }
                                jsonResponse.optJSONArray("langLevelList")?.let { langLevelList ->
                                    ParameterCache.clearLangLevels()
                                    for (idx in 0 until langLevelList.length()) {
                                        val elem = langLevelList.opt(idx) as JSONObject
                                        ParameterCache.addLangLevel(UserAccount().apply {
                                            name = elem.optString("id")
                                            nickname = elem.optString("value")
                                        })
                                    }
                                    ParameterCache.saveLangLevels()
                                }
                                // The qualification search list goes through the
                                // QualificationSearch cache methods, separate from the
                                // Qualification methods that the flex option request below uses.
                                jsonResponse.optJSONArray("qualificationList")?.let { qualList ->
                                    ParameterCache.clearQualificationSearches()
                                    for (idx in 0 until qualList.length()) {
                                        val jsonAccount = qualList.opt(idx) as JSONObject
                                        ParameterCache.addQualificationSearch(UserAccount().apply {
                                            name = jsonAccount.optString("id")
                                            nickname = jsonAccount.optString("value")
                                        })
                                    }
                                    ParameterCache.saveQualificationSearches()
                                }
                                // Postal code entries become Rating objects and are persisted with
                                // saveCities once the whole array is added. For example
                                // {"id":12,"value":"Ábc"} gives score 12, rank 12, title "Ábc" and
                                // text set to the accent-stripped title.
                                jsonResponse.optJSONArray("postalCodeList")?.let { postalCodeList ->
                                    ParameterCache.clearCitiesWithBP()
                                    for (idx in 0 until postalCodeList.length()) {
                                        ParameterCache.addCityWithBP(Rating().apply {
                                            val elem = postalCodeList.opt(idx) as JSONObject
                                            // optInt gives 0 when "id" is missing or not numeric,
                                            // and rank then copies that 0.
                                            score = elem.optInt("id")
                                            title = elem.optString("value")
                                            // optString never returns null, so the title assertion
                                            // holds even when "value" is missing.
                                            text = LocalizedText.stripAccents(title!!)
                                            rank = this.score
                                        })
                                    }
                                    ParameterCache.saveCities()
                                }
                                jsonResponse.optJSONArray("locationList")?.let { locationList ->
                                    ParameterCache.clearCounties()
                                    for (idx in 0 until locationList.length()) {
                                        val elem = locationList.opt(idx) as JSONObject
                                        ParameterCache.addCounty(UserAccount().apply {
                                            name = elem.optString("id")
                                            nickname = elem.optString("value")
                                        })
                                    }
                                    ParameterCache.saveCounties()
                                }
                                jsonResponse.optJSONArray("classificationTypeList")?.let { classificationTypeList ->
                                    ParameterCache.clearClassificationTypes()
                                    for (idx in 0 until classificationTypeList.length()) {
                                        val elem = classificationTypeList.opt(idx) as JSONObject
                                        ParameterCache.addClassificationType(UserAccount().apply {
                                            name = elem.optString("id")
                                            nickname = elem.optString("value")
                                        })
                                    }
                                    ParameterCache.saveClassificationTypes()
                                }
                                jsonResponse.optJSONArray("experienceList")?.let { experienceList ->
                                    ParameterCache.clearExperiences()
                                    for (idx in 0 until experienceList.length()) {
                                        val elem = experienceList.opt(idx) as JSONObject
                                        ParameterCache.addExperience(UserAccount().apply {
                                            name = elem.optString("id")
                                            nickname = elem.optString("value")
                                        })
                                    }
                                    ParameterCache.saveExperiences()
                                }
                                // Main sectors are stored as PrefixedAccount, unlike the
                                // UserAccount entries of the other lists.
                                jsonResponse.optJSONArray("mainSectorList")?.let { mainSectorList ->
                                    ParameterCache.clearMainSectors()
                                    for (idx in 0 until mainSectorList.length()) {
                                        val elem = mainSectorList.opt(idx) as JSONObject
                                        // Main sectors use PrefixedAccount: the id goes to name
                                        // (stored with the "ms" prefix), the value to nickname.
                                        ParameterCache.addMainSector(PrefixedAccount().apply {
                                            name = elem.optString("id")
                                            nickname = elem.optString("value")
                                        })
                                    }
                                    ParameterCache.saveMainSectors()
                                }
                                // sectorList is an object, not an array, keyed by sector id. For
                                // example {"7":{"name":"Foo","main_sector":"2"}} gives a
                                // TitledAccount with name "7", nickname "Foo", title "2" and a
                                // subtitle made from "Foo".
                                val sectorList = jsonResponse.optJSONObject("sectorList")
                                // Like the other lists, sectors are cleared and saved only when
                                // "sectorList" is present.
                                if (sectorList != null) {
                                    ParameterCache.clearSectors()
                                    val keyIterator = sectorList.keys()
                                    while (keyIterator.hasNext()) {
                                        val sectorId = keyIterator.next() as String
                                        // A value that is not a JSON object gives null and is
                                        // skipped, while the remaining sectors are still read.
                                        val sector = sectorList.optJSONObject(sectorId)
                                        if (sector != null) {
                                            val titledAccount = TitledAccount().apply {
                                                name = sectorId
                                                nickname = sector.optString("name")
                                            }
                                            // Searchable form of the sector name: accents stripped, upper case
                                            val temp: String? = titledAccount.nickname
                                            if (temp != null) {
                                                // uppercase uses the device's default locale, so the
                                                // subtitle can differ between locales for letters
                                                // such as i.
                                                titledAccount.subtitle =
                                                    LocalizedText.stripAccents(temp).uppercase(Locale.getDefault())
                                            }
                                            // The main sector id links each sector to a main
                                            // sector through its title. It is an empty string when
                                            // "main_sector" is missing.
                                            val msId = sector.optString("main_sector")
                                            titledAccount.title = msId
                                            ParameterCache.addSector(titledAccount)
                                        }
                                    }
                                    ParameterCache.saveSectors()
                                }
                                // knowledge is an array of plain strings. Each string becomes the
                                // nickname, and every entry gets the same name "1".
                                jsonResponse.optJSONArray("knowledge")?.let { knowledge ->
                                    ParameterCache.clearKnowledges()
                                    for (idx in 0 until knowledge.length()) {
                                        ParameterCache.addKnowledge(UserAccount().apply {
                                            name = "1"
                                            // optString(idx) turns numbers into their string form
                                            // and gives "" for a JSON null.
                                            nickname = knowledge.optString(idx)
                                        })
                                    }
                                    ParameterCache.saveKnowledges()
                                }
                                jsonResponse.optJSONArray("salaryBonusList")?.let { salaryBonusList ->
                                    ParameterCache.clearSalaryBonusSearches()
                                    for (idx in 0 until salaryBonusList.length()) {
                                        val elem = salaryBonusList.opt(idx) as JSONObject
                                        ParameterCache.addSalaryBonusSearch(UserAccount().apply {
                                            name = elem.optString("id")
                                            nickname = elem.optString("value")
                                        })
                                    }
                                    ParameterCache.saveSalaryBonusSearches()
                                }
                                jsonResponse.optJSONArray("workScheduleList")?.let { workScheduleList ->
                                    ParameterCache.clearWorkScheduleSearches()
                                    for (idx in 0 until workScheduleList.length()) {
                                        val elem = workScheduleList.opt(idx) as JSONObject
                                        ParameterCache.addWorkScheduleSearch(UserAccount().apply {
                                            name = elem.optString("id")
                                            nickname = elem.optString("value")
                                        })
                                    }
                                    ParameterCache.saveWorkScheduleSearches()
                                }
                            } catch (e: JSONException) {
                                Log.e("ParameterSearchCall", "JSON processing", e)
                            }
                        }
                        return true
                    }
                })

        /**
         * City list in two variants. withBp true uses parameterEmployeeCityWithBp with
         * withCountries=0, and false uses parameterEmployeeCity with withCountries=1.
         * withDistricts=1 and hasBp=0 are sent in both variants.
         */
        fun newEmployeeCityRequest(withBp: Boolean): RequestBuilder =
            newRequest(ParameterCall(),
                if (withBp) ApiEndpoints.parameterEmployeeCityWithBp else ApiEndpoints.parameterEmployeeCity
            ).addParam("withCountries", if (withBp) 0 else 1)
                .addParam("withDistricts", 1)
                .addParam("hasBp", 0)
                .setProcessor(object : ResponseHandler() {
                    override fun processResponse(responseCode: Int, responseBody: String?): Any? {
                        if (responseCode == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(responseBody)) {
                            try {
                                val jsonResponse = JSONArray(responseBody)
                                val items = ArrayList<Rating>()
                                for (idx in 0 until jsonResponse.length()) {
                                    val rating = Rating()
                                    // Each element must be a JSON object for the cast, and the
                                    // catch covers only JSONException.
                                    val elem = jsonResponse.opt(idx) as JSONObject
                                    rating.score = elem.optInt("id")
                                    // The title is taken from "city" and falls back to "name" when
                                    // "city" is missing or empty. For example
                                    // {"id":5,"name":"Foo"} gives the title "Foo".
                                    rating.title = elem.optString("city").let {
                                        if (TextUtils.isEmpty(it))
                                            elem.optString("name")
                                        else
                                            it
                                    }
                                    // text holds the accent-stripped form of the title. The
                                    // assertion holds because optString does not return null.
                                    rating.text = LocalizedText.stripAccents(rating.title!!)
                                    // votes takes megye_id and rank takes postal_code, and optInt
                                    // gives 0 for either when it is missing.
                                    rating.votes = elem.optInt("megye_id")
                                    rating.rank = elem.optInt("postal_code")
                                    // Only the withBp variant collects and persists the cities
                                    if (withBp) items.add(rating)
                                }
                                // Assigned only in the withBp variant. When withBp is false the
                                // list stays empty and citiesWithBP2 is left as it was.
                                if (withBp) ParameterCache.setCitiesWithBP2(items)
                                // The list is replaced first and then saved, so the saved state
                                // matches the complete response.
                                if (withBp) ParameterCache.saveCitiesWithBP2()
                            } catch (e: JSONException) {
                                Log.e("newEmployeeCityRequest", "JSON processing", e)
                            }
                        }
                        return true
                    }
                })

        /**
         * Employee parameters. Only countryList is read, with the same id/value shape and the same
         * clear, add, save order as the search lists.
         */
        fun newEmployeeParametersRequest(): RequestBuilder =
            newRequest(ParameterCall(), ApiEndpoints.parameterEmployee).setProcessor(object : ResponseHandler() {
                override fun processResponse(responseCode: Int, responseBody: String?): Any? {
                    if (responseCode == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(responseBody)) {
                        try {
                            val jsonResponse = JSONObject(responseBody)
                            jsonResponse.optJSONArray("countryList")?.let { countryList ->
                                ParameterCache.clearCountries()
                                for (idx in 0 until countryList.length()) {
                                    val elem = countryList.opt(idx) as JSONObject
                                    ParameterCache.addCountry(
                                        UserAccount().apply {
                                            name = elem.optString("id")
                                            nickname = elem.optString("value")
                                        }
                                    )
                                }
                                ParameterCache.saveCountries()
                            }
                        } catch (e: JSONException) {
                            Log.e("ParameterCall", "JSON processing", e)
                        }
                    }
                    return true
                }
            })

        /**
         * Qualification types come from the flex option endpoint with
         * flex_option=type_of_qualification. The body is an object that maps each id to its label.
         */
        fun newGetQualificationTypesRequest(): RequestBuilder =
            newRequest(ParameterCall(), ApiEndpoints.parameterFlexoption)
                .addParam("flex_option", "type_of_qualification")
                .setProcessor(object : ResponseHandler() {
                    override fun processResponse(responseCode: Int, responseBody: String?): Any? {
                        if (responseCode == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(responseBody)) {
                            try {
                                val jsonResponse = JSONObject(responseBody)
                                // The clear runs as soon as the body parses, without checking for
                                // a specific key. A body of {} therefore empties the
                                // qualifications and saves that empty state.
                                ParameterCache.clearQualifications()
                                val keyIterator = jsonResponse.keys()
                                while (keyIterator.hasNext()) {
                                    val name = keyIterator.next() as String
                                    val nickName = jsonResponse.optString(name)
                                    val account = UserAccount().apply {
                                        this.name = name
                                        this.nickname = nickName
                                    }
                                    ParameterCache.addQualification(account)
                                }
                                ParameterCache.saveQualifications()
                            } catch (e: JSONException) {
                                Log.e("ParameterCall", "JSON processing", e)
                            }
                        }
                        return true
                    }
                })

        /**
         * Driving licences use the same flex option endpoint with flex_option=drive_license, and
         * the same id-to-label parsing as qualification types.
         */
        fun newGetDrivingLicensesRequest(): RequestBuilder =
            newRequest(ParameterCall(), ApiEndpoints.parameterFlexoption)
                .addParam("flex_option", "drive_license")
                .setProcessor(object : ResponseHandler() {
                    override fun processResponse(responseCode: Int, responseBody: String?): Any? {
                        if (responseCode == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(responseBody)) {
                            try {
                                val jsonResponse = JSONObject(responseBody)
                                ParameterCache.clearDrivingLicenses()
                                val keyIterator = jsonResponse.keys()
                                while (keyIterator.hasNext()) {
                                    val name = keyIterator.next() as String
                                    val nickName = jsonResponse.optString(name)
                                    val account = UserAccount().apply {
                                        this.name = name
                                        this.nickname = nickName
                                    }
                                    ParameterCache.addDrivingLicense(account)
                                }
                                ParameterCache.saveDrivingLicenses()
                            } catch (e: JSONException) {
                                Log.e("ParameterCall", "JSON processing", e)
                            }
                        }
                        return true
                    }
                })

        /**
         * Grades use flex_option=grade and follow the same clear, add per key, save order.
         */
        fun newGetGradesRequest(): RequestBuilder =
            newRequest(ParameterCall(), ApiEndpoints.parameterFlexoption)
                .addParam("flex_option", "grade")
                .setProcessor(object : ResponseHandler() {
                    override fun processResponse(responseCode: Int, responseBody: String?): Any? {
                        if (responseCode == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(responseBody)) {
                            try {
                                val jsonResponse = JSONObject(responseBody)
                                ParameterCache.clearGrades()
                                val keyIterator = jsonResponse.keys()
                                while (keyIterator.hasNext()) {
                                    val name = keyIterator.next() as String
                                    val nickName = jsonResponse.optString(name)
                                    val account = UserAccount().apply {
                                        this.name = name
                                        this.nickname = nickName
                                    }
                                    ParameterCache.addGrade(account)
                                }
                                ParameterCache.saveGrades()
                            } catch (e: JSONException) {
                                Log.e("ParameterCall", "JSON processing", e)
                            }
                        }
                        return true
                    }
                })

        /**
         * Sectors matching a keyword, with the count sent as a parameter. The body is a JSON array
         * of integer sector ids, and each id is looked up in ParameterCache. Ids that are not
         * found are dropped, and the response order is kept. For example [7, 9] with only "7"
         * cached gives one sector.
         */
        fun newSectorForKeywordRequest(keyword: String, count: Int): RequestBuilder =
            newRequest(ParameterCall(), ApiEndpoints.parameterSectorForKeyword)
                .addParam("keyword", keyword)
                .addParam("count", count)
                .setProcessor(object : ResponseHandler() {
                    override fun processResponse(responseCode: Int, responseBody: String?): Any? {
                        val sectors = ArrayList<TitledAccount>()
                        if (responseCode == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(responseBody)) {
                            try {
                                val jsonResponse = JSONArray(responseBody)
                                for (idx in 0 until jsonResponse.length()) {
                                    // The id is converted to its string form for the lookup, the
                                    // same form in which sector ids arrive as sectorList keys. The
                                    // cast needs each element to be an Int, so a long or string
                                    // value fails outside the JSONException handler.
                                    val key = (jsonResponse.get(idx) as Int).toString()
                                    ParameterCache.getSector(key)?.let { sector ->
                                        sectors.add(sector)
                                    }
                                }
                            } catch (e: JSONException) {
                                Log.e("ParameterCall", "JSON processing", e)
                            }
                        }
                        return sectors
                    }
                })

        /**
         * Application statuses. The body is an object mapping each status id to its label. It is
         * stored with the same clear, add, save order as the flex option lists, and an empty
         * object likewise empties and saves the statuses.
         */
        fun newApplicationStatusesRequest(): RequestBuilder {
            return newRequest(ParameterCall(), ApiEndpoints.parameterApplicationStatus)
                .setProcessor(object : ResponseHandler() {
                    override fun processResponse(responseCode: Int, responseBody: String?): Any? {
                        if (responseCode == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(responseBody)) {
                            try {
                                val jsonResponse = JSONObject(responseBody)
                                ParameterCache.clearApplicationStates()
                                val keyIterator = jsonResponse.keys()

                                while (keyIterator.hasNext()) {
                                    val name = keyIterator.next() as String
                                    val nickname = jsonResponse.optString(name)
                                    val state = UserAccount().apply {
                                        this.name = name
                                        this.nickname = nickname
                                    }
                                    ParameterCache.addApplicationState(state)
                                }
                                ParameterCache.saveApplicationStates()
                            } catch (e: JSONException) {
                                Log.e("ParameterCall", "JSON processing", e)
                            }
                        }
                        return true
                    }
                })
        }

        /**
         * Position autocomplete uses AdvertisementApi instead of ParameterCall, with the keyword
         * as its parameter. The body is an array of objects with "type" and "name".
         */
        fun newGetPositionOffersRequest(keyword: String, onlyPositions: Boolean = true): RequestBuilder =
            newRequest(AdvertisementApi(), ApiEndpoints.autocomplete)
                .addParam("keyword", keyword)
                .setProcessor(object : ResponseHandler() {
                    override fun processResponse(responseCode: Int, responseBody: String?): Any? {
                        val items: ArrayList<ItemPopupAdapter.Item> = ArrayList<ItemPopupAdapter.Item>()
                        if (responseCode == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(responseBody)) {
                            try {
                                val jsonResponse = JSONArray(responseBody)
                                for (idx in 0 until jsonResponse.length()) {
                                    // getJSONObject throws JSONException for an element that is
                                    // not an object. The catch then ends the loop, and the items
                                    // already added are returned.
                                    jsonResponse.getJSONObject(idx)
                                        .let { elem ->
                                            if (onlyPositions) {
                                                if (elem.optString("type") == "position") {
                                                    items.add(ItemPopupAdapter.Item(elem.optString("name"), 0))
                                                }
                                            } else {
                                                items.add(ItemPopupAdapter.Item(elem.optString("name"), 0))
                                            }
                                        }
                                }
                            } catch (e: JSONException) {
                                Log.e("AdvertisementCall", "JSON processing", e)
                            }
                        }
                        return items
                    }
                })

        /**
         * School suggestions for the term parse a JSON array of strings exactly like the field of
         * study request. The list is empty on a non-200 status, an empty body or a body that is
         * not an array.
         */
        fun newGetSchoolOffersRequest(term: String): RequestBuilder =
            newRequest(ParameterCall(), ApiEndpoints.parameterSchoolSuggest)
                .addParam("term", term)
                .setProcessor(object : ResponseHandler() {
                    override fun processResponse(responseCode: Int, responseBody: String?): Any? {
                        val items: ArrayList<Any> = ArrayList<Any>()
                        if (responseCode == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(responseBody)) {
                            try {
                                val jsonResponse = JSONArray(responseBody)
                                for (idx in 0 until jsonResponse.length()) {
                                    items.add(ItemPopupAdapter.Item(jsonResponse.getString(idx)!!, 0))
                                }
                            } catch (e: JSONException) {
                                Log.e("ParameterCall", "JSON processing", e)
                            }
                        }
                        return items
                    }
                })
    }
}
