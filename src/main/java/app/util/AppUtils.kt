/*
 * Stateless helpers shared across the app: yyyy-MM-dd strings are parsed and formatted, year and
 * month are cut from such strings with the current calendar as fallback, dp values become whole
 * pixels, and a 53-step slider maps indices to values. nearestIndex inverts scaleIndexToValue by
 * scanning every index, so both must keep the same 0..52 range. screenWidth reads the display
 * through the application's main activity.
 */
package app.util

import android.content.Context
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import hu.dalronor.app.Application
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

object AppUtils {

	/**
	 * DateUtil.optDate compares against this case-insensitively, so the text null is treated as no
	 * date.
	 */
	val nullString: String = "null"
	val emptyString: String = ""

	// MARK: Math

	fun daysBetween(start: Long, end: Long): Long {
		val delta = end - start
		// Integer division counts only whole 24-hour spans, so 36 hours gives 1, and a start after
		// end gives a negative count.
		return (1000 * 60 * 60 * 24).let { delta / it }
	}

	// MARK: Date

	fun parseDate(s: String?): Date? {
		if (TextUtils.isEmpty(s))
			return null

		// An all-zero date string counts as no date instead of reaching the parser.
		if (s!!.startsWith("0000-00-00"))
			return null

		val df = SimpleDateFormat("yyyy-MM-dd")
		try {
			return df.parse(s)
		} catch (_: Exception) {
		}
		return null
	}

	val screenWidth: Int
		get() {
			val metrics = DisplayMetrics()
			// With no main activity the metrics keep their defaults, so the getter returns 0.
			Application.instance.mainActivity?.windowManager?.defaultDisplay?.getMetrics(metrics)
			return metrics.widthPixels
		}


	fun dpToPx(context: Context, dp: Float): Float {
		return TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP,
			dp,
			context.resources.displayMetrics
		).toInt().toFloat()
	}

	fun dpToPxInt(context: Context, dp: Int): Int {
		return dpToPx(context, dp.toFloat()).toInt()
	}

	/**
	 * Indices 15 and 16 both yield 15. Index 30 gives 50 + 6 * 10 = 110, and 52 gives 1000.
	 */
	fun scaleIndexToValue(sliderIndex: Int): Int {
		// First sequence: values 0 to 15
		return when (sliderIndex) {
			in 0..15 -> sliderIndex

			// Second sequence: values 15 to 50 with step of 5
			in 16..23 -> 15 + (sliderIndex - 16) * 5

			// Third sequence: values 50 to 200 with step of 10
			in 24..39 -> 50 + (sliderIndex - 24) * 10

			// Fourth sequence: values 200 to 500 with step of 50
			in 40..46 -> 200 + (sliderIndex - 40) * 50

			// Fifth sequence: values 500 to 1000 with step of 100
			in 47..52 -> 500 + (sliderIndex - 47) * 100

			else -> 0  // Default case (shouldn't happen)
		}
	}

	fun parseMonth(yearMonth: String?): Int {
		val substring: String
		if(yearMonth.orEmpty().length < 7)
			// Calendar months are zero-based, and the parsed branch subtracts 1 to match, so "03"
			// at characters 5–6 gives 2.
			return Calendar.getInstance().get(Calendar.MONTH)
		return try {
			substring = yearMonth.orEmpty().substring(5, 7)
			substring.toInt() - 1
		} catch (_: Exception) {
			Calendar.getInstance().get(Calendar.MONTH)
		}
	}

	fun nearestIndex(value: Int): Int {
		var nearest = 0
		for (i in 0..52) {
			val newDistance = abs(scaleIndexToValue(i) - value)  // Calculate distance for current set
			val currentDistance = abs(scaleIndexToValue(nearest) - value)  // Calculate distance for nearest set

			// The strict comparison keeps the lowest index on ties. For example, value 57 ends at
			// index 25, whose value 60 is 3 away.
			if (newDistance < currentDistance) {
				nearest = i  // Update nearest set if the new one is closer
			}
		}
		return nearest
	}

	fun formatDate(date: Date?): String? {
		if (date == null)
			return String.emptyText()

		val dateFormatter = SimpleDateFormat("yyyy-MM-dd")
		try {
			return dateFormatter.format(date)
		} catch (_: Exception) {
		}

		return null
	}

	fun formatYearMonth(date: Date?): String? {
		if (date == null)
			return String.emptyText()

		val dateFormatter = SimpleDateFormat("yyyy.MM.")
		try {
			return dateFormatter.format(date)
		} catch (_: Exception) {
		}

		return null
	}

	fun parseYear(yearMonth: String?): Int {
		val substring: String
		if(yearMonth.orEmpty().length < 4)
			return Calendar.getInstance().get(Calendar.YEAR)
		return try {
			substring = yearMonth.orEmpty().substring(0, 4)
			substring.toInt()
		} catch (_: Exception) {
			Calendar.getInstance().get(Calendar.YEAR)
		}
	}

	fun isImageFile(fileName: String): Boolean {
		return fileName.endsWith(".jpeg") ||
				fileName.endsWith(".jpg") ||
				fileName.endsWith(".png")
	}

	fun isDocumentFile(fileName: String): Boolean {
		return fileName.endsWith(".docx") ||
				fileName.endsWith(".doc") ||
				fileName.endsWith(".pdf") ||
				fileName.endsWith(".jpeg") ||
				fileName.endsWith(".jpg") ||
				fileName.endsWith(".png")
	}

	fun adjustFraction(value: Float): Float {
		val fraction = value % 1
		// Whole or nearly whole values pass unchanged. Other values move a third of the way toward
		// .5, so 2.2 becomes 2.3 and 2.8 becomes 2.7.
		if (fraction in 0.000f..0.001f || fraction in 0.99f..1f) return value
		val adjustment = (0.5f - fraction) / 3f
		return value + adjustment
	}

	fun optInt(dict: Map<String, Any?>, key: String): Int? {
		// Doubles are truncated, and any other type, including Long and Float, gives null. A
		// String that is not a number makes toInt throw NumberFormatException.
		return when (val value = dict[key]) {
			is Int -> value
			is Boolean -> if (value) 1 else 0
			is Double -> value.toInt()
			is String -> value.toInt()
			else -> null
		}
	}

	fun urlEncode(s: String): String {
		return try {
			URLEncoder.encode(s, "UTF-8")
		} catch (_: UnsupportedEncodingException) {
			""
		}
	}
}
