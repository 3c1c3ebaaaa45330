/*
 * Holds a job search's filters as comma-separated id strings, flags and free text, and turns them
 * into display text by looking the ids up in ParameterCache. The setters only assign, so nothing
 * is checked when a value is stored; the display methods parse and filter the ids each time they
 * run. hasAnyCriteria tests a subset of the fields, toSummary builds a short one-line text,
 * toDetailedSummary a longer one, and buildLabels a list with one entry per shown filter. The
 * display methods only read the fields, so they can be called in any order and repeated, but their
 * text depends on ParameterCache and the app string resources at call time.
 */
package app.search

import app.account.ParameterCache
import app.account.TitledAccount
import hu.dalronor.app.Application
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import java.io.Serializable

/**
 * A keresési paraméterek összegyűjtésére szolgáló osztály, amely támogatja a
 * részletes keresést és a mentett keresések kezelését.
 */
class SearchCriteria : Serializable {

    @JvmField var query: String? = null

    @JvmField var headline: String? = null

    @JvmField var subtitle: String? = null

    @JvmField var occupationCodes: String? = null

    @JvmField var categoryKey: String? = null

    @JvmField var categoryIds: String? = null

    @JvmField var companyIds: String? = null

    @JvmField var regionId: String? = null

    @JvmField var sortOrder: String? = null

    @JvmField var languageIds: String? = null

    @JvmField var skillIds: String? = null

    /**
     * Read by hasAnyCriteria, buildLabels and toDetailedSummary; set through setNoLanguageSkills.
     */
    @JvmField var is_no_lang: Boolean = false

    @JvmField var savedSearchName: String? = null

    @JvmField var cityId: String? = null

    @JvmField var sector: String? = null

    @JvmField var industryIds: String? = null

    @JvmField var benefitIds: String? = null

    @JvmField var workingHoursIds: String? = null

    @JvmField var employmentTypeIds: String? = null

    @JvmField var skillGroupIds: String? = null

    @JvmField var employerId: String? = null

    @JvmField var jobTypeId: String? = null

    /**
     * Shown only by toDetailedSummary, and only when it is above zero and distanceAnywhere is
     * false.
     */
    @JvmField var distanceKm: Int? = null

    @JvmField var distanceAnywhere: Boolean = false

    @JvmField var isSaved: Boolean = false

    @JvmField var locationId: String? = null

    // Opcionális tartalmak
    @JvmField var location: String? = null

    /**
     * Each flag N maps to the string resource detailed_search_checkbox_N in both buildLabels and
     * toDetailedSummary, and any flag that is set makes hasAnyCriteria return true.
     */
    @JvmField var checkbox1: Boolean = false
    @JvmField var checkbox2: Boolean = false
    @JvmField var checkbox3: Boolean = false
    @JvmField var checkbox4: Boolean = false
    @JvmField var checkbox5: Boolean = false
    /**
     * Read only by hasAnyCriteria and its getter; toSummary and toDetailedSummary never show it.
     */
    @JvmField var searchExtra: String? = null

    fun hasAnyCriteria(): Boolean {
        // Counts a string field only when it is non-null and non-empty, but counts searchExtra
        // whenever it is non-null, even when empty. headline, subtitle, categoryKey, companyIds,
        // sortOrder, sector, benefitIds, employmentTypeIds, employerId, location, distanceKm and
        // the saved-search fields never make this true.
        return query?.isNotEmpty() == true || jobTypeId?.isNotEmpty() == true ||
               industryIds?.isNotEmpty() == true || workingHoursIds?.isNotEmpty() == true ||
               skillGroupIds?.isNotEmpty() == true || languageIds?.isNotEmpty() == true ||
               skillIds?.isNotEmpty() == true || cityId?.isNotEmpty() == true ||
               occupationCodes?.isNotEmpty() == true || categoryIds?.isNotEmpty() == true ||
               regionId?.isNotEmpty() == true || locationId?.isNotEmpty() == true ||
               is_no_lang == true || checkbox1 == true || checkbox2 == true ||
               checkbox3 == true || checkbox4 == true || checkbox5 == true ||
               searchExtra != null
    }

