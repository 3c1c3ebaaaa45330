package analytics

/** The name a widget gives [AnalyticsTracker]. */
typealias ItemEventTracker = AnalyticsTracker
