package consent.ui3

/**
 * Holds T but allows temporarily listening for change
 */
internal class ObservableValue<T> {

    @Volatile
    private var value: T? = null
    private val observers: MutableList<(T) -> Unit> = ArrayList()

    /**
     * Runs the callback at once when a value exists; otherwise it waits for the next notify and is
     * then dropped.
     */
    fun observe(callback: (T) -> Unit) {
        value?.let {
            callback(it) // callback immediately if value already available
            return
        }

        observers.add(callback) // hold callback, to be notified when value is set
    }

    fun getValue(): T? {
        return value
    }

    fun setValue(value: T) {
        setValueSilently(value)
        notifyObservers()
    }

    /**
     * Observers are not told until notifyObservers runs.
     */
    fun setValueSilently(value: T) {
        this.value = value
    }

    fun notifyObservers() {
        value
            ?.let { value ->

                // take snapshot with .toList() to prevent ConcurrentModificationException
                observers
                    .toList()
                    .also {
                        // Cleared before the callbacks run, so each fires once, and a callback
                        // that observes again waits for the next notify.
                        observers.clear()
                    }.forEach {
                        it(value)
                    }
            }
    }

    /**
     * Drops only the value; pending observers stay queued.
     */
    fun clear() {
        this.value = null
    }
}
