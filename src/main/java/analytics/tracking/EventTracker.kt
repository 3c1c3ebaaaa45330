/*
 * Sends an analytics event in the background: the launched task checks the settings state for
 * enabled analytics, then hands the event with the current clock time as text to the sender, and
 * failures of the launch are logged.
 */
package analytics.tracking

import app.analytics.AnalyticsSender
import app.async.TaskLauncher
import app.consent3.SettingsService
import analytics.tracking.AnalyticsClock
import consent.ui3.EventType
import logging.Logger as Logger2

internal class EventTracker(
    private val analyticsApi: AnalyticsSender,
    private val settingsService: SettingsService,
    private val dispatcher: TaskLauncher,
    private val logger: Logger2,
): EventTracking {

    override fun trackEvent(
        eventType: EventType,
        settingsId: String,
        language: String?,
    ) {
        dispatcher.launch {
            // The !! makes a null settings state throw inside the task.
            val settings = settingsService.getState()!!
            if (!settings.data.analyticsEnabled) {
                return@launch
            }
            analyticsApi.send(eventType, settingsId, language, AnalyticsClock.now().toString())
        }.onFailure { logger.error("Request failed", it) }
    }
}
