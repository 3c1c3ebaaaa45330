/*
 * Parses a premium banner's flag, count and links from a loosely typed map, using defaults for
 * absent or mistyped entries.
 */
package app.subscription

import app.util.AppUtils

data class PremiumBannerInfos(
    val ppInfoShown: Boolean,
    val count: Int,
    val statisticsUrl: String,
    val foundJobUrl: String?
) {
    companion object {
        fun parse(data: Map<String, Any?>): PremiumBannerInfos {
            val ppInfoShown = data["pp_info_showed"] as? Boolean ?: false
            // A null result from AppUtils.optInt becomes 0.
            val count = AppUtils.optInt(data, "count") ?: 0
            val statisticsUrl = data["statistics_url"] as? String ?: ""
            // Unlike statisticsUrl, a missing or non-string found_job_url stays null and does not
            // become empty.
            val foundJobUrl = data["found_job_url"] as? String
            return PremiumBannerInfos(ppInfoShown, count, statisticsUrl, foundJobUrl)
        }
    }
}
