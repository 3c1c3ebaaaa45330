/*
 * Small Kotlin extensions: a null-tolerant fragment post, a null-tolerant text color setter, an
 * empty-string factory and decimal rounding.
 */
package app.util

import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import android.widget.TextView
import java.math.BigDecimal
import java.math.RoundingMode

fun String.Companion.emptyText(): String {
    return ""
}

fun Fragment?.postAction(action: () -> Unit) {
    this?.view?.post(action)
}

fun Double.ceilDecimal(decimals: Int): Double {
    // toString gives the short decimal form, so 1.231.ceilDecimal(2) yields 1.24 and floorDecimal
    // gives 1.23.
    val bigDecimal = BigDecimal(this.toString())
    return bigDecimal.setScale(decimals, RoundingMode.CEILING).toDouble()
}

fun Double.floorDecimal(decimals: Int): Double {
    val bigDecimal = BigDecimal(this.toString())
    return bigDecimal.setScale(decimals, RoundingMode.FLOOR).toDouble()
}

fun TextView?.setTextColorSafe(@ColorInt color: Int) {
    this?.setTextColor(color)
}
