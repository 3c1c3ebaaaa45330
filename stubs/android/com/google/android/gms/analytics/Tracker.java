// Stand-in for Google Analytics' Tracker (not served here): keeps the hits it is handed.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {
    public final List<Map<String, String>> hits = new ArrayList<>();
    private String screenName;

    public void setScreenName(String name) {
        screenName = name;
    }

    public String getScreenName() {
        return screenName;
    }

    public void send(Map<String, String> hit) {
        hits.add(hit);
    }
}
