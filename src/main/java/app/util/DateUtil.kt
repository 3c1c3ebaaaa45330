/*
 * Date helpers built on Calendar and DateUtils.isToday: relative labels for list items, day
 * comparisons against the current time, and tolerant reading of JSON date fields. formatRelative
 * relies on isYesterday and AppUtils.daysBetween, and optDate relies on AppUtils.nullString.
 */
package app.util

import android.annotation.SuppressLint
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.Log
import org.json.JSONObject
import hu.dalronor.app.LocalizationManager
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Util for date handling
 */
object DateUtil {

	private const val DATETIME_SECONDS_PATTERN = "yyyy-MM-dd HH:mm:ss"
	private const val DATETIME_PATTERN = "yyyy-MM-dd HH:mm"
	private const val DOT_DATETIME_PATTERN = "yyyy.MM.dd HH:mm"

	private const val DATE_PATTERN = "yyyy-MM-dd"
	private const val DOT_DATE_PATTERN = "yyyy.MM.dd"

	private const val TIME_PATTERN = "HH:mm"


	fun formatRelative(date: Date?): String {
		@SuppressLint("SimpleDateFormat")
		val dateFormatter = SimpleDateFormat("yyyy. MM. dd.", Locale.US)
		@SuppressLint("SimpleDateFormat")
		val timeFormatter = SimpleDateFormat(TIME_PATTERN, Locale.US)

		if (date != null) {
			val dayDiff = AppUtils.daysBetween(date.time, System.currentTimeMillis())

			when {
				// The checks run in order, so a date under an hour old wins over today. Any date
				// not in the past also has a difference below an hour and lands here.
				System.currentTimeMillis() - date.time < 60 * 60 * 1000 -> return LocalizationManager.sharedInstance.translate("list_page_date_within_1_hour")
				DateUtils.isToday(date.time) -> return "${LocalizationManager.sharedInstance.translate("list_page_date_today")} ${timeFormatter.format(date)}"
				isYesterday(date) -> return LocalizationManager.sharedInstance.translate("list_page_date_yesterday")
				// dayDiff counts whole 24-hour spans, so a date three days back gives 3 followed
				// by the translated suffix.
				dayDiff < 7 -> return "$dayDiff ${LocalizationManager.sharedInstance.translate("list_page_date_days_ago")}"
				else -> return dateFormatter.format(date)
			}
		}

		return ""
	}

	fun isBeforeThisMonth(item: Date): Boolean {
		val calendar = Calendar.getInstance()
		calendar.set(Calendar.DAY_OF_MONTH, 1)

		// The calendar moves to day 1 of this month at the current clock time. The result is true
		// only for items later than that point and not today.
		return item.time - calendar.time.time > 0 && !DateUtils.isToday(item.time)
	}

	fun isYesterday(date: Date): Boolean {
		val calendar = Calendar.getInstance()
		calendar.time = date
		// Shifting the date one day forward turns the yesterday test into an isToday test.
		calendar.add(Calendar.DATE, 1)

		return DateUtils.isToday(calendar.time.time)
	}

	fun isPastNotToday(item: Date): Boolean {
		return Calendar.getInstance().time.time - item.time > 0 && !DateUtils.isToday(item.time)
	}

	/**
	 * Gets a date from a JSONObject with a specified key
	 */
	fun optDate(json: JSONObject?, key: String): Date? {
		json?.let {
			val dateString = json.optString(key)

			// optString gives an empty string for a missing key, so an absent field returns null.
			if (TextUtils.isEmpty(dateString)) return null

			dateString?.let {
				if (AppUtils.nullString.equals(dateString, true)) return null
			}

			val dateFormatter = SimpleDateFormat(DATETIME_SECONDS_PATTERN, Locale.US)

			try {
				// The full date-time with seconds is tried first, then date-only. If both fail,
				// the error is logged and null is returned.
				return dateFormatter.parse(dateString)
			} catch (_: Exception) {
				try {
					val dateFormatter2 = SimpleDateFormat(DATE_PATTERN, Locale.US)
					return dateFormatter2.parse(dateString)
				} catch (e: ParseException) {
					Log.e("DateUtil", "optDate", e)
				}
			}
		}

		return null
	}
}
