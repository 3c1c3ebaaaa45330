/*
 * Holds reference parameter categories in process memory and persists them to named files through
 * ParameterUtil. Each category is an insertion-ordered list plus a lookup map. loadAll restores
 * each pair it reads from disk at startup. After that, callers typically fill a category with its
 * clear and add calls, read it through snapshot getters or by-key lookups, and write it back with
 * the matching save call. Every category's methods synchronize on that category's list object, so
 * the list and map of one category change together while separate categories never block each
 * other. Map keys come from each item's name, used as a string or parsed to Int, except for the
 * two city sets, which key on score.
 */
package app.account

import app.util.ParameterUtil

object ParameterCache {

    const val VERSION = 8

    /**
     * Most categories below follow one pattern: a file name for the list, the list itself, a map
     * for lookups by key, and a second file name for the map. The list and map are saved as
     * separate files and loaded back independently by loadAll.
     */
    private const val sectorFileName = "mParameterSectorFileName.obj"
    /**
     * Sectors are keyed by their full name string. This list object is also the lock for every
     * sector method, including the two title filters at the end of the object.
     */
    private var sectors = mutableListOf<TitledAccount>()
    private var sectorMap = mutableMapOf<String, TitledAccount>()

    private const val sectorMapFileName = "mParameterSectorMapFileName.obj"
    private const val mainSectorFileName = "mParameterMainSectorFileName.obj"
    /**
     * Main sector keys are the names exactly as added, but getMainSector prepends "ms" to its
     * argument, so only names beginning with that prefix can be found through it.
     */
    private var mainSectors = mutableListOf<PrefixedAccount>()
    private var mainSectorMap = mutableMapOf<String, PrefixedAccount>()

    private const val mainSectorMapFileName = "mParameterMainSectorMapFileName.obj"
    private const val langFileName = "mParameterLangFileName.obj"
    private var langs = mutableListOf<UserAccount>()
    private var langMap = mutableMapOf<String, UserAccount>()

    private const val langMapFileName = "mParameterLangMapFileName.obj"
    private const val langLevelFileName = "mParameterLangLevelFileName.obj"
    private var langLevels = mutableListOf<UserAccount>()
    private var langLevelMap = mutableMapOf<String, UserAccount>()

    private const val langLevelMapFileName = "mParameterLangLevelMapFileName.obj"
    private const val qualificationFileName = "mParameterQualificationFileName.obj"
    private var qualifications = mutableListOf<UserAccount>()
    /**
     * From qualifications onward, most maps key on Int, derived by parsing the item's name. For
     * example, the name "7" becomes key 7.
     */
    private var qualificationMap = mutableMapOf<Int, UserAccount>()

    private const val qualificationMapFileName = "mParameterQualificationMapFileName.obj"
    private const val qualificationSearchFileName = "mParameterQualificationSearchFileName.obj"
    private var qualificationSearches = mutableListOf<UserAccount>()
    private var qualificationSearchMap = mutableMapOf<Int, UserAccount>()

    private const val qualificationSearchMapFileName = "mParameterQualificationSearchMapFileName.obj"
    private const val experienceFileName = "mParameterExperienceFileName.obj"
    private var experiences = mutableListOf<UserAccount>()
    private var experienceMap = mutableMapOf<Int, UserAccount>()

    private const val experienceMapFileName = "mParameterExperienceMapFileName.obj"
    private const val classificationTypeFileName = "mParameterClassificationTypeFileName.obj"
    private var classificationTypes = mutableListOf<UserAccount>()
    private var classificationTypeMap = mutableMapOf<Int, UserAccount>()

    private const val classificationTypeMapFileName = "mParameterClassificationTypeMapFileName.obj"
    private const val gradeFileName = "mParameterGradeFileName.obj"
    private var grades = mutableListOf<UserAccount>()
    private var gradeMap = mutableMapOf<Int, UserAccount>()

    private const val gradeMapFileName = "mParameterGradeMapFileName.obj"
    private const val countryFileName = "mParameterCountryFileName.obj"
    private var countries = mutableListOf<UserAccount>()
    private var countryMap = mutableMapOf<Int, UserAccount>()

    private const val countryMapFileName = "mParameterCountryMapFileName.obj"
    private const val drivingLicenseFileName = "mParameterDrivingLicenseFileName.obj"
    private var drivingLicenses = mutableListOf<UserAccount>()
    private var drivingLicenseMap = mutableMapOf<Int, UserAccount>()

    private const val drivingLicenseMapFileName = "mParameterDrivingLicenseMapFileName.obj"
    private const val countyFileName = "mParameterCountyFileName.obj"
    private var counties = mutableListOf<UserAccount>()
    private var countyMap = mutableMapOf<Int, UserAccount>()

    private const val countyMapFileName = "mParameterCountyMapFileName.obj"
    private const val cityWithBPFileName = "mParameterCityWithBPFileName.obj"
    /**
     * City entries are Rating objects keyed by their score rather than a name; findCityById scans
     * this same list by rank instead.
     */
    private var citiesWithBP = mutableListOf<Rating>()
    private var citiesWithBPMap = mutableMapOf<Int, Rating>()

