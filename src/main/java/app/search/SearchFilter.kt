/*
 * Holds the criteria of a job search in two forms: comma-separated id strings, one per criterion,
 * and lists or single objects resolved from those ids through ParameterCache, plus a set of
 * boolean options. Two shared instances are created lazily by the companion, and copyFrom moves a
 * complete state from one filter to another. State arrives from a JSON object, a saved
 * SearchCriteria or a MailQuery notification, and leaves through toSearchItem or toDisplayMap.
 * hasActiveFilters reports whether any counted criterion is set, and the extension at the end uses
 * it to show or hide a view. Most fluent setters change only an id string and leave the matching
 * resolved list as it was.
 */
package app.search

import android.text.TextUtils
import app.account.ObservableModel
import app.account.ParameterCache
import app.account.Rating
import app.account.TitledAccount
import app.account.UserAccount
import org.json.JSONArray
import org.json.JSONObject
import app.notification.MailQuery
import app.util.AppUtils
import app.util.ListUtil
import app.util.ParameterUtil
import hu.dalronor.app.Application
import hu.dalronor.app.R
import java.io.Serializable

/**
 * Implements Serializable, so Java serialization writes the whole filter, including the resolved
 * lists and objects; that succeeds only if those element types are serializable as well.
 */
class SearchFilter : ObservableModel(), Serializable {

    companion object {
        /**
         * Primary shared filter, created on first call to getInstance.
         */
        private var instance: SearchFilter? = null
        /**
         * Second shared filter, kept apart from the primary one; copyFrom can move state between
         * the two.
         */
        private var secondaryInstance: SearchFilter? = null
        private val KEY_FILTER_TYPE = "5"
        private val KEY_FILTER_NAME = "6"
        /**
         * Exposes the name key publicly; the type and id keys stay private to the companion.
         */
        val filterKey: String
            get() = KEY_FILTER_NAME
        private val KEY_FILTER_ID = "7"

        /**
         * Creates the primary filter lazily. The null test is repeated inside the lock, so two
         * threads that both pass the first test still create one instance between them.
         */
        fun getInstance(): SearchFilter {
            if (instance == null) {
                synchronized(SearchFilter::class.java) {
                    if (instance == null) {
                        instance = SearchFilter()
                    }
                }
            }

            return instance!!
        }

        /**
         * Same lazy pattern as getInstance and the same class-object lock, but it fills the
         * separate secondary slot, so the two instances never share state unless copyFrom is
         * called.
         */
        fun getSecondaryInstance(): SearchFilter {
            if (secondaryInstance == null) {
                synchronized(SearchFilter::class.java) {
                    if (secondaryInstance == null) {
                        secondaryInstance = SearchFilter()
                    }
                }
            }

            return secondaryInstance!!
        }
    }

    /**
     * Starts as true for a new filter; reset sets it to false and copyFrom copies it.
     * hasActiveFilters does not consult it.
     */
    var enabled = true
    /**
     * Private flag; reset clears it and copyFrom carries it over.
     */
    private var dirty = false
    /**
     * Keresési kifejezés.
     */
    var keyword: String? = AppUtils.emptyString
        private set
    /**
     * A kiválasztott szektorok azonosítói vesszővel elválasztva.
     */
    var sectorIds: String? = AppUtils.emptyString
        private set
    /**
     * A kiválasztott szektorok nevei vesszővel és szóközzel elválasztva.
     */
    var sectorNames: String? = null
        private set

    /**
     * reset replaces this list with a new instance, but copyFrom and the populate methods clear
     * and refill it in place. A caller holding the old reference sees the later changes but not
     * what happens after a reset.
     */
    var selectedSectors: MutableList<TitledAccount> = ArrayList()
        private set
    var locationIds: String? = AppUtils.emptyString
        private set
    var selectedLocations: MutableCollection<UserAccount> = ArrayList()
        private set

    var qualificationId: String? = AppUtils.emptyString
        private set

    /**
     * Single resolved object, publicly writable. The populate methods set it only when an id
     * resolves, so otherwise it keeps its previous value.
     */
    var selectedQualification: UserAccount? = null
    var languageIds: String? = AppUtils.emptyString
        private set
    var selectedLanguages: MutableList<UserAccount> = ArrayList()
        private set

    var languageLevelIds: String? = AppUtils.emptyString
        private set
    var selectedLanguageLevels: MutableList<UserAccount> = ArrayList()
        private set
    /**
     * Counted by hasActiveFilters even when every language id string is empty.
     */
    var noLanguageKnowledge = false
    var experienceId: String? = AppUtils.emptyString
        private set

    var selectedExperience: UserAccount? = null
    var classificationTypeIds: String? = AppUtils.emptyString
        private set
    var selectedClassifications: MutableList<UserAccount> = ArrayList()
        private set
    var salaryBonusIds: String? = AppUtils.emptyString
        private set
    var selectedSalaryBonuses: MutableList<UserAccount> = ArrayList()
        private set
    var workScheduleIds: String? = AppUtils.emptyString
        private set
    var selectedWorkSchedules: MutableList<UserAccount> = ArrayList()
        private set
    var postalCodes: String? = AppUtils.emptyString
        private set
    /**
     * Resolved from the first postal code only; toSearchItem writes its score, not its name.
     */
    var selectedPostalArea: Rating? = null

