package app.async

class Promise internal constructor() {
    private var failureHandler: ((Throwable) -> Unit)? = null
    private var successHandler: ((Unit) -> Unit)? = null
    private var result: Result<Unit>? = null

    fun onFailure(block: (Throwable) -> Unit): Promise {
        val result = this.result
        if (result != null) {
            result.onFailure(block)
            return this
        }
        // Only one handler of each kind is kept; registering again replaces it.
        failureHandler = block
        return this
    }

    fun onSuccess(block: (Unit) -> Unit): Promise {
        val result = this.result
        if (result != null) {
            result.onSuccess(block)
            return this
        }
        successHandler = block
        return this
    }

    internal fun complete(result: Result<Unit>) {
        this.result = result

        // Handlers are cleared before running, so each fires at most once; later registrations run
        // immediately.
        failureHandler?.let {
            failureHandler = null
            result.onFailure(it)
        }
        successHandler?.let {
            successHandler = null
            result.onSuccess(it)
        }
    }
}