    private const val cityWithBPMapFileName = "mParameterCityWithBPMapFileName.obj"

    private const val cityWithBP2FileName = "mParameterCityWithBP2FileName.obj"
    /**
     * A second, separate city set that is only ever replaced wholesale through setCitiesWithBP2,
     * guarded by its own list as lock.
     */
    private var citiesWithBP2 = mutableListOf<Rating>()
    private var citiesWithBP2Map = mutableMapOf<Int, Rating>()

    private const val cityWithBPMap2FileName = "mParameterCityWithBPMap2FileName.obj"
    private const val knowledgeFileName = "mParameterKnowledgeFileName.obj"
    /**
     * Knowledges are kept as a list only, with no companion map and no lookup by key.
     */
    private var knowledges = mutableListOf<UserAccount>()

    private const val applicationStateFileName = "mParameterApplicationStateFileName.obj"
    private var applicationStates = mutableListOf<UserAccount>()
    private var applicationStateMap = mutableMapOf<Int, UserAccount>()

    private const val applicationStateMapFileName = "mParameterApplicationStateMapFileName.obj"
    private const val salaryBonusSearchFileName = "mParameterSalaryBonusSearchFileName.obj"
    private var salaryBonusSearches = mutableListOf<UserAccount>()
    private var salaryBonusSearchMap = mutableMapOf<Int, UserAccount>()

    private const val salaryBonusSearchMapFileName = "mParameterSalaryBonusSearchMapFileName.obj"
    private const val workScheduleSearchFileName = "mParameterWorkScheduleSearchFileName.obj"
    private var workScheduleSearches = mutableListOf<UserAccount>()
    /**
     * Work schedule searches, CV languages and categories key on the name string without parsing
     * it, so any non-null name is accepted as a key.
     */
    private var workScheduleSearchMap = mutableMapOf<String, UserAccount>()

    private const val workScheduleSearchMapFileName = ("mParameterWorkScheduleSearchMapFileName.obj")

    private const val cvLangFileName = "mParameterCVLangFileName.obj"
    private var cvLangs = mutableListOf<UserAccount>()
    private var cvLangMap = mutableMapOf<String, UserAccount>()

    private const val cvLangMapFileName = "mParameterCVLangMapFileName.obj"
    private const val categoryFileName = "mParameterCategoryFileName.obj"
    private var categories = mutableListOf<UserAccount>()
    private var categoryMap = mutableMapOf<String, UserAccount>()

    private const val categoryMapFileName = "mParameterCategoryMapFileName.obj"