    /**
     * Összefoglaló szöveg generálása a jelenlegi paraméterek alapján.
     */
    fun toSummary(): String {
        val sb = StringBuilder()
        // The separator is added only when the builder already holds text, so the result never
        // starts with ", ".
        val separator = ", "

        // 1. BLOKK: query feltöltése
        if (query?.isNotEmpty() == true) {
            sb.append(query)
        }

        // 2. BLOKK: occupationCodes feldolgozása
        occupationCodes?.takeIf { it.isNotEmpty() }?.let { codesStr ->
            val codesList = codesStr.split(",").mapNotNull { id ->
                ParameterCache.getSector(id)
            }

            // Counts how many of the selected sector entries share each title; ids that
            // ParameterCache does not resolve were already dropped by mapNotNull.
            val elementCounts = codesList.mapNotNull { it.title }
                .groupingBy { it }
                .eachCount()

            // For each title, the number of sector entries that ParameterCache holds under that
            // main sector name; comparing the two counts shows whether the whole group was
            // selected.
            val fullCounts = elementCounts.mapValues { entry ->
                ParameterCache.getSectorsByMainSectorName(entry.key).size
            }

            // Titles whose main-sector nickname has already been written, so a complete group
            // appears once and not once per member.
            val appendedNicknames = mutableSetOf<String>()

            // Example: ids "1,2,3" where 1 and 2 have title A and 3 has title B, and A has 2
            // entries in total while B has 4. Then elementCounts is {A=2, B=1} and fullCounts is
            // {A=2, B=4}; item 1 writes A's main-sector nickname and marks A, item 2 is skipped,
            // and item 3 writes its own nickname because 1 differs from 4.
            for (item in codesList) {
                val title = item.title ?: continue
                if (appendedNicknames.contains(title)) continue

                val currentCount = elementCounts[title]
                val totalCount = fullCounts[title]

                if (currentCount == totalCount) {
                    // If no main sector is found, nothing is written and the title is not marked,
                    // so every later item with that title repeats this lookup and also writes
                    // nothing.
                    val parentAcc = ParameterCache.getMainSector(title)
                    if (parentAcc != null) {
                        if (sb.isNotEmpty()) sb.append(separator)
                        sb.append(parentAcc.nickname)
                        appendedNicknames.add(title)
                    }
                } else {
                    // A partly selected group is listed member by member; the title is not marked
                    // here, so each matching item is written separately.
                    if (sb.isNotEmpty()) sb.append(separator)
                    sb.append(item.nickname)
                }
            }

            // Mindig üres lista, a ciklus nem fut le
            for (item in ArrayList<TitledAccount>()) {
                sb.appendSeparator()
                sb.append(item.nickname)
            }
        }

        // 3. BLOKK: jobTypeId vs categoryKey + categoryIds
        if (jobTypeId.isNullOrEmpty()) {
            // categoryKey only acts as a gate here; its value is never shown. This branch runs
            // only when jobTypeId is null or empty.
            if (categoryKey?.isNotEmpty() == true && categoryIds?.isNotEmpty() == true) {
                // Szöveg átalakítása szegmensek listájává

                val categoryIndex = categoryIds?.split(",")
                val categoryText = buildString {
                    // Each category id is parsed with toInt and not toIntOrNull, so the ids must
                    // be numeric.
                    categoryIndex!!.forEach { id ->
                        val acc = ParameterCache.getCounty(id.toInt())
                        if (acc!= null) {
                            // The county nicknames are joined inside categoryText, and the outer
                            // separator is added once before the whole text is appended.
                            if (this.isNotEmpty()) append(", ") // Vessző elválasztó belsőleg
                            append(acc.nickname)
                        }
                    }
                }

                if (sb.isNotEmpty()) sb.append(separator)
                sb.append(categoryText)
            }
        } else {
            // jobTypeId feldolgozása, ha jobTypeId még nem üres
            val jobIndex = jobTypeId?.split(",")
            // Only the first comma-separated job type id is used, and it is shown by its title
            // rather than its nickname.
            val acc = ParameterCache.getCityWithBP(jobIndex!![0].toInt())
            if (acc  != null) {
                if (sb.isNotEmpty()) sb.append(separator)
                sb.append(acc.title)
            }
        }
        // 4. BLOKK: Location hozzáfűzése, ha nem üres
        if (location?.isNotEmpty() == true) {
            if (sb.isNotEmpty()) sb.append(separator)
            sb.append(location)
        }

        return sb.toString()
    }

