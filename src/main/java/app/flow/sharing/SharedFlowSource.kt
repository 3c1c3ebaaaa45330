package app.flow.sharing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow

/** The flow types of kotlinx.coroutines under the names the sharing classes use. */
typealias SharedFlowSource = Flow<Any?>
typealias UpstreamFlow = StateFlow<Int>
typealias SharingStrategy = SharingStarted