    /**
     * Restores each list and map from its own file in turn. A null result from loadObjectFromFile
     * leaves that field as it was, which is an empty collection if nothing has been added yet. No
     * lock is taken, and the fields replaced here are the same objects the other methods lock on,
     * so this belongs before other threads start using the cache.
     */
    fun loadAll() {
        var temp = ParameterUtil.loadObjectFromFile(sectorFileName)
        // The cast is unchecked because of generic erasure: a stored list of some other element
        // type passes here and fails only when an element is later used as TitledAccount, while a
        // stored object that is not a list at all throws ClassCastException.
        if (temp != null) sectors = temp as MutableList<app.account.TitledAccount>

        temp = ParameterUtil.loadObjectFromFile(sectorMapFileName)
        // The map comes from its own file, so list and map agree only because saveSectors writes
        // both together; a missing map file leaves the loaded list with an empty index.
        if (temp != null) sectorMap = temp as MutableMap<String, TitledAccount>

        temp = ParameterUtil.loadObjectFromFile(mainSectorFileName)
        if (temp != null) mainSectors = temp as MutableList<app.account.PrefixedAccount>

        temp = ParameterUtil.loadObjectFromFile(mainSectorMapFileName)
        if (temp != null) mainSectorMap = temp as MutableMap<String, PrefixedAccount>

        temp = ParameterUtil.loadObjectFromFile(langFileName)
        if (temp != null) langs = temp as MutableList<app.account.UserAccount>

        temp = ParameterUtil.loadObjectFromFile(langMapFileName)
        if (temp != null) langMap = temp as MutableMap<String, UserAccount>

        temp = ParameterUtil.loadObjectFromFile(langLevelFileName)
        if (temp != null) langLevels = temp as MutableList<app.account.UserAccount>

        temp = ParameterUtil.loadObjectFromFile(langLevelMapFileName)
        if (temp != null) langLevelMap = temp as MutableMap<String, UserAccount>

        temp = ParameterUtil.loadObjectFromFile(qualificationFileName)
        if (temp != null) qualifications = temp as MutableList<app.account.UserAccount>

        temp = ParameterUtil.loadObjectFromFile(qualificationMapFileName)
        if (temp != null) qualificationMap = temp as MutableMap<Int, UserAccount>

        temp = ParameterUtil.loadObjectFromFile(qualificationSearchFileName)
        if (temp != null) qualificationSearches = temp as MutableList<app.account.UserAccount>

        temp = ParameterUtil.loadObjectFromFile(qualificationSearchMapFileName)
        if (temp != null) qualificationSearchMap = temp as MutableMap<Int, UserAccount>

        temp = ParameterUtil.loadObjectFromFile(experienceFileName)
        if (temp != null) experiences = temp as MutableList<app.account.UserAccount>

        temp = ParameterUtil.loadObjectFromFile(experienceMapFileName)
        if (temp != null) experienceMap = temp as MutableMap<Int, UserAccount>

        temp = ParameterUtil.loadObjectFromFile(classificationTypeFileName)
        if (temp != null) classificationTypes = temp as MutableList<app.account.UserAccount>

        temp = ParameterUtil.loadObjectFromFile(classificationTypeMapFileName)
        if (temp != null) classificationTypeMap = temp as MutableMap<Int, UserAccount>

        temp = ParameterUtil.loadObjectFromFile(gradeFileName)
        if (temp != null) grades = temp as MutableList<app.account.UserAccount>

        temp = ParameterUtil.loadObjectFromFile(gradeMapFileName)
        if (temp != null) gradeMap = temp as MutableMap<Int, UserAccount>

        temp = ParameterUtil.loadObjectFromFile(countryFileName)
        if (temp != null) countries = temp as MutableList<app.account.UserAccount>

        temp = ParameterUtil.loadObjectFromFile(countryMapFileName)
        if (temp != null) countryMap = temp as MutableMap<Int, UserAccount>

        temp = ParameterUtil.loadObjectFromFile(drivingLicenseFileName)
        if (temp != null) drivingLicenses = temp as MutableList<app.account.UserAccount>

        temp = ParameterUtil.loadObjectFromFile(drivingLicenseMapFileName)
        if (temp != null) drivingLicenseMap =temp as MutableMap<Int, UserAccount>

        temp = ParameterUtil.loadObjectFromFile(countyFileName)
        if (temp != null) counties = temp as MutableList<app.account.UserAccount>

        temp = ParameterUtil.loadObjectFromFile(countyMapFileName)
        if (temp != null) countyMap = temp as MutableMap<Int, UserAccount>

        temp = ParameterUtil.loadObjectFromFile(cityWithBPFileName)
        if (temp != null) citiesWithBP = temp as MutableList<app.account.Rating>

        temp = ParameterUtil.loadObjectFromFile(cityWithBPMapFileName)
        if (temp != null) citiesWithBPMap = temp as MutableMap<Int, Rating>

        temp = ParameterUtil.loadObjectFromFile(cityWithBP2FileName)
        if (temp != null) citiesWithBP2 = temp as MutableList<app.account.Rating>

        temp = ParameterUtil.loadObjectFromFile(cityWithBPMap2FileName)
        if (temp != null) citiesWithBP2Map = temp as MutableMap<Int, Rating>

        temp = ParameterUtil.loadObjectFromFile(knowledgeFileName)
        // Knowledges restore a list alone, matching saveKnowledges, which writes a single file.
        if (temp != null) knowledges = temp as  MutableList<app.account.UserAccount>

        temp = ParameterUtil.loadObjectFromFile(salaryBonusSearchFileName)
        if (temp != null) salaryBonusSearches = temp as MutableList<app.account.UserAccount>

        temp = ParameterUtil.loadObjectFromFile(salaryBonusSearchMapFileName)
        if (temp != null) salaryBonusSearchMap = temp as MutableMap<Int, UserAccount>

        temp = ParameterUtil.loadObjectFromFile(workScheduleSearchFileName)
        if (temp != null) workScheduleSearches = temp as MutableList<app.account.UserAccount>

        temp = ParameterUtil.loadObjectFromFile(workScheduleSearchMapFileName)
        if (temp != null) workScheduleSearchMap = temp as MutableMap<String, UserAccount>

        temp = ParameterUtil.loadObjectFromFile(cvLangFileName)
        if (temp != null) cvLangs = temp as MutableList<app.account.UserAccount>

        temp = ParameterUtil.loadObjectFromFile(cvLangMapFileName)
        if (temp != null) cvLangMap = temp as MutableMap<String, UserAccount>

        temp = ParameterUtil.loadObjectFromFile(categoryFileName)
        if (temp != null) categories = temp as MutableList<app.account.UserAccount>

        temp = ParameterUtil.loadObjectFromFile(categoryMapFileName)
        if (temp != null) categoryMap = temp as MutableMap<String, UserAccount>
    }

    // Sectors
    fun addSector(sector: TitledAccount) {
        // Appends to the list and indexes by name in one locked step. name!! throws
        // NullPointerException on a null name after the list add has already happened, leaving
        // that item in the list with no map entry. A repeated name keeps both list entries, but
        // the map points only at the later one.
        synchronized(sectors) {
            sectors.add(sector)
            sectorMap[sector.name!!] = sector
        }
    }

    fun clearSectors() {
        synchronized(sectors) {
            // Both collections are emptied under one lock, so no reader sees a list and map that
            // disagree. The files on disk stay unchanged until saveSectors runs.
            sectors.clear()
            sectorMap.clear()
        }
    }

