/*
 * Holds the settings of a saved search alert as a serializable bag of fields, most of it filled by
 * fromFilter from a SearchFilter. fromFilter copies each id string of the filter through
 * EmailValidator.parseIds into a list field, turns an "ms"-prefixed sector value into sector names
 * taken from ParameterCache, and reads the rating from the logged-in account's share settings
 * through UserSession. The title is built from the keyword and today's date. The companion also
 * exposes fixed month and hour bounds and the default type.
 */
package app.notification

import android.text.TextUtils
import app.account.ParameterCache
import app.account.ShareSettings
import app.account.TitledAccount
import app.search.SearchFilter
import app.settings.UserSession
import app.util.EmailValidator
import java.io.Serializable
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar

class MailQuery : Serializable {
    var title: String? = null
    var platform: String? = null
    var type = 0
    var count = 0
    var keyword: String? = null
    var subtitle: String? = null
    var categories: List<*>? = null
    var tags: List<*>? = null
    var regions: List<*>? = null
    var brands: List<*>? = null
    var keywords: List<*>? = null
    var languages: List<*>? = null
    var sizes: List<*>? = null
    var excludes: List<*>? = null
    var enabled = false
    var options: List<*>? = null
    var sorted = false
    var sellers: List<*>? = null
    var stores: List<*>? = null
    var rating = 0
    var url: String? = null
    var offset: Int = 0
    var limit: Int? = null

    var total = 0

    var onSale = false
    var featured = false
    var archived = false

    val isFeaturedOrArchived: Boolean
        get() = featured || archived

    var name: String? = null
    var pageIndex = 0
    var published: Boolean = false
    var deleted: Boolean = false
    var pageSize = 0

    companion object {
        private const val MIN_MONTH = 1
        private const val MAX_MONTH = 12
        private const val MAX_HOUR = 24
        /**
         * Fills a new query from the filter and sets fixed values: offset 0, platform "android",
         * an empty subtitle, url null and sorted false. The list fields take their values from
         * filter fields with other names, so this mapping is the only link between the two.
         */
        fun fromFilter(type: Int, filter: SearchFilter, deleted: Boolean): MailQuery {
            val result = MailQuery()
            var kw: String? = filter.keyword
            // An empty keyword becomes "", so title is never null below; "nurse" gives "nurse, "
            // plus the date, while an empty keyword gives a title that starts with a space.
            if (TextUtils.isEmpty(kw)) kw = ""
            val format: DateFormat = SimpleDateFormat("yyyy. MM. dd.")
            var title: String? = kw
            if (null != title && title.length > 0) title += ","
            title += " " + format.format(Calendar.getInstance().time)
            result.offset = 0
            result.platform = "android"
            result.type = type
            result.title = title
            result.keyword = filter.keyword
            result.subtitle = ""
            result.categories = EmailValidator.parseIds(filter.locationIds)
            result.tags = EmailValidator.parseIds(filter.qualificationId)
            result.regions = EmailValidator.parseIds(filter.experienceId)
            result.brands = EmailValidator.parseIds(filter.classificationTypeIds)
            result.keywords = EmailValidator.parseIds(filter.employerIds)
            // When sectorIds is empty, languages stays null instead of going through parseIds as
            // the other lists do.
            if (!TextUtils.isEmpty(filter.sectorIds)) {
                val sb = StringBuilder()
                var sectorIds: String? = filter.sectorIds
                // "ms" prefix: the rest is a sector title, replaced by the ids of matching sectors
                if (null != sectorIds && sectorIds!!.startsWith("ms")) {
                    sectorIds = sectorIds.substring(2)
                    val languages: List<TitledAccount> =
                        ParameterCache.getSectors()
                    // Matches titles case-insensitively and joins the names of all matches with
                    // commas; with no match, sectorIds ends up as "" before parseIds.
                    for (item in languages) {
                        if (item.title!!.equals(
                                other = sectorIds,
                                ignoreCase = true
                            )
                        ) {
                            if (sb.length > 0) sb.append(",")
                            sb.append(item.name)
                        }
                    }
                    sectorIds = sb.toString()
                }
                result.languages = EmailValidator.parseIds(sectorIds)
            }
            result.sizes = EmailValidator.parseIds(filter.languageIds)
            result.excludes = EmailValidator.parseIds(filter.languageLevelIds)
            result.enabled = filter.noLanguageKnowledge
            result.options = EmailValidator.parseIds(filter.postalCodes)
            result.sellers = EmailValidator.parseIds(filter.salaryBonusIds)
            result.stores = EmailValidator.parseIds(filter.workScheduleIds)
            result.sorted = false
            // Rating stays 0 unless the user is logged in and has share settings.
            var rating = 0
            val session = UserSession.Companion.getAccount()
            if (session.isLoggedIn) {
                val settings: ShareSettings? = session.getShareSettings()
                if (null != settings) rating = settings.rating
            }
            result.rating = rating
            result.url = null
            // Sort direction, sort type, recentOnly and ageLimit are kept in published, pageIndex,
            // onSale and total; a null ageLimit becomes 0.
            result.published = filter.isSortDescending
            result.pageIndex = filter.sortType
            result.onSale = filter.recentOnly
            result.total = filter.ageLimit ?: 0
            result.deleted = deleted
            return result
        }

        /**
         * These getters return the private constants 1, 12 and 24, so callers read the bounds
         * without reaching the constants themselves.
         */
        val minMonth: Int
            get() = MIN_MONTH

        val maxMonth: Int
            get() = MAX_MONTH

        val maxHour: Int
            get() = MAX_HOUR

        /** The frequency of an alert made in one tap: daily, as the edit screen's default. */
        @JvmStatic
        fun getDefaultType(): Int = MIN_MONTH
    }
}
