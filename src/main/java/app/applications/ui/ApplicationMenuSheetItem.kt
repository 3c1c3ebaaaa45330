package app.applications.ui

import android.graphics.Color
import hu.dalronor.app.LocalizationManager

/**
 * Rows of ApplicationMenuSheet. visible is set by the sheet for the current application before the
 * list is built; a row with a translation key shows the translated text, others the plain label.
 */
enum class ApplicationMenuSheetItem(val label: String, private val key: String? = null) {
    JOB_DETAILS("Job details", "applications_job_details"),
    ADVERTISER_DETAILS("Employer"),
    NOTE("Note", "applications_your_own_comment"),
    ATTACHED_DOCUMENTS("Documents", "applications_link_attached_documents"),
    SHOW_LETTER("Cover letter", "applications_cover_letter"),
    STATISTICS("Statistics"),
    ARCHIVE("Archive", "applications_cta_archive"),
    REVOKE("Withdraw", "applications_crawlolt_torles_menu_delete"),
    SEPARATOR("");

    var visible = true

    fun hasLocalizedLabel() = key != null

    fun getLocalizedLabel() = LocalizationManager.sharedInstance.translate(key!!)

    fun getLabelColor() = if (this == REVOKE) Color.rgb(200, 30, 30) else Color.rgb(33, 33, 33)

    fun isPremium() = this == STATISTICS
}