    fun getSectors(): List<app.account.TitledAccount> {
        // Copies into a fresh list while locked, so callers can iterate or modify the result
        // without affecting the cache or racing with add and clear. The TitledAccount elements
        // themselves are the same instances the cache holds.
        var res = mutableListOf<app.account.TitledAccount>()
        synchronized(sectors) {
            res.addAll(sectors)
        }
        return res
    }

    fun saveSectors() {
        synchronized(sectors) {
            // Writes the list and then the map while holding the lock. This keeps any add or clear
            // through these methods from landing between the two writes, so both files describe
            // the same state.
            ParameterUtil.saveObjectToFile(sectors, sectorFileName)
            ParameterUtil.saveObjectToFile(sectorMap, sectorMapFileName)
        }
    }

    fun getSector(id: String): TitledAccount? {
        var res: TitledAccount? = null
        synchronized(sectors) {
            // Exact, case-sensitive match on the stored name; an id never added as a name yields
            // null.
            res = sectorMap[id]
        }
        return res
    }

    // MainSectors
    fun addMainSector(mainSector: PrefixedAccount) {
        synchronized(mainSectors) {
            mainSectors.add(mainSector)
            // Keys on the raw name like addSector; the "ms" prefix is applied only on lookup in
            // getMainSector.
            mainSectorMap[mainSector.name!!] = mainSector
        }
    }

    fun clearMainSectors() {
        synchronized(mainSectors) {
            mainSectors.clear()
            mainSectorMap.clear()
        }
    }

    fun getMainSectors(): List<app.account.PrefixedAccount> {
        var res = mutableListOf<app.account.PrefixedAccount>()
        synchronized(mainSectors) {
            // Snapshot copy, as in getSectors, so later adds do not show up in a list already
            // returned.
            res.addAll(mainSectors)
        }
        return res
    }

    fun saveMainSectors() {
        synchronized(mainSectors) {
            // Saves the list before the map under the same lock, keeping the two main sector files
            // consistent with each other.
            ParameterUtil.saveObjectToFile(mainSectors, mainSectorFileName)
            ParameterUtil.saveObjectToFile(mainSectorMap, mainSectorMapFileName)
        }
    }

    fun getMainSector(id: String): PrefixedAccount? {
        var res:PrefixedAccount? = null
        synchronized(mainSectors) {
            // getMainSector("4") looks up key "ms4". A main sector added under the plain name "4"
            // would therefore not be found here.
            res = mainSectorMap["ms" + id]
        }
        return res
    }

    // Languages
    fun addLang(lang: UserAccount) {
        synchronized(langs) {
            langs.add(lang)
            // Uses name!!, so a null name throws after the list already holds the item, unlike the
            // categories from qualifications onward that skip null names.
            langMap[lang.name!!] = lang
        }
    }

    fun clearLangs() {
        synchronized(langs) {
            langs.clear()
            langMap.clear()
        }
    }

    fun getLangs(): List<app.account.UserAccount> {
        var res = mutableListOf<app.account.UserAccount>()
        synchronized(langs) {
            res.addAll(langs)
        }
        return res
    }

    fun saveLangs() {
        synchronized(langs) {
            ParameterUtil.saveObjectToFile(langs, langFileName)
            ParameterUtil.saveObjectToFile(langMap, langMapFileName)
        }
    }

    fun getLang(id: String): UserAccount? {
        var res: UserAccount? = null
        synchronized(langs) {
            // Exact string lookup; returns null for any name not added since the last clear or
            // load.
            res = langMap[id]
        }
        return res
    }

    // LanguageLevels
    fun addLangLevel(langLevel: UserAccount) {
        synchronized(langLevels) {
            langLevels.add(langLevel)
            // Same name-keyed indexing as addLang; a later level with an equal name replaces the
            // earlier one in the map only.
            langLevelMap[langLevel.name!!] = langLevel
        }
    }

    fun clearLangLevels() {
        synchronized(langLevels) {
            langLevels.clear()
            langLevelMap.clear()
        }
    }

    fun getLangLevels(): List<app.account.UserAccount> {
        var res = mutableListOf<app.account.UserAccount>()
        synchronized(langLevels) {
            res.addAll(langLevels)
        }
        return res
    }

    fun saveLangLevels() {
        synchronized(langLevels) {
            ParameterUtil.saveObjectToFile(langLevels, langLevelFileName)
            ParameterUtil.saveObjectToFile(langLevelMap, langLevelMapFileName)
        }
    }

    fun getLangLevel(id: String): UserAccount? {
        var res: UserAccount? = null
        synchronized(langLevels) {
            // Returns null when no level was indexed under exactly this string.
            res = langLevelMap[id]
        }
        return res
    }

    // Qualifications
    fun addQualification(item: UserAccount) {
        synchronized(qualifications) {
            qualifications.add(item)
            // The item always enters the list, but only a non-null name reaches the map. Name "12"
            // maps to key 12, while a name such as "a1" makes toInt throw NumberFormatException
            // after the list add, leaving the list one entry longer than the map. Names "05" and
            // "5" both parse to 5, so the later one replaces the earlier in the map.
            if(item.name != null) qualificationMap[item.name!!.toInt()] = item
        }
    }

