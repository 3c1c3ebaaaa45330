package analytics

/** The name some screens give [Analytics]. */
typealias ScreenTracker = Analytics
