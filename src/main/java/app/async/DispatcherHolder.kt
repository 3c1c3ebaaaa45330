package app.async

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Receiver handed to blocks run by [TaskLauncher]; holds the serial async dispatcher.
 */
class DispatcherHolder(
    private val asyncDispatcher: CoroutineDispatcher,
)
