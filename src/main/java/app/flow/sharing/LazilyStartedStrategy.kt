package app.flow.sharing

internal class LazilyStartedStrategy : SharingStrategy {
    override fun start(
        upstream: UpstreamFlow
    ): SharedFlowSource {
        return FlowBuilders.flow<Any?> {
            upstream.collect(StartCommandCollector(it))
        }
    }

    override fun toString(): String = "SharingStarted.Lazily"

    /**
     * Sends START only once, on the first positive count. Later counts, including zero, are
     * ignored, so sharing never stops.
     */
    private class StartCommandCollector(
        private val collector: FlowCollector<Any?>
    ) : FlowCollector<Int> {
        private var started = false
        override suspend fun emit(value: Int) {
            if (value <= 0) return
            if (started) return
            started = true
            collector.emit(SharingCommand.START)
        }
    }
}