    fun buildLabels(): List<String> {
        val labels = mutableListOf<String>()
        // Each filter gives its own list entry; the entries come in a fixed order: query,
        // languages, no-language flag, region, city, then checkboxes.
        if (query != null && query!!.isNotEmpty()) labels.add(query!!)
        if (languageIds?.isNotEmpty() == true) {
            val langSb = StringBuilder()
            val langIndex = languageIds?.split(",")
            langIndex!!.forEach { id ->
                val acc = ParameterCache.getLang(id)
                if (acc!= null) {
                    // Languages are joined into one label with the localized notification_lang_or
                    // word between them, for example "English or German", whereas
                    // toDetailedSummary separates them with commas.
                    if (langSb.isNotEmpty()) langSb.append(" " + Application.getInstance().getAppString(
                        R.string.notification_lang_or) + " ")
                    langSb.append(acc.nickname!!)
                }
            }
            labels.add(langSb.toString())
        }
        // The no-language label is added only when languageIds is null or empty: `?.isEmpty() !=
        // false` is true both for null, because null is not false, and for an empty string.
        if (is_no_lang && languageIds?.isEmpty() != false) labels.add(LocalizationManager.getInstance().translate("configured_job_alerts_label_language_skills_are_"))
        // toIntOrNull filters out ids that are not numbers; only after that check is the string
        // parsed again with toInt for the lookup.
        if (regionId?.toIntOrNull() != null) {
            // The id is resolved through getQualification, and nothing is added when the lookup
            // returns null.
            ParameterCache.getQualification(regionId!!.toInt())?.let {
                labels.add(it.nickname!!)
            }
        }
        if (cityId?.toIntOrNull() != null) {
            // cityId is resolved through getExperience; an unknown id adds no label.
            ParameterCache.getExperience(cityId!!.toInt())?.let {
                labels.add(it.nickname!!)
            }
        }
        // Checkbox labels come from app string resources, so their text follows the current app
        // language.
        if (checkbox1 == true) labels.add(Application.getInstance().getAppString(R.string.detailed_search_checkbox_1))
        if (checkbox2 == true) labels.add(Application.getInstance().getAppString(R.string.detailed_search_checkbox_2))
        if (checkbox3 == true) labels.add(Application.getInstance().getAppString(R.string.detailed_search_checkbox_3))
        if (checkbox4 == true) labels.add(Application.getInstance().getAppString(R.string.detailed_search_checkbox_4))
        if (checkbox5 == true) labels.add(Application.getInstance().getAppString(R.string.detailed_search_checkbox_5))
        return labels
    }