    var employerIds: String? = AppUtils.emptyString
        private set
    /**
     * Null means no limit, and hasActiveFilters checks it against null rather than for a
     * particular value.
     */
    var ageLimit: Int? = null
        private set
    var recentOnly = false
        private set
    var isExcludeViewed = false
        private set
    /**
     * Zero after construction and after reset; set from MailQuery.pageIndex or setSortType.
     */
    var sortType = 0
        private set
    var isSortDescending = false
        private set

    /**
     * No public getter. It leaves the class through toSearchItem (as location) and comes back
     * through populateFromSearchItem.
     */
    private var sortOrder: String? = null

    /**
     * Free-form tag, carried to and from SearchCriteria.searchExtra.
     */
    var tag: String? = null

    var consultant = false
        private set
    var isHasSalary = false
        private set
    var isExtraOptionThree = false
        private set
    var isExtraOptionFour = false
        private set
    var isProvideResidence = false
        private set
    var isExtraOptionSix = false
        private set

    /**
     * Written by setPresetName. copyFrom does not copy it and reset does not clear it.
     */
    private var presetName: String? = null

    /**
     * Returns true if any listed id string is non-empty, if any listed flag is set, or if ageLimit
     * is non-null. languageLevelIds, recentOnly, isExcludeViewed, sortType, sortOrder and tag are
     * not checked. For example, a filter whose only setting is languageLevelIds = "3" returns
     * false.
     */
    fun hasActiveFilters(): Boolean {
        return !TextUtils.isEmpty(this.keyword)
                || !TextUtils.isEmpty(this.sectorIds)
                || !TextUtils.isEmpty(this.locationIds)
                || !TextUtils.isEmpty(this.qualificationId)
                || !TextUtils.isEmpty(this.classificationTypeIds)
                || !TextUtils.isEmpty(this.salaryBonusIds)
                || !TextUtils.isEmpty(this.workScheduleIds)
                || !TextUtils.isEmpty(this.languageIds)
                || !TextUtils.isEmpty(this.experienceId)
                || !TextUtils.isEmpty(this.postalCodes)
                || !TextUtils.isEmpty(this.employerIds)
                || this.noLanguageKnowledge
                || this.ageLimit != null
                || this.consultant
                || this.isHasSalary
                || this.isExtraOptionThree
                || this.isExtraOptionFour
                || this.isProvideResidence
                || this.isExtraOptionSix
    }

    /**
     * Clears every criterion to null, false, zero or a new empty list, and also sets enabled to
     * false, unlike a freshly built filter where it is true. presetName is not touched.
     */
    fun reset() {

        this.enabled = false
        this.dirty = false
        keyword = null
        sectorIds = null
        sectorNames = null
        selectedSectors = mutableListOf()
        locationIds = null
        selectedLocations = mutableListOf()
        qualificationId = null
        selectedQualification = null
        languageIds = null
        selectedLanguages = mutableListOf()
        languageLevelIds = null
        selectedLanguageLevels = mutableListOf()
        noLanguageKnowledge = false
        experienceId = null
        selectedExperience = null
        classificationTypeIds = null
        selectedClassifications = mutableListOf()
        salaryBonusIds = null
        selectedSalaryBonuses = mutableListOf()
        workScheduleIds = null
        selectedWorkSchedules = mutableListOf()
        postalCodes = null
        selectedPostalArea = null
        ageLimit = null
        recentOnly = false
        isExcludeViewed = false
        employerIds = null
        sortOrder = null
        sortType = 0
        isSortDescending = false
        consultant = false
        isHasSalary = false
        isExtraOptionThree = false
        isExtraOptionFour = false
        isProvideResidence = false
        isExtraOptionSix = false
        tag = null
    }

    /**
     * Egy másik szűrő összes értékét átmásolja ebbe a példányba.
     */
    fun copyFrom(filters: SearchFilter) {
        // Returns early when equals reports the two filters as the same. Copying a filter onto
        // itself would clear each list and then add from that now-empty list, leaving every
        // selection empty.
        if (this == filters) {
            return
        }

        enabled = filters.enabled
        dirty = filters.dirty
        keyword = filters.keyword
        sectorIds = filters.sectorIds
        sectorNames = filters.sectorNames
        // Each list is cleared and refilled with the other filter's elements, so this filter keeps
        // its own list objects while the element objects are shared between both filters.
        selectedSectors.clear()
        selectedSectors.addAll(filters.selectedSectors)
        locationIds = filters.locationIds
        selectedLocations.clear()
        selectedLocations.addAll(filters.selectedLocations)
        qualificationId = filters.qualificationId
        // Single resolved objects are assigned by reference, not duplicated.
        selectedQualification = filters.selectedQualification
        languageIds = filters.languageIds
        selectedLanguages.clear()
        selectedLanguages.addAll(filters.selectedLanguages)
        languageLevelIds = filters.languageLevelIds
        selectedLanguageLevels.clear()
        selectedLanguageLevels.addAll(filters.selectedLanguageLevels)
        noLanguageKnowledge = filters.noLanguageKnowledge
        experienceId = filters.experienceId
        selectedExperience = filters.selectedExperience
        classificationTypeIds = filters.classificationTypeIds
        selectedClassifications.clear()
        selectedClassifications.addAll(filters.selectedClassifications)
        salaryBonusIds = filters.salaryBonusIds
        selectedSalaryBonuses.clear()
        selectedSalaryBonuses.addAll(filters.selectedSalaryBonuses)
        workScheduleIds = filters.workScheduleIds
        selectedWorkSchedules.clear()
        selectedWorkSchedules.addAll(filters.selectedWorkSchedules)
        postalCodes = filters.postalCodes
        selectedPostalArea = filters.selectedPostalArea
        ageLimit = filters.ageLimit
        recentOnly = filters.recentOnly
        isExcludeViewed = filters.isExcludeViewed
        employerIds = filters.employerIds
        // sortOrder has no getter, but the other instance's private field is readable here because
        // it is the same class.
        sortOrder = filters.sortOrder
        sortType = filters.sortType
        isSortDescending = filters.isSortDescending
        tag = filters.tag
        consultant = filters.consultant
        isHasSalary = filters.isHasSalary
        isExtraOptionThree = filters.isExtraOptionThree
        isExtraOptionFour = filters.isExtraOptionFour
        isProvideResidence = filters.isProvideResidence
        isExtraOptionSix = filters.isExtraOptionSix
    }