    fun clearQualifications() {
        synchronized(qualifications) {
            qualifications.clear()
            // Clearing both together resets the invariant that every map value is also in the
            // list.
            qualificationMap.clear()
        }
    }

    fun getQualifications(): List<app.account.UserAccount> {
        var res = mutableListOf<app.account.UserAccount>()
        synchronized(qualifications) {
            res.addAll(qualifications)
        }
        return res
    }

    fun saveQualifications() {
        synchronized(qualifications) {
            // Persists list and map as a pair; items with null names appear only in the list file.
            ParameterUtil.saveObjectToFile(qualifications, qualificationFileName)
            ParameterUtil.saveObjectToFile(qualificationMap, qualificationMapFileName)
        }
    }

    fun getQualification(id: Int): UserAccount? {
        var res:UserAccount? = null
        synchronized(qualifications) {
            // An Int lookup against parsed names; items added with a null name are reachable only
            // through getQualifications.
            res = qualificationMap[id]
        }
        return res
    }

    // QualificationSearches
    fun addQualificationSearch(item: UserAccount) {
        synchronized(qualificationSearches) {
            qualificationSearches.add(item)
            // Same parsing rule as addQualification: null names are skipped, and non-numeric names
            // throw after the list add.
            if(item.name != null) qualificationSearchMap[item.name!!.toInt()] = item
        }
    }

    fun clearQualificationSearches() {
        synchronized(qualificationSearches) {
            qualificationSearches.clear()
            qualificationSearchMap.clear()
        }
    }

    fun getQualificationSearches(): List<app.account.UserAccount> {
        var res = mutableListOf<app.account.UserAccount>()
        synchronized(qualificationSearches) {
            res.addAll(qualificationSearches)
        }
        return res
    }

    fun saveQualificationSearches() {
        synchronized(qualificationSearches) {
            // Writes both files under the list lock, so the search list and its map are saved from
            // the same moment.
            ParameterUtil.saveObjectToFile(qualificationSearches, qualificationSearchFileName)
            ParameterUtil.saveObjectToFile(qualificationSearchMap, qualificationSearchMapFileName)
        }
    }

    // Experiences
    fun addExperience(item: UserAccount) {
        synchronized(experiences) {
            experiences.add(item)
            // An experience with a null name still appears in getExperiences, but never in
            // getExperience.
            if(item.name != null) experienceMap[item.name!!.toInt()] = item
        }
    }

    fun clearExperiences() {
        synchronized(experiences) {
            experiences.clear()
            experienceMap.clear()
        }
    }

    fun getExperiences(): List<app.account.UserAccount> {
        var res = mutableListOf<app.account.UserAccount>()
        synchronized(experiences) {
            res.addAll(experiences)
        }
        return res
    }

    fun saveExperiences() {
        synchronized(experiences) {
            ParameterUtil.saveObjectToFile(experiences, experienceFileName)
            ParameterUtil.saveObjectToFile(experienceMap, experienceMapFileName)
        }
    }

    fun getExperience(id: Int): UserAccount? {
        var res:UserAccount? = null
        synchronized(experiences) {
            // Returns null for ids that no parsed name produced.
            res = experienceMap[id]
        }
        return res
    }

    // ClassificationTypes
    fun addClassificationType(item: UserAccount) {
        synchronized(classificationTypes) {
            classificationTypes.add(item)
            // Int key parsed from the name. A negative name such as "-1" parses and is stored as
            // key -1.
            if(item.name != null) classificationTypeMap[item.name!!.toInt()] = item
        }
    }

    fun clearClassificationTypes() {
        synchronized(classificationTypes) {
            classificationTypes.clear()
            classificationTypeMap.clear()
        }
    }

    fun getClassificationTypes(): List<app.account.UserAccount> {
        var res = mutableListOf<app.account.UserAccount>()
        synchronized(classificationTypes) {
            res.addAll(classificationTypes)
        }
        return res
    }

    fun saveClassificationTypes() {
        synchronized(classificationTypes) {
            ParameterUtil.saveObjectToFile(classificationTypes, classificationTypeFileName)
            ParameterUtil.saveObjectToFile(classificationTypeMap, classificationTypeMapFileName)
        }
    }

    fun getClassificationType(id: Int): UserAccount? {
        var res:UserAccount? = null
        synchronized(classificationTypes) {
            // Lookup by the parsed Int. For example, an item named "3" is found with id 3.
            res = classificationTypeMap[id]
        }
        return res
    }

    // Grades
    fun addGrade(item: UserAccount) {
        synchronized(grades) {
            grades.add(item)
            // Parsed Int key. Leading or trailing spaces in the name make toInt throw, since it
            // does not trim.
            if(item.name != null) gradeMap[item.name!!.toInt()] = item
        }
    }

    fun clearGrades() {
        synchronized(grades) {
            grades.clear()
            gradeMap.clear()
        }
    }

