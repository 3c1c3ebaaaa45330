// Stand-in for Bugsnag's Event (see Bugsnag.java): keeps what the callback adds.
package com.bugsnag.android;

import java.util.HashMap;
import java.util.Map;

public class Event {
    private final Throwable exception;
    /**
     * Filled but never read back, whereas the Bugsnag SDK's Event also offers getMetadata.
     */
    private final Map<String, Map<String, Object>> metadata = new HashMap<>();
    private Severity severity = Severity.WARNING;

    Event(Throwable exception) {
        this.exception = exception;
    }

    public void addMetadata(String section, String key, Object value) {
        metadata.computeIfAbsent(section, s -> new HashMap<>()).put(key, value);
    }

    public void setSeverity(Severity severity) {
        this.severity = severity;
    }
}