    /**
     * A tömb elemeit vesszővel elválasztott szöveggé fűzi; null tömb esetén üres szöveget ad.
     */
    fun joinJsonArray(array: JSONArray?): String {

        if (array == null) {
            return ""
        }

        val idsBuilder = StringBuilder()
        val n = array.length()

        for (i in 0 until n) {
            val id = array.get(i)

            if (idsBuilder.isNotEmpty()) {
                idsBuilder.append(",")
            }

            idsBuilder.append(id)
        }

        return idsBuilder.toString()
    }

    /**
     * Uses getString and getBoolean for adv_pattern, no_lang_knowledge, consultant, has_salary and
     * is_provide_residence_support, so a missing key throws JSONException and the fields after it
     * stay unassigned. Array keys are read with optJSONArray and tolerate absence.
     */
    fun populateFromJson(jsonObject: JSONObject) {

        keyword = jsonObject.getString("adv_pattern")
        // The sector array becomes text, is split again, and is rebuilt into ids and display names
        // in one pass.
        val sectors = joinJsonArray(jsonObject.optJSONArray("sector"))
        val sectorIdsBuilder = StringBuilder()
        val sectorNamesBuilder = StringBuilder()
        selectedSectors.clear()

        // Each id is kept in sectorIds even when the cache has no sector for it, but only resolved
        // sectors reach the name list. For example, "3,9" where 9 is unknown gives sectorIds "3,9"
        // and a single name. An absent array gives one empty id, so sectorIds becomes "".
        for (id in sectors.split(",").toTypedArray()) {

            if (sectorIdsBuilder.isNotEmpty()) {
                sectorIdsBuilder.append(",")
            }

            sectorIdsBuilder.append(id)
            val sector = ParameterCache.getSector(id)

            if (sector != null) {
                selectedSectors.add(sector)
                if (sectorNamesBuilder.isNotEmpty()) {
                    sectorNamesBuilder.append(", ")
                }
                sectorNamesBuilder.append(sector.nickname)
            }
        }

        sectorIds = sectorIdsBuilder.toString()
        sectorNames = sectorNamesBuilder.toString()
        // The array is flattened to text, split into a list and handed to ListUtil.joinCommaList;
        // the loop below rebuilds selectedLocations from the result.
        locationIds = ListUtil.joinCommaList(joinJsonArray(jsonObject.optJSONArray("location")).split(","))
        selectedLocations.clear()

        if (!TextUtils.isEmpty(locationIds)) {

            // Each id is trimmed first. A non-numeric id makes parseInt throw, the catch swallows
            // it, and that id is skipped while the rest are still resolved.
            for (id in locationIds!!.split(",")) {

                val trimmedId = id.trim()

                if (!TextUtils.isEmpty(trimmedId)) {
                    try {

                        val region = ParameterCache.getCounty(Integer.parseInt(trimmedId))

                        if (region != null) {
                            selectedLocations.add(region)
                        }
                    } catch (ex: Exception) {
                    }

                }
            }
        }

        val qualification = joinJsonArray(jsonObject.optJSONArray("qualification")).split(",")
        // Csak az első végzettséget vesszük figyelembe.
        val qual = if (qualification.size > 1) qualification.subList(0, 1) else qualification
        qualificationId = ListUtil.joinCommaList(qual)
        if (!TextUtils.isEmpty(qualificationId)) {
            // parseInt is not guarded here, so a non-numeric first qualification throws out of
            // this method. When the id is empty, selectedQualification keeps its previous value.
            selectedQualification = ParameterCache.getQualification(Integer.parseInt(qualificationId!!))
        }
        languageIds = ListUtil.joinCommaList(joinJsonArray(jsonObject.optJSONArray("lang")).split(","))
        selectedLanguages.clear()

        if (!TextUtils.isEmpty(languageIds)) {

            for (id in languageIds!!.split(",")) {
                val lang = ParameterCache.getLang(id)

                if (lang != null) {
                    selectedLanguages.add(lang)
                }
            }
        }

        languageLevelIds = ListUtil.joinCommaList(joinJsonArray(jsonObject.optJSONArray("lang_level")).split(","))
        selectedLanguageLevels.clear()

        if (!TextUtils.isEmpty(languageLevelIds)) {

            for (id in languageLevelIds!!.split(",")) {
                val langLevel = ParameterCache.getLangLevel(id)

                if (langLevel != null) {
                    selectedLanguageLevels.add(langLevel)
                }
            }
        }

        noLanguageKnowledge = jsonObject.getBoolean("no_lang_knowledge")
        experienceId = ListUtil.joinCommaList(joinJsonArray(jsonObject.optJSONArray("experience")).split(","))

        if (!TextUtils.isEmpty(experienceId)) {
            // toIntOrNull returns null for a multi-id string such as "2,5" or for non-numeric
            // text, and selectedExperience then stays unchanged.
            val experience = experienceId?.toIntOrNull()

            if (experience != null) {
                selectedExperience = ParameterCache.getExperience(experience)
            }
        }
        classificationTypeIds = ListUtil.joinCommaList(joinJsonArray(jsonObject.optJSONArray("classification_type")).split(","))
        selectedClassifications.clear()

        if (!TextUtils.isEmpty(classificationTypeIds)) {

            for (id in classificationTypeIds!!.split(",")) {
                // Each classification id goes straight to parseInt, so every part of the joined
                // string must be numeric or the method throws.
                val classificationType = ParameterCache.getClassificationType(Integer.parseInt(id))

                if (classificationType != null) {
                    selectedClassifications.add(classificationType)
                }
            }
        }
        salaryBonusIds = ListUtil.joinCommaList(joinJsonArray(jsonObject.optJSONArray("salary_bonus")).split(","))
        selectedSalaryBonuses.clear()

        if (!TextUtils.isEmpty(salaryBonusIds)) {

            for (id in salaryBonusIds!!.split(",")) {
                // Salary bonus ids go through parseInt in the same way and must be numeric.
                val salaryBonusSearch = ParameterCache.getSalaryBonusSearch(Integer.parseInt(id))

                if (salaryBonusSearch != null) {
                    selectedSalaryBonuses.add(salaryBonusSearch)
                }
            }

        }
        workScheduleIds = ListUtil.joinCommaList(joinJsonArray(jsonObject.optJSONArray("work_schedule")).split(","))
        selectedWorkSchedules.clear()

        if (!TextUtils.isEmpty(workScheduleIds)) {

            for (id in workScheduleIds!!.split(",")) {
                // Work schedule ids are looked up by their string form, with no integer
                // conversion.
                val workScheduleSearch = ParameterCache.getWorkScheduleSearch(id)

                if (workScheduleSearch != null) {
                    selectedWorkSchedules.add(workScheduleSearch)
                }
            }
        }
        postalCodes = ListUtil.joinCommaList(joinJsonArray(jsonObject.optJSONArray("postal_code")).split(","))

        if (!TextUtils.isEmpty(postalCodes)) {
            val postal = postalCodes!!.split(",").toTypedArray()
            // Only the first postal code is resolved; for example, "1011,1052" looks up 1011,
            // while postalCodes keeps both codes.
            selectedPostalArea = ParameterCache.getCityWithBP(Integer.parseInt(postal[0]))
        }
        employerIds = ListUtil.joinCommaList(joinJsonArray(jsonObject.optJSONArray("employers")).split(","))
        consultant = jsonObject.getBoolean("consultant")
        isHasSalary = jsonObject.getBoolean("has_salary")
        // Extra options three, four and six are set to false on every JSON load, whatever value
        // they had before.
        isExtraOptionThree = false
        isExtraOptionFour = false
        isProvideResidence = jsonObject.getBoolean("is_provide_residence_support")
        isExtraOptionSix = false
    }