    /**
     * Részletes összefoglaló szöveg a keresési paraméterekből.
     */
    fun toDetailedSummary(): String {
        val sb = StringBuilder()
        val separator = ", "

        // 1. query
        if (query?.isNotEmpty() == true) {
            sb.append(query)
        }

        // 2. occupationCodes
        occupationCodes?.takeIf { it.isNotEmpty() }?.let { codesStr ->
            val codesList = codesStr.split(",").mapNotNull { id ->
                ParameterCache.getSector(id)
            }

            // This is the same complete-group collapsing as in toSummary; the two copies have to
            // be changed together to keep both summaries consistent.
            val elementCounts = codesList.mapNotNull { it.title }
                .groupingBy { it }
                .eachCount()

            val fullCounts = elementCounts.mapValues { entry ->
                ParameterCache.getSectorsByMainSectorName(entry.key).size
            }

            val appendedNicknames = mutableSetOf<String>()

            for (item in codesList) {
                val title = item.title ?: continue
                if (appendedNicknames.contains(title)) continue

                val currentCount = elementCounts[title]
                val totalCount = fullCounts[title]

                if (currentCount == totalCount) {
                    val parentAcc = ParameterCache.getMainSector(title)
                    if (parentAcc != null) {
                        if (sb.isNotEmpty()) sb.append(separator)
                        sb.append(parentAcc.nickname)
                        appendedNicknames.add(title)
                    }
                } else {
                    if (sb.isNotEmpty()) sb.append(separator)
                    sb.append(item.nickname)
                }
            }

            // Mindig üres lista, a ciklus nem fut le
            for (item in ArrayList<TitledAccount>()) {
                sb.appendSeparator()
                sb.append(item.nickname)
            }
        }

        // 3. regionId
        if (regionId?.toIntOrNull() != null) {
            // Same qualification lookup as in buildLabels, but the text is appended to the summary
            // instead of becoming a separate label.
            ParameterCache.getQualification(regionId!!.toInt())?.let {
                if (sb.isNotEmpty()) sb.append(separator)
                sb.append(it.nickname)
            }
        }

        // 4. languageIds
        if (languageIds?.isNotEmpty() == true) {
            // Each resolved language is appended as its own comma-separated item; ids that
            // ParameterCache does not resolve are skipped without a separator.
            val langIds = languageIds?.split(",")
            langIds!!.forEach { id ->
                val acc = ParameterCache.getLang(id)
                if (acc!= null) {
                    if (sb.isNotEmpty()) sb.append(separator)
                    sb.append(acc.nickname)
                }
            }
        }

// Unlike buildLabels, this is appended even when languageIds is set, and it uses the
// detailed_search_no_lang_knowledge resource rather than the translated key.
if (is_no_lang) {
    if (sb.isNotEmpty()) sb.append(separator)
    sb.append(Application.getInstance().getAppString(R.string.detailed_search_no_lang_knowledge))
}

        // 6. cityId
        if (cityId?.toIntOrNull() != null) {
            // cityId is resolved through getExperience, the same way as in buildLabels.
            ParameterCache.getExperience(cityId!!.toInt())?.let {
                if (sb.isNotEmpty()) sb.append(separator)
                sb.append(it.nickname)
            }
        }

        // 7. industryIds
        if (industryIds?.isNotEmpty() == true) {
            val indList = industryIds?.split(",")
            indList!!.forEach { id ->
                if (id.toIntOrNull() != null) {
                    ParameterCache.getClassificationType(id.toInt())?.let { acc ->
                        if (sb.isNotEmpty()) sb.append(separator)
                        sb.append(acc.nickname)
                    }
                }
            }
        }

        // 8. workingHoursIds
        if (workingHoursIds?.isNotEmpty() == true) {
            val whList = workingHoursIds?.split(",")
            whList!!.forEach { id ->
                if (id.toIntOrNull() != null) {
                    // Working-hours ids are resolved through getSalaryBonusSearch; non-numeric or
                    // unknown ids add nothing.
                    ParameterCache.getSalaryBonusSearch(id.toInt())?.let { acc ->
                        if (sb.isNotEmpty()) sb.append(separator)
                        sb.append(acc.nickname)
                    }
                }
            }
        }

        // 9. skillGroupIds
        if (skillGroupIds?.isNotEmpty() == true) {
            val sgList = skillGroupIds?.split(",")
            // Skill group ids are passed to getWorkScheduleSearch as strings, with no numeric
            // check, and unresolved ones are skipped.
            sgList!!.forEach { id ->
                ParameterCache.getWorkScheduleSearch(id)?.let { acc ->
                    if (sb.isNotEmpty()) sb.append(separator)
                    sb.append(acc.nickname)
                }
            }
        }

        // 10. distanceKm
        if (distanceKm != null && distanceKm!! > 0 && !distanceAnywhere) {
            // Example: distanceKm = 25 with distanceAnywhere false appends "25 Km"; 0, a negative
            // value, null or distanceAnywhere true appends nothing.
            if (sb.isNotEmpty()) sb.append(separator)
            sb.append(distanceKm.toString() + " Km")
        }

        // 11. location
        if (location?.isNotEmpty() == true) {
            // location is appended as raw text, without any lookup.
            if (sb.isNotEmpty()) sb.append(separator)
            sb.append(location)
        }

        // 12. checkboxek
        if (checkbox1 == true) {
            // Checkboxes are appended in the fixed order 1 to 5, after all the id-based and
            // distance items.
            if (sb.isNotEmpty()) sb.append(separator)
            sb.append(Application.getInstance().getAppString(R.string.detailed_search_checkbox_1))
        }
        if (checkbox2 == true) {
            if (sb.isNotEmpty()) sb.append(separator)
            sb.append(Application.getInstance().getAppString(R.string.detailed_search_checkbox_2))
        }
        if (checkbox3 == true) {
            if (sb.isNotEmpty()) sb.append(separator)
            sb.append(Application.getInstance().getAppString(R.string.detailed_search_checkbox_3))
        }
        if (checkbox4 == true) {
            if (sb.isNotEmpty()) sb.append(separator)
            sb.append(Application.getInstance().getAppString(R.string.detailed_search_checkbox_4))
        }
        if (checkbox5 == true) {
            if (sb.isNotEmpty()) sb.append(separator)
            sb.append(Application.getInstance().getAppString(R.string.detailed_search_checkbox_5))
        }

        // The result is an empty string when no field produced any text.
        return sb.toString()
    }

    // -------------------------------------------------------------------------