    fun getGrades(): List<app.account.UserAccount> {
        var res = mutableListOf<app.account.UserAccount>()
        synchronized(grades) {
            res.addAll(grades)
        }
        return res
    }

    fun saveGrades() {
        synchronized(grades) {
            ParameterUtil.saveObjectToFile(grades, gradeFileName)
            ParameterUtil.saveObjectToFile(gradeMap, gradeMapFileName)
        }
    }

    fun getGrade(id: Int): UserAccount? {
        var res:UserAccount? = null
        synchronized(grades) {
            // Returns the grade last indexed under this Int, or null.
            res = gradeMap[id]
        }
        return res
    }

    // Countries
    fun addCountry(item: UserAccount) {
        synchronized(countries) {
            countries.add(item)
            // Countries follow the same parse-and-index rule; two countries whose names parse to
            // the same number keep only the later one in the map.
            if(item.name != null) countryMap[item.name!!.toInt()] = item
        }
    }

    fun clearCountries() {
        synchronized(countries) {
            countries.clear()
            countryMap.clear()
        }
    }

    fun getCountries(): List<app.account.UserAccount> {
        var res = mutableListOf<UserAccount>()
        synchronized(countries) {
            res.addAll(countries)
        }
        return res
    }

    fun saveCountries() {
        synchronized(countries) {
            ParameterUtil.saveObjectToFile(countries, countryFileName)
            ParameterUtil.saveObjectToFile(countryMap, countryMapFileName)
        }
    }

    fun getCountry(id: Int): UserAccount? {
        var res:UserAccount? = null
        synchronized(countries) {
            // Null when the id was never produced by parsing a country name.
            res = countryMap[id]
        }
        return res
    }

    // DrivingLicenses
    fun addDrivingLicense(item: UserAccount) {
        synchronized(drivingLicenses) {
            drivingLicenses.add(item)
            // Null names are left out of the map rather than thrown on, unlike addLang and
            // addSector.
            if(item.name != null) drivingLicenseMap[item.name!!.toInt()] = item
        }
    }

    fun clearDrivingLicenses() {
        synchronized(drivingLicenses) {
            drivingLicenses.clear()
            drivingLicenseMap.clear()
        }
    }

    fun getDrivingLicenses(): List<app.account.UserAccount> {
        var res = mutableListOf<app.account.UserAccount>()
        synchronized(drivingLicenses) {
            res.addAll(drivingLicenses)
        }
        return res
    }

    fun saveDrivingLicenses() {
        synchronized(drivingLicenses) {
            ParameterUtil.saveObjectToFile(drivingLicenses, drivingLicenseFileName)
            ParameterUtil.saveObjectToFile(drivingLicenseMap, drivingLicenseMapFileName)
        }
    }

    fun getDrivingLicense(id: Int): UserAccount? {
        var res:UserAccount? = null
        synchronized(drivingLicenses) {
            // Lookup by the parsed license number under the license list lock.
            res= drivingLicenseMap[id]
        }
        return res
    }

    // Counties
    fun addCounty(item: UserAccount) {
        synchronized(counties) {
            counties.add(item)
            // County names must parse as Int to be indexed. Numbers outside the Int range also
            // throw NumberFormatException.
            if(item.name != null) countyMap[item.name!!.toInt()] = item
        }
    }

    fun clearCounties() {
        synchronized(counties) {
            counties.clear()
            countyMap.clear()
        }
    }

    fun getCounties(): List<app.account.UserAccount> {
        var res = mutableListOf<app.account.UserAccount>()
        synchronized(counties) {
            res.addAll(counties)
        }
        return res
    }

    fun saveCounties() {
        synchronized(counties) {
            ParameterUtil.saveObjectToFile(counties, countyFileName)
            ParameterUtil.saveObjectToFile(countyMap, countyMapFileName)
        }
    }

    fun getCounty(id: Int): UserAccount? {
        var res:UserAccount? = null
        synchronized(counties) {
            // Returns null for unknown county ids.
            res = countyMap[id]
        }
        return res
    }

    // CitiesWithBP
    fun addCityWithBP(city: Rating) {
        synchronized(citiesWithBP) {
            citiesWithBP.add(city)
            // Keys on score, an Int, so no name parsing or null check is involved. Two cities with
            // the same score both stay in the list, but the map keeps the later one.
            citiesWithBPMap[city.score] = city
        }
    }

    fun clearCitiesWithBP() {
        synchronized(citiesWithBP) {
            citiesWithBP.clear()
            citiesWithBPMap.clear()
        }
    }

    fun getCities(): List<app.account.Rating> {
        var res = mutableListOf<app.account.Rating>()
        // Returns only the citiesWithBP set; the second set is read through getCitiesWithBP2.
        synchronized(citiesWithBP) {
            res.addAll(citiesWithBP)
        }
        return res
    }

    fun saveCities() {
        synchronized(citiesWithBP) {
            // Saves only the first city set; the second set has its own save method and files.
            ParameterUtil.saveObjectToFile(citiesWithBP, cityWithBPFileName)
            ParameterUtil.saveObjectToFile(citiesWithBPMap , cityWithBPMapFileName)
        }
    }