    /**
     * Reverses toSearchItem. Each id string is read back from the SearchCriteria field
     * toSearchItem wrote it to, and each resolved list is rebuilt by looking up the names
     * toSearchItem joined. Nothing is reset first, so a single object whose stored id is empty or
     * non-numeric keeps its previous value. isExtraOptionSix, sortType and isSortDescending are
     * not touched.
     */
    fun populateFromSearchItem(searchItem: SearchCriteria) {

        this.keyword = searchItem.query
        this.sectorIds = searchItem.headline
        this.sectorNames = searchItem.subtitle
        this.selectedSectors.clear()

        if (!TextUtils.isEmpty(searchItem.occupationCodes)) {

            for (id in searchItem.occupationCodes!!.split(",").toTypedArray()) {
                val sector = ParameterCache.getSector(id)

                if (sector != null) {
                    this.selectedSectors.add(sector)
                }
            }
        }

        this.locationIds = searchItem.categoryKey
        this.selectedLocations.clear()

        if (!TextUtils.isEmpty(searchItem.categoryIds)) {

            for (id in searchItem.categoryIds!!.split(",").toTypedArray()) {
                // County ids here go through parseInt with no toIntOrNull check, unlike the
                // qualification, experience, classification and bonus lookups below.
                val region = ParameterCache.getCounty(Integer.parseInt(id))

                if (region != null) {
                    this.selectedLocations.add(region)
                }
            }
        }

        this.qualificationId = searchItem.companyIds

        // The stored qualification name must parse as an integer before lookup; otherwise the
        // lookup is skipped.
        if (!TextUtils.isEmpty(searchItem.regionId) && searchItem.regionId!!.toIntOrNull() != null) {
            selectedQualification = ParameterCache.getQualification(Integer.parseInt(searchItem.regionId!!))
        }

        this.languageIds = searchItem.sortOrder
        this.selectedLanguages.clear()

        if (!TextUtils.isEmpty(searchItem.languageIds)) {

            for (id in searchItem.languageIds!!.split(",").toTypedArray()) {
                val lang = ParameterCache.getLang(id)

                if (lang != null) {
                    this.selectedLanguages.add(lang)
                }
            }
        }

        this.noLanguageKnowledge = searchItem.isNoLanguageSkills()
        this.languageLevelIds = searchItem.skillIds
        this.selectedLanguageLevels.clear()

        if (!TextUtils.isEmpty(searchItem.skillIds)) {

            for (id in searchItem.skillIds!!.split(",").toTypedArray()) {
                val langLevel = ParameterCache.getLangLevel(id)

                if (langLevel != null) {
                    this.selectedLanguageLevels.add(langLevel)
                }
            }
        }

        this.experienceId = searchItem.savedSearchName

        if (!TextUtils.isEmpty(searchItem.cityId) && searchItem.cityId!!.toIntOrNull() != null) {
            selectedExperience = ParameterCache.getExperience(Integer.parseInt(searchItem.cityId!!))
        }

        this.classificationTypeIds = searchItem.sector
        this.selectedClassifications.clear()

        if (!TextUtils.isEmpty(searchItem.industryIds)) {

            // Non-numeric parts are skipped one by one, and the remaining parts are still
            // resolved.
            for (id in searchItem.industryIds!!.split(",").toTypedArray()) {

                if (id.toIntOrNull() != null) {
                    val classificationType = ParameterCache.getClassificationType(Integer.parseInt(id))

                    if (classificationType != null) {
                        this.selectedClassifications.add(classificationType)
                    }
                }
            }
        }

        this.salaryBonusIds = searchItem.benefitIds
        this.selectedSalaryBonuses.clear()

        if (!TextUtils.isEmpty(searchItem.workingHoursIds)) {

            for (id in searchItem.workingHoursIds!!.split(",").toTypedArray()) {

                if (id.toIntOrNull() != null) {
                    val salaryBonusSearch = ParameterCache.getSalaryBonusSearch(Integer.parseInt(id))

                    if (salaryBonusSearch != null) {
                        this.selectedSalaryBonuses.add(salaryBonusSearch)
                    }
                }
            }

        }
        this.workScheduleIds = searchItem.employmentTypeIds
        this.selectedWorkSchedules.clear()

        if (!TextUtils.isEmpty(searchItem.skillGroupIds)) {

            for (id in searchItem.skillGroupIds!!.split(",").toTypedArray()) {
                val workScheduleSearch = ParameterCache.getWorkScheduleSearch(id)

                if (workScheduleSearch != null) {
                    this.selectedWorkSchedules.add(workScheduleSearch)
                }
            }
        }

        // postalCodes and selectedPostalArea travel through different fields. The area comes back
        // from employerId, which toSearchItem filled with the area's score.
        this.postalCodes = searchItem.jobTypeId

        if (!TextUtils.isEmpty(searchItem.employerId) && searchItem.employerId!!.toIntOrNull() != null) {
            selectedPostalArea = ParameterCache.getCityWithBP(Integer.parseInt(searchItem.employerId!!))
        }

        this.ageLimit = searchItem.distanceKm
        // recentOnly is read through isDistanceAnywhere(); toSearchItem writes it to
        // distanceAnywhere.
        this.recentOnly = searchItem.isDistanceAnywhere()
        this.isExcludeViewed = searchItem.isSaved
        this.employerIds = searchItem.locationId
        this.sortOrder = searchItem.location
        this.consultant = searchItem.checkbox1
        this.isHasSalary = searchItem.checkbox2
        this.isExtraOptionThree = searchItem.checkbox3
        this.isExtraOptionFour = searchItem.checkbox4
        this.isProvideResidence = searchItem.checkbox5
        this.tag = searchItem.searchExtra

    }

