package app.login

/** Where the login dialog was opened from; it picks the dialog's texts. */
enum class AlertSource {
    NOTIFICATIONS, JOB_PAGE, LIST
}
