/*
 * Models one user's premium subscription, parsed from a string-keyed map; nested billing details,
 * a notification and a status box are each built by their own map constructors. Every field falls
 * back to an empty string, zero or false when its key is missing or holds another type, so partial
 * data still yields an object. The status checks all read status and cycleEnd. isActive first
 * calls isRecentlyInactive, and both measure elapsed time through daysSince.
 */
package app.subscription

import android.graphics.Color
import app.util.AppUtils
import hu.dalronor.app.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class PremiumMySubscription(
    val billingInfo: BillingInfo,
    private val cancelled: String,
    val cycleEnd: String,
    private val downgradedProductName: String,
    private val downgradedPrice: Int,
    private val isPremiumPlus: Boolean,
    val isTrial: Boolean,
    private val lastTransactionStatus: String,
    private val lastTransactionId: String,
    private val loopDays: Int,
    private val nextTransactionDate: String,
    val notification: Notification,
    private val price: Int,
    val product: String,
    val status: String,
    private val superLikes: Int,
    val statusBox: StatusBox,
    private val showApplyBanner: Boolean,
) {

    /**
     * downgraded_product and last_transaction are flattened into separate fields. When either
     * nested map is absent, both of its fields take their defaults.
     */
    constructor(dict: Map<String, Any?>) : this(
        BillingInfo(dict["billing_info"] as? Map<String,Any?> ?: emptyMap()),
        dict["cancelled"] as? String ?: "",
        dict["cycle_end"] as? String ?: "",
        (dict["downgraded_product"] as? Map<String,Any?>)?.get("name") as? String ?: "",
        AppUtils.optInt(dict["downgraded_product"] as? Map<String,Any?> ?: emptyMap(), "price") ?: 0,
        dict["is_premium_plus"] as? Boolean ?: false,
        dict["is_trial"] as? Boolean ?: false,
        (dict["last_transaction"] as? Map<String,Any?>)?.get("status") as? String ?: "",
        (dict["last_transaction"] as? Map<String,Any?>)?.get("transaction_id") as? String ?: "",
        AppUtils.optInt(dict,"loop_days") ?: 0,
        dict["next_transaction_date"] as? String ?: "",
        Notification(dict["notification"] as? Map<String,Any?>),
        AppUtils.optInt(dict,"price") ?: 0,
        dict["product"] as? String ?: "",
        dict["status"] as? String ?: "",
        AppUtils.optInt(dict,"super_likes") ?: 0,
        StatusBox.fromMap(dict["status_box"] as? Map<String,Any?> ?: emptyMap()),
        dict["show_apply_banner"] as? Boolean ?: false
    )

    // Absolute distance in days between the given date and today, counting a year as 365 days.
    fun daysSince(dateString: String): Int? {
        // Input must be a dot-separated year, month and day after trimming. Anything that fails to
        // parse yields null, either through the null check or the catch.
        val f = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
        return try {
            val d = f.parse(dateString.trim()) ?: return null
            val now = Calendar.getInstance()
            val target = Calendar.getInstance().apply { time = d }
            // Example: a target on day 10 of next year with today on day 360 gives 10 - 360 + 1 *
            // 365 = 15. The result is the same whether the date lies before or after today.
            val days = (target.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR))
            kotlin.math.abs(days + (target.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 365)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * A canceled subscription counts as recently inactive for up to 365 days around cycleEnd,
     * while a non-paid one counts only between 11 and 365 days. A cycleEnd that cannot be parsed
     * counts as 0 days, so a canceled subscription is then recently inactive but a non-paid one is
     * not.
     */
    fun isRecentlyInactive(): Boolean {
        if (status == "inactive - canceled") {
            val canceledDays = daysSince(cycleEnd) ?: 0
            if (canceledDays <= 365) return true
        }

        if (status == "inactive - non-paid") {
            val nonPaidDays = daysSince(cycleEnd) ?: 0
            if (nonPaidDays <= 365 && (daysSince(cycleEnd) ?: 0) > 10) return true
        }
        return false
    }

    val isActive: Boolean get() {
        if (isRecentlyInactive()) return false

        // This is reached only when the subscription is not recently inactive. A non-paid one here
        // is therefore within 10 days or past 365 days of cycleEnd, or its date failed to parse.
        // Without a next transaction date it is treated as not active.
        if (status == "inactive - non-paid" && nextTransactionDate == "") {
            return false
        }

        // Every other status falls through to true. So does a non-paid one within 10 days that has
        // a next transaction date.
        if ((status == "inactive - canceled" || status == "inactive - non-paid")
            && (daysSince(cycleEnd) ?: 0) > 365) {
            return false
        }
        return true
    }

    val isPremiumActive: Boolean get() {
        // Only these two exact product names with status exactly "active" count; any other product
        // returns false.
        if (product == "Prémium Max" && status == "active") {
            return true
        } else if (product == "Prémium Karrier" && status == "active") {
            return true
        }

        return false
    }

    class BillingInfo(
        val address: String,
        val city: String,
        val country: String,
        val firstName: String,
        val lastName: String,
        val phone: String,
        val zipCode: String
    ) {

        constructor(dict: Map<String, Any?>) : this(
            dict["address"] as? String ?: "",
            dict["city"] as? String ?: "",
            dict["county"] as? String ?: "",
            dict["first_name"] as? String ?: "",
            dict["last_name"] as? String ?: "",
            dict["phone"] as? String ?: "",
            dict["zip_code"] as? String ?: "",
        )
    }

    class Notification(
        val btn: String,
        val btnTooltip: String,
        val head: String,
        val text: String,
        private val type: String
    ) {
        constructor(map: Map<String, Any?>?) : this(
            map?.get("btn") as? String ?: "",
            map?.get("btn_tooltip") as? String ?: "",
            map?.get("head") as? String ?: "",
            map?.get("text") as? String ?: "",
            map?.get("type") as? String ?: "",
        )

        /**
         * Types are matched exactly and case-sensitively. Success types share one color, failure
         * types another and cancellation types a third, while an unknown or empty type is
         * transparent.
         */
        val backgroundColor: Int get() {
            return when (type) {
                "successful_payment", "success_upgrade_trial", "success_recurring",
                "success_downgrade", "success_downgrade_Trial",
                "success_upgrade", "first_successful_payment" ->
                    Color.parseColor("#F6FDFB")
                "failed_trial_payment", "failed_payment", "failed_upgrade" ->
                    Color.parseColor("#FFF7E4")
                "inactive_cancelled", "active_unsubscribe" ->
                    Color.parseColor("#F5F5F6")
                else -> Color.TRANSPARENT
            }
        }

        /**
         * Cancellation types get no icon here even though backgroundColor gives them a color, so
         * callers must handle null.
         */
        val iconRes: Int? get() {
            return when (type) {
                "successful_payment", "success_upgrade_trial", "success_recurring",
                "success_downgrade", "success_downgrade_Trial",
                "success_upgrade", "first_successful_payment" ->
                    R.drawable.premium_nofitication_success
                "failed_trial_payment", "failed_payment", "failed_upgrade" ->
                    R.drawable.premium_nofitication_error

                else -> null
            }
        }

        val isTooltipEmpty: Boolean get() {
            return btnTooltip.isEmpty()
        }
    }
}