    fun populateFromNotification(notificationItem: MailQuery) {
        // reset runs first, so every criterion not assigned below ends as null, false or empty,
        // and enabled ends as false.
        this.reset()
        keyword = notificationItem.keyword
        val catIds = notificationItem.languages

        // When the list is null or empty, sectorIds and sectorNames stay null from reset.
        // Otherwise each element is turned to a string for lookup, and unresolved ids are kept in
        // sectorIds but left out of the names.
        if (catIds != null && catIds.isNotEmpty()) {
            val sectors = catIds
            val idsBuilder = StringBuilder()
            val namesBuilder = StringBuilder()
            selectedSectors.clear()

            for (id in sectors) {

                if (idsBuilder.isNotEmpty()) {
                    idsBuilder.append(",")
                }

                idsBuilder.append(id)
                val sector = ParameterCache.getSector(id.toString())

                if (sector != null) {
                    selectedSectors.add(sector)
                    if (namesBuilder.isNotEmpty()) {
                        namesBuilder.append(", ")
                    }
                    namesBuilder.append(sector.nickname)
                }
            }

            sectorIds = idsBuilder.toString()
            sectorNames = namesBuilder.toString()
        }

        locationIds = ListUtil.joinCommaList(notificationItem.categories)
        selectedLocations.clear()
        if (!TextUtils.isEmpty(locationIds)) {

            // Ids are trimmed, and parse failures are caught per id, so a bad entry drops only
            // that county.
            for (id in locationIds!!.split(",").toTypedArray()) {
                val trimmedId = id.trim()

                if (!TextUtils.isEmpty(trimmedId)) {
                    try {
                        val region = ParameterCache.getCounty(Integer.parseInt(trimmedId))

                        if (region != null) {
                            selectedLocations.add(region)
                        }
                    } catch (ex: Exception) {
                    }
                }
            }
        }

        ageLimit = notificationItem.total

        qualificationId = ListUtil.joinCommaList(notificationItem.tags)

        if (!TextUtils.isEmpty(qualificationId)) {
            // Több végzettség esetén csak az elsőt tartjuk meg.
            try {
                // Keeps only the text before the first comma; for example, "4,9" becomes "4". The
                // parseInt that follows is outside the try, so a non-numeric value still throws.
                if (qualificationId!!.contains(",")) {
                    val parts = qualificationId!!.split(",").toTypedArray()
                    qualificationId = parts[0]
                }
            } catch (ex: Exception) {
            }

            selectedQualification = ParameterCache.getQualification(Integer.parseInt(qualificationId!!))
        }

        languageIds = ListUtil.joinCommaList(notificationItem.sizes)
        selectedLanguages.clear()

        if (!TextUtils.isEmpty(languageIds)) {

            for (id in languageIds!!.split(",").toTypedArray()) {
                val lang = ParameterCache.getLang(id)

                if (lang != null) {
                    selectedLanguages.add(lang)
                }
            }
        }

        languageLevelIds = ListUtil.joinCommaList(notificationItem.excludes)
        selectedLanguageLevels.clear()

        if (!TextUtils.isEmpty(languageLevelIds)) {

            for (id in languageLevelIds!!.split(",").toTypedArray()) {
                val langLevel = ParameterCache.getLangLevel(id)

                if (langLevel != null) {
                    selectedLanguageLevels.add(langLevel)
                }
            }
        }

        // noLanguageKnowledge takes the notification's enabled flag.
        noLanguageKnowledge = notificationItem.enabled
        experienceId = ListUtil.joinCommaList(notificationItem.regions)

        if (!TextUtils.isEmpty(experienceId)) {
            // parseInt here needs experienceId to be a single number; a joined list such as "2,5"
            // throws.
            selectedExperience = ParameterCache.getExperience(Integer.parseInt(experienceId!!))
        }

        classificationTypeIds = ListUtil.joinCommaList(notificationItem.brands)
        selectedClassifications.clear()

        if (!TextUtils.isEmpty(classificationTypeIds)) {

            for (id in classificationTypeIds!!.split(",").toTypedArray()) {
                val classificationType = ParameterCache.getClassificationType(Integer.parseInt(id))

                if (classificationType != null) {
                    selectedClassifications.add(classificationType)
                }
            }
        }

        salaryBonusIds = ListUtil.joinCommaList(notificationItem.sellers)
        selectedSalaryBonuses.clear()

        if (!TextUtils.isEmpty(salaryBonusIds)) {

            for (id in salaryBonusIds!!.split(",").toTypedArray()) {
                val salaryBonusSearch = ParameterCache.getSalaryBonusSearch(Integer.parseInt(id))

                if (salaryBonusSearch != null) {
                    selectedSalaryBonuses.add(salaryBonusSearch)
                }
            }

        }
        workScheduleIds = ListUtil.joinCommaList(notificationItem.stores)
        selectedWorkSchedules.clear()

        if (!TextUtils.isEmpty(workScheduleIds)) {

            for (id in workScheduleIds!!.split(",").toTypedArray()) {
                val workScheduleSearch = ParameterCache.getWorkScheduleSearch(id)

                if (workScheduleSearch != null) {
                    selectedWorkSchedules.add(workScheduleSearch)
                }
            }
        }

        postalCodes = ListUtil.joinCommaList(notificationItem.options)

        if (!TextUtils.isEmpty(postalCodes)) {
            val postal = postalCodes!!.split(",").toTypedArray()
            // Resolves only the first postal code, as populateFromJson does.
            selectedPostalArea = ParameterCache.getCityWithBP(Integer.parseInt(postal[0]))
        }

        employerIds = ListUtil.joinCommaList(notificationItem.keywords)
        // sortType, isSortDescending, isHasSalary and recentOnly come from pageIndex, published,
        // sorted and onSale in turn; consultant and the extra options are set to false.
        sortType = notificationItem.pageIndex
        isSortDescending = notificationItem.published
        consultant = false
        isHasSalary = notificationItem.sorted
        isExtraOptionThree = false
        isExtraOptionFour = false
        isProvideResidence = false
        recentOnly = notificationItem.onSale
        ageLimit = notificationItem.total
    }

