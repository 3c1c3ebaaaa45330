/*
 * Delivers one Unit result to a failure handler and a success handler, whether they are registered
 * before or after completion; handlers registered earlier are stored, and later ones run at once
 * on the registering thread.
 */
package app.async

class Promise internal constructor() {
    private var failureHandler: ((Throwable) -> Unit)? = null
    private var successHandler: ((Unit) -> Unit)? = null
    private var result: Result<Unit>? = null

    fun onFailure(block: (Throwable) -> Unit): Promise {
        val result = synchronized(this) {
            // Not completed yet, so store the handler, replacing any earlier one, and return
            // without running it.
            this.result ?: run {
                failureHandler = block
                return this
            }
        }
        result.onFailure(block)
        return this
    }

    fun onSuccess(block: (Unit) -> Unit): Promise {
        val result = synchronized(this) {
            this.result ?: run {
                successHandler = block
                return this
            }
        }
        result.onSuccess(block)
        return this
    }

    internal fun complete(result: Result<Unit>) {
        val (failure, success) = synchronized(this) {
            this.result = result
            // Handlers are cleared under the lock, so each stored one runs at most once, outside
            // the lock.
            Pair(failureHandler, successHandler).also { failureHandler = null; successHandler = null }
        }

        failure?.let {
            result.onFailure(it)
        }
        success?.let {
            result.onSuccess(it)
        }
    }
}
