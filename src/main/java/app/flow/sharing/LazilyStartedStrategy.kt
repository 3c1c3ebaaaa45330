/*
 * Turns a flow of subscriber counts into sharing commands that start sharing once and never stop
 * it.
 */
package app.flow.sharing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow

internal class LazilyStartedStrategy : SharingStarted {
    override fun command(
        upstream: StateFlow<Int>
    ): Flow<SharingCommand> {
        return flow<SharingCommand> {
            upstream.collect(StartCommandCollector(this))
        }
    }

    override fun toString(): String = "SharingStarted.Lazily"

    private class StartCommandCollector(
        private val collector: FlowCollector<SharingCommand>
    ) : FlowCollector<Int> {
        /**
         * Kept per collector, so each collection of command() issues at most one START.
         */
        private var started = false
        override suspend fun emit(value: Int) {
            // Counts 0, 1, 0, 2 give a single START at the 1; later drops to zero emit nothing.
            if (value <= 0) return
            if (started) return
            started = true
            collector.emit(SharingCommand.START)
        }
    }
}
