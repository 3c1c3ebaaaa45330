// Stand-in for Bugsnag's v4 MetaData (see Bugsnag.java).
package com.bugsnag.android;

import java.util.HashMap;
import java.util.Map;

public class MetaData {
    private final Map<String, Map<String, Object>> tabs = new HashMap<>();

    public void addToTab(String tab, String key, Object value) {
        tabs.computeIfAbsent(tab, t -> new HashMap<>()).put(key, value);
    }
}
