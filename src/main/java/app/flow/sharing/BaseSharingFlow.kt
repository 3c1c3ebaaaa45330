@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow.sharing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext

abstract class BaseSharingFlow : Flow<Any?> {
    final override suspend fun collect(collector: FlowCollector<Any?>) {
        // The scope is bound to the collecting coroutine's context. It is closed even if doCollect
        // throws or is cancelled.
        val self = coroutineContext
        val scopeCollector = SafeCollector(collector, self)
        try {
            doCollect(scopeCollector)
        } finally {
            scopeCollector.releaseIntercepted()
        }
    }

    abstract suspend fun doCollect(collector: FlowCollector<Any?>)
}
