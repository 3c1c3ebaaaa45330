package app.flow.sharing

import app.coroutines.scope.CoroutineScopeImpl
import kotlin.coroutines.coroutineContext

abstract class BaseSharingFlow : SharedFlowSource {
    final override suspend fun collect(collector: FlowCollector<Any?>) {
        // The scope is bound to the collecting coroutine's context. It is closed even if doCollect
        // throws or is cancelled.
        val self = coroutineContext
        val scopeCollector = CoroutineScopeImpl(collector, self)
        try {
            doCollect(scopeCollector)
        } finally {
            scopeCollector.close()
        }
    }

    abstract suspend fun doCollect(collector: FlowCollector<Any?>)
}
