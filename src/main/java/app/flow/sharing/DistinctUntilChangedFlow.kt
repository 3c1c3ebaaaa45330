/*
 * Forwards upstream values but drops any whose transformed key equals the last forwarded key under
 * areEqual. The original value is emitted, not the key.
 */
package app.flow.sharing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DistinctUntilChangedFlow(
    private val upstream: Flow<Any?>,
    val transform: (Any?) -> Any?,
    val areEqual: (Any?, Any?) -> Boolean
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        var last: Any? = Uninitialized
        upstream.collect(object : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                val newValue = transform(value)
                // The first value always passes; with transform = length, the inputs "a", "b",
                // "cc" emit "a" and "cc".
                if (last !== Uninitialized && areEqual(last, newValue)) return
                last = newValue
                collector.emit(value)
            }
        })
    }
}

/** Marks that no value has been seen yet (null is a value). */
private object Uninitialized
