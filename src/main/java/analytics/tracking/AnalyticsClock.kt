package analytics.tracking

/** The time stamp of the consent analytics events. */
object AnalyticsClock {
    fun now(): Long = System.currentTimeMillis()
}