    fun getCityWithBP(id: Int): Rating? {
        var res: Rating? = null
        synchronized(citiesWithBP) {
            // Looks up by score, the key used in addCityWithBP; findCityById matches on rank
            // instead.
            res = citiesWithBPMap[id]
        }
        return res
    }

    // CitiesWithBP2
    fun setCitiesWithBP2(city: MutableList<Rating>) {
        // Replaces the whole set: it clears both collections and refills them from the argument in
        // order under one lock, so readers using this lock see either the old set or the new one,
        // never a mix. The argument is only read, so later changes to the caller's list do not
        // reach the cache. An empty argument leaves the set empty.
        synchronized(citiesWithBP2) {
            citiesWithBP2.clear()
            citiesWithBP2Map.clear()
            for(c in city) {
                citiesWithBP2.add(c)
                // Duplicate scores in the argument leave the last such entry in the map.
                citiesWithBP2Map[c.score] = c
            }
        }
    }

    fun getCitiesWithBP2(): List<app.account.Rating> {
        var res = mutableListOf<app.account.Rating>()
        synchronized(citiesWithBP2) {
            res.addAll(citiesWithBP2)
        }
        return res
    }

    fun saveCitiesWithBP2() {
        synchronized(citiesWithBP2) {
            // Saves the second city set's list and map together under its lock.
            ParameterUtil.saveObjectToFile(citiesWithBP2, cityWithBP2FileName)
            ParameterUtil.saveObjectToFile(citiesWithBP2Map , cityWithBPMap2FileName)
        }
    }

    fun getCityWithBP2(id: Int): Rating? {
        var res:Rating? = null
        synchronized(citiesWithBP2) {
            // Score-keyed lookup in the second set, independent of citiesWithBP.
            res = citiesWithBP2Map[id]
        }
        return res
    }

    fun findCityById(id: Int): Rating? {
        var res:Rating? = null
        // Scans citiesWithBP linearly, comparing rank rather than the score used as the map key,
        // so the same number can give different results here and in getCityWithBP. The res == null
        // check keeps the first match, though the loop still visits every element. Returns null
        // when nothing matches or the list is empty.
        synchronized(citiesWithBP) {
            for (c in citiesWithBP) {
                val r = c.rank
                if (res == null && c.rank == id)
                    res = c
            }
        }
        return res
    }

    // Knowledges
    fun addKnowledge(item: UserAccount) {
        synchronized(knowledges) {
            // No map to keep in step, so duplicate knowledges simply accumulate in the list.
            knowledges.add(item)
        }
    }

    fun clearKnowledges() {
        synchronized(knowledges) {
            // Clears only the in-memory list; the knowledge file keeps its contents until
            // saveKnowledges runs.
            knowledges.clear()
        }
    }

    fun getKnowledges(): List<app.account.UserAccount> {
        var res = mutableListOf<app.account.UserAccount>()
        synchronized(knowledges) {
            res.addAll(knowledges)
        }
        return res
    }

    fun saveKnowledges() {
        synchronized(knowledges) {
            // Writes a single file, since knowledges have no companion map.
            ParameterUtil.saveObjectToFile(knowledges, knowledgeFileName)
        }
    }

    // ApplicationStates
    fun addApplicationState(item: UserAccount) {
        synchronized(applicationStates) {
            applicationStates.add(item)
            // Same Int parsing as qualifications: null names are skipped, and non-numeric names
            // throw after the list add.
            if(item.name != null) applicationStateMap[item.name!!.toInt()] = item
        }
    }

    fun clearApplicationStates() {
        synchronized(applicationStates) {
            applicationStates.clear()
            applicationStateMap.clear()
        }
    }

    fun saveApplicationStates() {
        synchronized(applicationStates) {
            // Saves list and map together under the application state lock.
            ParameterUtil.saveObjectToFile(applicationStates, applicationStateFileName)
            ParameterUtil.saveObjectToFile(applicationStateMap, applicationStateMapFileName)
        }
    }

    fun getApplicationState(id: Int): UserAccount? {
        var res:UserAccount? = null
        synchronized(applicationStates) {
            // Returns the state indexed under this parsed Int, or null.
            res = applicationStateMap[id]
        }
        return res
    }

    // SalaryBonusSearches
    fun addSalaryBonusSearch(item: UserAccount) {
        synchronized(salaryBonusSearches) {
            salaryBonusSearches.add(item)
            // Parses the name to an Int key, as the other numeric categories do.
            if(item.name != null) salaryBonusSearchMap[item.name!!.toInt()] = item
        }
    }

    fun clearSalaryBonusSearches() {
        synchronized(salaryBonusSearches) {
            salaryBonusSearches.clear()
            salaryBonusSearchMap.clear()
        }
    }

    fun getSalaryBonusSearches(): List<app.account.UserAccount> {
        var res = mutableListOf<app.account.UserAccount>()
        synchronized(salaryBonusSearches) {
            res.addAll(salaryBonusSearches)
        }
        return res
    }