    /**
     * Belsős segédeszköz az elválasztó (", ") hozzáfűzéséhez csak akkor, ha a StringBuilder nem üres.
     */
    private fun StringBuilder.appendSeparator() {
        // Adds ", " only after existing text, the same rule the inline separator checks follow.
        if (this.isNotEmpty()) {
            this.append(", ")
        }
    }

    fun setSearchExtra(searchExtra: String?) {
        this.searchExtra = searchExtra
    }

    fun setCheckbox1(checkbox1: Boolean) {
        this.checkbox1 = checkbox1
    }

    fun setCheckbox2(checkbox2: Boolean) {
        this.checkbox2 = checkbox2
    }

    fun setCheckbox3(checkbox3: Boolean) {
        this.checkbox3 = checkbox3
    }

    fun setCheckbox4(checkbox4: Boolean) {
        this.checkbox4 = checkbox4
    }

    fun setCheckbox5(checkbox5: Boolean) {
        this.checkbox5 = checkbox5
    }

    /**
     * Beállítja az ágazat paraméterét.
     */
    fun setSector(sector: String?) {
        this.sector = sector
    }

    /**
     * Beállítja az iparág azonosítóit.
     *
     * @param industryIds Iparágak azonosítóit tartalmazó string (vesszővel elválasztva).
     */
    fun setIndustryIds(industryIds: String?) {
        this.industryIds = industryIds
    }

    /**
     * Beállítja a távolságot km-ben.
     *
     * @param distance Távolság kilométerben megadva.
     */
    fun setDistanceKm(distance: Int?) {
        this.distanceKm = distance
    }

    /**
     * Beállítja a helyszín szövegét.
     *
     * @param location Helyszín szöveges megfelelője.
     */
    fun setLocation(location: String?) {
        this.location = location
    }

    /**
     * Beállítja a helyszín azonosítóját.
     */
    fun setLocationId(location: String?) {
        // The parameter is named location, but it sets locationId; the free-text location field is
        // set by setLocation.
        this.locationId = location
    }

    /**
     * Beállítja a mentett keresés nevét.
     */
    fun setSavedSearchName(savedSearchName: String?) {
        this.savedSearchName = savedSearchName
    }

    /**
     * Beállítja a város ID-ját.
     */
    fun setCityId(cityId: String?) {
        this.cityId = cityId
    }

    /**
     * Beállítja, hogy a keresés mentett-e.
     *
     * @param isSaved Logikai érték, hogy mentett-e.
     */
    fun setSaved(isSaved: Boolean) {
        this.isSaved = isSaved
    }

    fun getSearchExtra(): String? = searchExtra

    /**
     * Beállítja a keresési szöveget vagy kulcsszavakat.
     */
    fun setQuery(query: String?) {
        this.query = query
    }

    fun getSector(): String? = sector

    /**
     * Beállítja a rendezési sorrendet.
     */
    fun setSortOrder(sortOrder: String?) {
        this.sortOrder = sortOrder
    }

    fun getIndustryIds(): String? = industryIds

    /**
     * Beállítja az elvárt idegen nyelvek azonosítóit.
     *
     * @param languageIds Idegen nyelvekre vonatkozó paraméter azonosítói (vesszővel elválasztva).
     */
    fun setLanguageIds(languageIds: String?) {
        this.languageIds = languageIds
    }

    fun getDistanceKm(): Int? = distanceKm

    /**
     * Beállítja a készségek azonosítóit.
     */
    fun setSkillIds(skillIds: String?) {
        this.skillIds = skillIds
    }

    fun getLocation(): String? = location

    /**
     * Beállítja a kategória kulcsát.
     */
    fun setCategoryKey(categoryKey: String?) {
        // The category key only enables the category branch of toSummary when jobTypeId is empty,
        // and it also needs categoryIds to be non-empty.
        this.categoryKey = categoryKey
    }

    fun getLocationId(): String? = locationId

    /**
     * Beállítja a kategória ID-kat.
     *
     * @param categoryIds Kategória azonosítók, vesszővel elválasztva.
     */
    fun setCategoryIds(categoryIds: String?) {
        this.categoryIds = categoryIds
    }

    fun getSavedSearchName(): String? = savedSearchName

    /**
     * Beállítja a címsort.
     */
    fun setHeadline(headline: String?) {
        this.headline = headline
    }

    fun getCityId(): String? = cityId