    /**
     * Builds localized label-to-value pairs in a LinkedHashMap, so entries keep the order of the
     * checks below. Language levels, age limit, recency, employers and sorting are never added.
     */
    fun toDisplayMap(): Map<String, String> {
        val params = LinkedHashMap<String, String>()

        if (!TextUtils.isEmpty(keyword)) {
            params[Application.getInstance().getAppString(R.string.hint_keyword)] = keyword!!
        }

        if (!TextUtils.isEmpty(sectorIds)) {
            params[Application.getInstance().getAppString(R.string.filter_main_sector)] = ParameterUtil.formatGroupedNames(ParameterCache.getSectors(), sectorIds!!)
        }

        if (!TextUtils.isEmpty(locationIds)) {
            params[Application.getInstance().getAppString(R.string.filter_location)] = ParameterUtil.joinNamesByIds(ParameterCache.getCounties(), locationIds!!)
        }

        // Uses the same label as locations, so when both are set the postal text replaces the
        // location text. That entry keeps the position where the location entry was first
        // inserted, because re-putting an existing key does not change LinkedHashMap order.
        if (!TextUtils.isEmpty(postalCodes)) {
            params[Application.getInstance().getAppString(R.string.filter_location)] = ParameterUtil.joinValuesByIds(ParameterCache.getCities(), postalCodes!!)
        }

        if (!TextUtils.isEmpty(qualificationId)) {
            params[Application.getInstance().getAppString(R.string.filter_qualification)] = ParameterUtil.joinNamesByIds(ParameterCache.getQualifications(), qualificationId!!)
        }

        if (!TextUtils.isEmpty(languageIds)) {
            params[Application.getInstance().getAppString(R.string.filter_lang)] = ParameterUtil.joinNamesByIds(ParameterCache.getLangs(), languageIds!!)
        }

        if (!TextUtils.isEmpty(experienceId)) {
            params[Application.getInstance().getAppString(R.string.filter_experience)] = ParameterUtil.joinNamesByIds(ParameterCache.getExperiences(), experienceId!!)
        }

        if (!TextUtils.isEmpty(classificationTypeIds)) {
            params[Application.getInstance().getAppString(R.string.filter_classification_type)] = ParameterUtil.joinNamesByIds(ParameterCache.getClassificationTypes(), classificationTypeIds!!)
        }

        if (!TextUtils.isEmpty(salaryBonusIds)) {
            params[Application.getInstance().getAppString(R.string.filter_salary_bonus)] = ParameterUtil.joinNamesByIds(ParameterCache.getSalaryBonusSearches(), salaryBonusIds!!)
        }

        if (!TextUtils.isEmpty(workScheduleIds)) {
            params[Application.getInstance().getAppString(R.string.filter_work_schedule)] = ParameterUtil.joinNamesByIds(ParameterCache.getWorkScheduleSearches(), workScheduleIds!!)
        }

        val app = Application
        // The six extra option entries are added whether or not they are set, as "true" or
        // "false".
        params[app.getInstance().getAppString(R.string.filter_extra_checkbox1)] = java.lang.Boolean.toString(this.consultant)
        params[app.getInstance().getAppString(R.string.filter_extra_checkbox2)] = java.lang.Boolean.toString(this.isHasSalary)
        params[app.getInstance().getAppString(R.string.filter_extra_checkbox3)] = java.lang.Boolean.toString(this.isExtraOptionThree)
        params[app.getInstance().getAppString(R.string.filter_extra_checkbox4)] = java.lang.Boolean.toString(this.isExtraOptionFour)
        params[app.getInstance().getAppString(R.string.filter_extra_checkbox5)] = java.lang.Boolean.toString(this.isProvideResidence)
        params[app.getInstance().getAppString(R.string.filter_extra_checkbox6)] = java.lang.Boolean.toString(this.isExtraOptionSix)

        return params
    }

