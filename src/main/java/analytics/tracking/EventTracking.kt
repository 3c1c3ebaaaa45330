package analytics.tracking

import consent.ui3.EventType

/** Sends one consent-layer event, with the settings id and the language it was shown in. */
internal interface EventTracking {
    fun trackEvent(eventType: EventType, settingsId: String, language: String?)
}
