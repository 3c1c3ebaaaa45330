@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow.sharing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext

abstract class BaseSharingFlow : Flow<Any?> {
    final override suspend fun collect(collector: FlowCollector<Any?>) {
        // The safe collector is bound to the collecting coroutine's context. It is released even if
        // doCollect throws or is cancelled.
        val self = coroutineContext
        val safeCollector = SafeCollector(collector, self)
        try {
            doCollect(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    abstract suspend fun doCollect(collector: FlowCollector<Any?>)
}
