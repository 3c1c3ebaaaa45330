package analytics

/** The event of a changed cover letter on the application screen. */
object AnalyticsScreen {
    @JvmStatic fun instance() = arrayOf("Android", "Application", "Cover letter edited")
}
