/*
 * Turns an application's status type string into what a status badge shows: background, text and
 * border colors, a short label and a longer tap description. Each getter matches `type` against
 * fixed string values and returns a default when nothing matches, so unknown types still render.
 * The getters read only `type`, keep no state and can be called in any order.
 */
package hu.dalronor.applications.network.entities

import android.graphics.Color
import hu.dalronor.app.LocalizationManager

data class NewApplicationStatus(
    val type: String,
    val date: String)
{
    /**
     * Background fill for the badge. A type that matches no case keeps -1, which as a packed ARGB
     * int is opaque white. The `argb` cases are tinted by alpha: 102 of 255 is about 40% opacity,
     * 76 about 30% and 25 about 10%.
     */
    fun getColor(): Int
    {
        var color = -1

        when (this.type) {
            "premium_superlike" ->
                color = Color.parseColor("#DED6F5")
            "viewed" ->
                color = Color.argb(102, 76, 175, 80)
            "archive" ->
                color = Color.parseColor("#eaecee")
            "rejected" ->
                color = Color.argb(102, 211, 46, 48)
            "sent" ->
                color = Color.argb(76, 55, 175, 240)
            "cancelled" ->
                color = Color.argb(25, 50, 60, 80)
        }

        return color
    }

    fun getTextColor(): Int
    {
        // The `#AARRGGBB` form sets alpha B3, which is 179 of 255, about 70%, over the dark base
        // color.
        var color = Color.parseColor("#B3323C50")

        // Only the two redirect types switch to the link blue, which is also the color
        // `getBorderColor` uses for them.
        if (this.type == "redirect" || this.type == "inventory_redirect") {
            color = Color.parseColor("#4B5AA0")
        }

        return color
    }

    fun getBorderColor(): Int
    {
        // 0 is fully transparent, so any type outside the two groups below draws no visible
        // border.
        var color = 0

        when (this.type) {
            "inventory_redirect", "redirect" ->
                color = Color.parseColor("#4B5AA0")

            "review", "not_matched", "matched" ->
                color = Color.parseColor("#323C50")
        }

        return color
    }

    /**
     * Short badge label. The first three cases go through `translate`, while the rest pass only a
     * key to `translateWithArguments`.
     */
    fun getDisplayString(): String
    {
        // Starting from the raw type means an unmapped status, such as a new server value, is
        // shown as its type string instead of an empty label.
        var value = this.type

        when (this.type) {
            "matched" ->
                value = LocalizationManager.getInstance().translate("applications_job_card_status_matched")
            "not_matched" ->
                value = LocalizationManager.getInstance().translate("applications_job_card_status_matched")
            "review" ->
                value = LocalizationManager.getInstance().translate("applications_job_card_status_review")
            "inventory_redirect" ->
                value = LocalizationManager.getInstance().translateWithArguments("applications_crawlolt_hirdetes_je_redirected")
            "redirect" ->
                value = LocalizationManager.getInstance().translateWithArguments("applications_job_card_status_redirected")
            "cancelled" ->
                value = LocalizationManager.getInstance().translateWithArguments("applications_job_card_status_cancelled")
            "sent" ->
                value = LocalizationManager.getInstance().translateWithArguments("applications_job_card_status_sent")
            "rejected" ->
                value = LocalizationManager.getInstance().translateWithArguments("applications_job_card_status_rejected")
            "archive" ->
                value = LocalizationManager.getInstance().translateWithArguments("applications_job_card_status_archived")
            "viewed" ->
                value = LocalizationManager.getInstance().translateWithArguments("applications_job_card_status_viewed")
            "premium_superlike" ->
                value = LocalizationManager.getInstance().translateWithArguments("applications_premium_statusz_badg_boosted")
        }

        return value
    }

    /**
     * Longer text for when the badge is tapped. It is built the same way as `getDisplayString`,
     * and unmapped types fall back to the raw type string.
     */
    fun getDescriptionString(): String
    {
        var value = this.type

        when (this.type) {
            "matched" ->
                value = LocalizationManager.getInstance().translate("applications_status_tap_match")
            "not_matched" ->
                value = LocalizationManager.getInstance().translate("applications_status_tap_match")
            "review" ->
                value = LocalizationManager.getInstance().translate("applications_status_tap_match")
            "inventory_redirect" ->
                value = LocalizationManager.getInstance().translateWithArguments("applications_crawlolt_hirdetes_je_you_were_redirected_")
            "redirect" ->
                value = LocalizationManager.getInstance().translateWithArguments("applications_status_tap_redirected")
            "cancelled" ->
                value = LocalizationManager.getInstance().translateWithArguments("applications_status_tap_cancelled")
            "sent" ->
                value = LocalizationManager.getInstance().translateWithArguments("applications_status_tap_sent")
            "rejected" ->
                value = LocalizationManager.getInstance().translateWithArguments("applications_status_tap_rejected")
            "archive" ->
                value = LocalizationManager.getInstance().translateWithArguments("applications_status_tap_archived")
            "viewed" ->
                value = LocalizationManager.getInstance().translateWithArguments("applications_status_tap_viewed")
            "premium_superlike" ->
                value = LocalizationManager.getInstance().translateWithArguments("applications_premium_info_tooltip_your_application_has")
        }

        return value
    }
}
