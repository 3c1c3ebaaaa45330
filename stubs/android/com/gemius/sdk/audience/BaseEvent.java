// Stand-in for the Gemius SDK (not served by any registry): an event with a type.
package com.gemius.sdk.audience;

public class BaseEvent {
    public enum EventType { FULL_PAGEVIEW }

    protected EventType eventType;

    public void setEventType(EventType type) {
        eventType = type;
    }
}
