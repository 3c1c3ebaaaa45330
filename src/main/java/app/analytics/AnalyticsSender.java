/*
 * Contract for passing an event type plus three strings to an implementation.
 */
package app.analytics;

import consent.ui3.EventType;

public interface AnalyticsSender {
    void send(EventType eventType, String first, String second, String third);
}
