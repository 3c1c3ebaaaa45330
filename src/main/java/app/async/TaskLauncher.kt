package app.async

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

open class TaskLauncher(
    mainDispatcher: CoroutineDispatcher,
    asyncDispatcher: CoroutineDispatcher,
) {

    // Serial views of the dispatchers: at most one coroutine runs on each at a time.
    private val mainSerial = mainDispatcher.limitedParallelism(1)
    private val asyncSerial = asyncDispatcher.limitedParallelism(1)

    fun launch(block: suspend DispatcherHolder.() -> Unit): Promise {
        val promise = Promise()
        // Each call gets its own scope, and the promise is returned before the block starts.
        asyncSerial.createScope().launch {
            execute(block, promise)
        }
        return promise
    }

    fun post(block: () -> Unit) {
        mainSerial.createScope().launch {
            block()
        }
    }

    fun launchWithTimeout(timeout: Long, block: suspend DispatcherHolder.() -> Unit): Promise {
        val promise = Promise()
        asyncSerial.createScope().launch {
            // Timeout is in milliseconds; cancellation is cooperative, so a block that never
            // suspends runs on.
            withTimeout(timeout) {
                // Never resumed: waits until the timeout cancels it, which then cancels the launched job.
                suspendCancellableCoroutine<Unit> { cancellable ->
                    val job = launch { execute(block, promise) }
                    cancellable.invokeOnCancellation { job.cancel() }
                }
            }
        }
        return promise
    }

    private suspend fun execute(block: suspend DispatcherHolder.() -> Unit, promise: Promise) {
        // runCatching also catches cancellation, so a timed-out block fails the promise.
        val result = runCatching {
            DispatcherHolder(asyncSerial).block()
        }
        // Runs before complete, so an assertion error leaves the promise unresolved.
        rethrowAssertion(result.exceptionOrNull())
        promise.complete(result)
    }

    // Assertion errors are thrown instead of being handed to the promise.
    private fun rethrowAssertion(error: Throwable?) {
        if (error is AssertionError) {
            throw error
        }
    }
}
