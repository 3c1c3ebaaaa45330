/*
 * Holds one serializable resume entry with paging counters and dates kept as strings. It turns the
 * start date into a dotted display form through two formatters that every instance shares.
 */
package app.candidate

import java.io.Serializable
import java.text.SimpleDateFormat

class ResumeEntity : Serializable {

    var sequence = 0

    var total = 0

    var pageSize = 0

    var pageIndex = 0

    var startDate: String? = null

    var endDate: String? = null

    var company: String? = null

    var position: String? = null

    var description: String? = null

    var current = false

    var skills: List<String> = emptyList()

    // Start date reformatted for display, or the raw value when it cannot be parsed
    fun getFormattedStartDate(): String? {
        // Parses with the pattern yyyy-MM-dd hh:mm:ss and prints with yyyy.MM.dd., so 2020-03-15
        // 10:00:00 becomes 2020.03.15. and the time of day is dropped.
        return try {
            DATE_FORMAT.format(DATE_TIME_FORMAT.parse(startDate))
        } catch (ex: Exception) {
            startDate
        }
    }

    companion object {
        private val DATE_TIME_FORMAT: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
        private val DATE_FORMAT: SimpleDateFormat = SimpleDateFormat("yyyy.MM.dd.")
    }
}