    /**
     * The setters below return this so calls can be chained. Apart from setSectorIds, each one
     * changes only the named field, not the matching resolved list or display names.
     */
    fun setConsultant(consultant: Boolean): SearchFilter {
        this.consultant = consultant
        return this
    }

    fun setEmployerIds(employerIds: String?): SearchFilter {
        this.employerIds = employerIds
        return this
    }

    fun setExcludeViewed(excludeViewed: Boolean): SearchFilter {
        this.isExcludeViewed = excludeViewed
        return this
    }

    fun setExperienceId(experienceId: String?): SearchFilter {
        this.experienceId = experienceId
        return this
    }

    fun setHasSalary(hasSalary: Boolean): SearchFilter {
        this.isHasSalary = hasSalary
        return this
    }

    fun setKeyword(keyword: String?): SearchFilter {
        this.keyword = keyword
        return this
    }

    /**
     * Takes a non-null string, unlike most sibling setters; selectedLanguages is not changed.
     */
    fun setLanguageIds(lang: String): SearchFilter {
        this.languageIds = lang
        return this
    }

    fun setLanguageLevelIds(langLevel: String): SearchFilter {
        this.languageLevelIds = langLevel
        return this
    }

    fun setLocationIds(locationIds: String?): SearchFilter {
        this.locationIds = locationIds
        return this
    }

    fun setPostalCodes(postalCodes: String?): SearchFilter {
        this.postalCodes = postalCodes
        return this
    }

    fun setProvideResidence(provideResidence: Boolean): SearchFilter {
        this.isProvideResidence = provideResidence
        return this
    }

    /**
     * Non-null parameter; selectedQualification keeps its previous object.
     */
    fun setQualificationId(qualification: String): SearchFilter {
        this.qualificationId = qualification
        return this
    }

    fun setRecentOnly(recentOnly: Boolean): SearchFilter {
        this.recentOnly = recentOnly
        return this
    }

    /**
     * Joins each sector's name with commas; for example, sectors named "3" and "7" give "3,7", and
     * an empty list gives "". selectedSectors and sectorNames are left unchanged, and
     * setSectorNames exists for the names.
     */
    fun setSectorIds(sectors: List<TitledAccount>): SearchFilter {
        val sectorIdsBuilder = StringBuilder()

        for (sector in sectors) {

            if (sectorIdsBuilder.isNotEmpty()) {
                sectorIdsBuilder.append(",")
            }

            sectorIdsBuilder.append(sector.name)
        }

        this.sectorIds = sectorIdsBuilder.toString()
        return this
    }

    fun setSortDescending(sortDescending: Boolean): SearchFilter {
        this.isSortDescending = sortDescending
        return this
    }

    fun setSortOrder(sortOrder: String?): SearchFilter {
        this.sortOrder = sortOrder
        return this
    }

    fun setSortType(sortType: Int): SearchFilter {
        this.sortType = sortType
        return this
    }