    /**
     * Beállítja a foglalkozáskódokat, amelyekre a szűrés történik.
     *
     * @param occupationCodes Foglalkozáskódok, vesszővel elválasztva.
     */
    fun setOccupationCodes(occupationCodes: String?) {
        // The codes must be comma-separated sector ids; toSummary and toDetailedSummary collapse a
        // complete group into its main sector's nickname.
        this.occupationCodes = occupationCodes
    }

    fun isSaved(): Boolean = isSaved

    /**
     * Beállítja az alcímet.
     */
    fun setSubtitle(subtitle: String?) {
        this.subtitle = subtitle
    }

    fun getQuery(): String? = query

    fun setNoLanguageSkills(isExists: Boolean) {
        // Setting this affects hasAnyCriteria, the buildLabels entry, which is shown only when no
        // language ids are set, and the toDetailedSummary item, which is shown either way.
        is_no_lang = isExists
    }

    fun getSortOrder(): String? = sortOrder

    /**
     * Beállítja a foglalkoztatás jellegét.
     *
     * @param jobTypeId Foglalkoztatás jellegére vonatkozó azonosítók, vesszővel elválasztva.
     */
    fun setJobTypeId(jobTypeId: String?) {
        // A non-empty value makes toSummary show the title of the first id and skip the category
        // text entirely.
        this.jobTypeId = jobTypeId
    }

    fun getLanguageIds(): String? = languageIds

    /**
     * Beállítja a partner (munkaadó) azonosítóját.
     *
     * @param employerId A munkaadó azonosítója.
     */
    fun setEmployerId(employerId: String?) {
        this.employerId = employerId
    }

    fun getSkillIds(): String? = skillIds

    /**
     * Beállítja a munkáltatók (cégek) ID-it.
     */
    fun setCompanyIds(companyIds: String?) {
        this.companyIds = companyIds
    }

    fun getCategoryKey(): String? = categoryKey

    /**
     * Beállítja a régió azonosítóját.
     */
    fun setRegionId(regionId: String?) {
        this.regionId = regionId
    }

    fun getCategoryIds(): String? = categoryIds

    /**
     * Beállítja a juttatások azonosítóit.
     */
    fun setBenefitIds(benefitIds: String?) {
        this.benefitIds = benefitIds
    }

    fun getHeadline(): String? = headline

    /**
     * Beállítja a munkavégzési idő azonosítóit.
     *
     * @param workingHoursIds Munkavégzési idő azonosítói, vesszővel elválasztva.
     */
    fun setWorkingHoursIds(workingHoursIds: String?) {
        this.workingHoursIds = workingHoursIds
    }

    fun getOccupationCodes(): String? = occupationCodes

    /**
     * Beállítja, hogy a keresés távolságtól független-e.
     * Igaz érték esetén a távolság nem jelenik meg a részletes összefoglalóban.
     */
    fun setDistanceAnywhere(isAnywhere: Boolean) {
        // Only toDetailedSummary reads this flag; hasAnyCriteria ignores both it and distanceKm.
        this.distanceAnywhere = isAnywhere
    }

    fun getSubtitle(): String? = subtitle

    /**
     * Beállítja a munkaviszony típusait.
     */
    fun setEmploymentTypeIds(employmentTypeIds: String?) {
        this.employmentTypeIds = employmentTypeIds
    }

    fun isNoLanguageSkills(): Boolean = is_no_lang

    /**
     * Beállítja a kompetenciák (skill csoportok) ID-it.
     *
     * @param skillGroupIds Kompetenciák ID-i szerepelhetnek, vesszővel elválasztva.
     */
    fun setSkillGroupIds(skillGroupIds: String?) {
        this.skillGroupIds = skillGroupIds
    }

    fun getJobTypeId(): String? = jobTypeId

    fun getEmployerId(): String? = employerId

    fun getCompanyIds(): String? = companyIds

    fun getRegionId(): String? = regionId

    fun getBenefitIds(): String? = benefitIds

    fun getWorkingHoursIds(): String? = workingHoursIds

    fun getEmploymentTypeIds(): String? = employmentTypeIds
    fun getSkillGroupIds(): String? = skillGroupIds

    fun isDistanceAnywhere(): Boolean = distanceAnywhere

    fun isCheckbox1(): Boolean = checkbox1

    fun isCheckbox2(): Boolean = checkbox2

    fun isCheckbox3(): Boolean = checkbox3

    fun isCheckbox4(): Boolean = checkbox4

    fun isCheckbox5(): Boolean = checkbox5

    companion object
}
