package analytics

/** The name some screens use for [ResultCallback]. */
typealias ResponseListener = ResultCallback