    fun setWorkScheduleIds(workScheduleIds: String?): SearchFilter {
        this.workScheduleIds = workScheduleIds
        return this
    }

    /**
     * Packs the filter into a new SearchCriteria. Id strings are copied as they are, and each
     * resolved list is written as its elements' names joined by commas, which
     * populateFromSearchItem splits and looks up again. isExtraOptionSix, sortType,
     * isSortDescending, enabled and presetName are not written.
     */
    fun toSearchItem(): SearchCriteria {
        val out = SearchCriteria()
        val keywordBuilder = StringBuilder()
        out.query = this.keyword
        out.headline = this.sectorIds
        out.subtitle = this.sectorNames

        // For example, two selected sectors named "3" and "7" give occupationCodes "3,7"; no
        // selection gives "".
        for (sector in this.selectedSectors) {

            if (keywordBuilder.isNotEmpty()) {
                keywordBuilder.append(",")
            }

            keywordBuilder.append(sector.name)
        }

        out.occupationCodes = keywordBuilder.toString()
        out.categoryKey = this.locationIds
        val rids = StringBuilder()

        for (l in this.selectedLocations) {

            if (rids.isNotEmpty()) {
                rids.append(",")
            }

            rids.append(l.name)
        }

        out.categoryIds = rids.toString()
        out.companyIds = this.qualificationId

        // regionId is set only when a qualification object exists; otherwise it keeps whatever the
        // new SearchCriteria starts with.
        if (this.selectedQualification != null) {
            out.regionId = this.selectedQualification!!.name
        }

        out.sortOrder = this.languageIds
        val langs = StringBuilder()

        for (l in this.selectedLanguages) {

            if (langs.isNotEmpty()) {
                langs.append(",")
            }

            langs.append(l.name)
        }

        out.languageIds = langs.toString()
        val langLevels = StringBuilder()

        for (l in this.selectedLanguageLevels) {

            if (langLevels.isNotEmpty()) {
                langLevels.append(",")
            }

            langLevels.append(l.name)
        }

        out.skillIds = langLevels.toString()
        out.is_no_lang = this.noLanguageKnowledge
        out.savedSearchName = this.experienceId

        if (this.selectedExperience != null) {
            out.cityId = this.selectedExperience!!.name
        }

        out.sector = this.classificationTypeIds
        val classifications = StringBuilder()

        for (l in this.selectedClassifications) {

            if (classifications.isNotEmpty()) {
                classifications.append(",")
            }

            classifications.append(l.name)
        }

        out.industryIds = classifications.toString()
        out.benefitIds = this.salaryBonusIds
        val salaryBonuses = StringBuilder()

        for (l in this.selectedSalaryBonuses) {

            if (salaryBonuses.isNotEmpty()) {
                salaryBonuses.append(",")
            }

            salaryBonuses.append(l.name)
        }

        out.workingHoursIds = salaryBonuses.toString()
        out.employmentTypeIds = this.workScheduleIds
        val workSchedules = StringBuilder()

        for (l in this.selectedWorkSchedules) {

            if (workSchedules.isNotEmpty()) {
                workSchedules.append(",")
            }

            workSchedules.append(l.name)
        }

        out.skillGroupIds = workSchedules.toString()
        out.jobTypeId = this.postalCodes

        if (this.selectedPostalArea != null) {
            // The score is written as text; populateFromSearchItem reads it back with toIntOrNull,
            // so text that is not an integer is skipped and no area is restored.
            out.employerId = this.selectedPostalArea!!.score.toString()
        }

        // ageLimit travels as distanceKm and comes back from the same field.
        out.distanceKm = this.ageLimit
        out.distanceAnywhere = this.recentOnly
        out.isSaved = this.isExcludeViewed
        out.locationId = this.employerIds
        out.location = this.sortOrder
        out.checkbox1 = this.consultant
        out.checkbox2 = this.isHasSalary
        out.checkbox3 = this.isExtraOptionThree
        out.checkbox4 = this.isExtraOptionFour
        out.checkbox5 = this.isProvideResidence
        out.searchExtra = this.tag
        return out
    }

    fun setAgeLimit(ageLimit: Int?): SearchFilter {
        this.ageLimit = ageLimit
        return this
    }

    /**
     * Returns Unit, so unlike the other setters it cannot be chained.
     */
    fun setPresetName(presetName: String?) {
        this.presetName = presetName
    }

    /**
     * Changes only the id string; selectedClassifications keeps its previous contents.
     */
    fun setClassificationTypeIds(classificationTypeIds: String?): SearchFilter {
        this.classificationTypeIds = classificationTypeIds
        return this
    }

    fun setSalaryBonusIds(salaryBonusIds: String?): SearchFilter {
        this.salaryBonusIds = salaryBonusIds
        return this
    }

    fun setSectorNames(sectorNames: String?): SearchFilter {
        this.sectorNames = sectorNames
        return this
    }
}

/**
 * The row that offers a job alert for a search (ResultsFragment, NotificationsFragment) shows only
 * while the search has a criterion.
 */
fun app.util.ViewStyler.applyNotificationStyle(filter: SearchFilter, view: android.view.View) {
    // GONE rather than INVISIBLE also frees the row's layout space. Criteria that hasActiveFilters
    // does not count, such as language levels alone or the sort settings, leave the row hidden.
    view.visibility = if (filter.hasActiveFilters()) android.view.View.VISIBLE else android.view.View.GONE
}
