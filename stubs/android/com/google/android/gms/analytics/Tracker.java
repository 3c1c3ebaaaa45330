// Stand-in for Google Analytics' Tracker (not served here): keeps its fields and the hits it is handed.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Tracker {
    public final List<Map<String, String>> hits = new ArrayList<>();
    private final Map<String, String> fields = new HashMap<>();

    Tracker(String trackingId) {
        fields.put("&tid", trackingId);
        fields.put("&cid", UUID.randomUUID().toString());
    }

    public String get(String key) {
        return fields.get(key);
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public String getScreenName() {
        return fields.get("&cd");
    }

    /**
     * Keeps the hit in the public list instead of sending it to Analytics as the library does.
     */
    public void send(Map<String, String> hit) {
        if (GoogleAnalytics.getInstance(null).getAppOptOut()) {
            return;
        }
        hits.add(hit);
    }
}