    fun saveSalaryBonusSearches() {
        synchronized(salaryBonusSearches) {
            ParameterUtil.saveObjectToFile(salaryBonusSearches, salaryBonusSearchFileName)
            ParameterUtil.saveObjectToFile(salaryBonusSearchMap, salaryBonusSearchMapFileName)
        }
    }

    fun getSalaryBonusSearch(id: Int): UserAccount? {
        var res:UserAccount? = null
        synchronized(salaryBonusSearches) {
            // Null for any id not produced by a parsed name.
            res = salaryBonusSearchMap[id]
        }
        return res
    }

    // WorkScheduleSearches
    fun addWorkScheduleSearch(item: UserAccount) {
        synchronized(workScheduleSearches) {
            workScheduleSearches.add(item)
            // The string key is taken as is, so "05" and "5" stay distinct here, unlike in the
            // Int-keyed categories.
            if(item.name != null) workScheduleSearchMap[item.name!!] = item
        }
    }

    fun clearWorkScheduleSearches() {
        synchronized(workScheduleSearches) {
            workScheduleSearches.clear()
            workScheduleSearchMap.clear()
        }
    }

    fun getWorkScheduleSearches(): List<app.account.UserAccount> {
        var res = mutableListOf<app.account.UserAccount>()
        synchronized(workScheduleSearches) {
            res.addAll(workScheduleSearches)
        }
        return res
    }

    fun saveWorkScheduleSearches() {
        synchronized(workScheduleSearches) {
            ParameterUtil.saveObjectToFile(workScheduleSearches, workScheduleSearchFileName)
            ParameterUtil.saveObjectToFile(workScheduleSearchMap, workScheduleSearchMapFileName)
        }
    }

    fun getWorkScheduleSearch(id: String): UserAccount? {
        var res: UserAccount? = null
        synchronized(workScheduleSearches) {
            // Exact, case-sensitive string lookup.
            res = workScheduleSearchMap[id]
        }
        return res
    }

    // CvLangs
    fun addCvLang(item: UserAccount) {
        synchronized(cvLangs) {
            cvLangs.add(item)
            // Unlike addLang, a null name is skipped here rather than causing an exception, so the
            // item lands only in the list.
            if(item.name != null) cvLangMap[item.name!!] = item
        }
    }

    fun clearCvLangs() {
        synchronized(cvLangs) {
            cvLangs.clear()
            cvLangMap.clear()
        }
    }

    fun getCvLangs(): List<app.account.UserAccount> {
        var res = mutableListOf<app.account.UserAccount>()
        synchronized(cvLangs) {
            res.addAll(cvLangs)
        }
        return res
    }

    fun saveCvLangs() {
        synchronized(cvLangs) {
            ParameterUtil.saveObjectToFile(cvLangs, cvLangFileName)
            ParameterUtil.saveObjectToFile(cvLangMap, cvLangMapFileName)
        }
    }

    fun getCvLang(id: String): UserAccount? {
        var res:UserAccount? = null
        synchronized(cvLangs) {
            // Returns null when no CV language was indexed under this exact string.
            res = cvLangMap[id]
        }
        return res
    }

    // Categories
    fun addCategory(item: UserAccount) {
        synchronized(categories) {
            categories.add(item)
            // Name-keyed without parsing; a repeated name keeps both list entries and points the
            // map at the latest one.
            if(item.name != null) categoryMap[item.name!!] = item
        }
    }

    fun clearCategories() {
        synchronized(categories) {
            categories.clear()
            categoryMap.clear()
        }
    }

    fun getCategories(): List<app.account.UserAccount> {
        var res = mutableListOf<app.account.UserAccount>()
        synchronized(categories) {
            res.addAll(categories)
        }
        return res
    }

    fun saveCategories() {
        synchronized(categories) {
            ParameterUtil.saveObjectToFile(categories, categoryFileName)
            ParameterUtil.saveObjectToFile(categoryMap, categoryMapFileName)
        }
    }

    fun getCategory(id: String): UserAccount? {
        var res:UserAccount? = null
        synchronized(categories) {
            // Exact string match on the stored category name.
            res = categoryMap[id]
        }
        return res
    }

    fun getSectorsByMainSectorName(mainSector: String): List<TitledAccount> {
        var res = mutableListOf<TitledAccount>()
        // Filters under the sector lock and keeps list order. Sectors with a null title never
        // match, and no match gives a new empty list. For example, titles "IT", "it" and null,
        // with the argument "It", return the first two.
        synchronized(sectors) {
            for (s in sectors) {
                if (s.title != null && s.title!!.equals(mainSector, true)) res.add(s)
            }
        }
        return res
    }

    fun getSectorsOfMainSector(mainSector: PrefixedAccount): List<TitledAccount> {
        var res = mutableListOf<TitledAccount>()
        // Same case-insensitive title filter, but compared against the passed main sector's
        // unprefixed value. Only the sectors lock is taken, since the main sector object is
        // supplied by the caller rather than read from mainSectors.
        synchronized(sectors) {
            for (s in sectors) {
                if (s.title != null && s.title!!.equals(mainSector.unprefixed, true)) res.add(s)
            }
        }
        return res
    }

}
