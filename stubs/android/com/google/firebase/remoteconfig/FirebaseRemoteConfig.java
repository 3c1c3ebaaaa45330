// Stand-in for Firebase Remote Config (not served here): no remote values; a fetch completes at
// once and every key reads its empty default.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public final Map<String, String> values = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        return Task.forResult(null);
    }

    public Task<Boolean> activate() {
        return Task.forResult(true);
    }

    public String getString(String key) {
        String v = values.get(key);
        return v == null ? "" : v;
    }

    public long getLong(String key) {
        String v = values.get(key);
        return v == null || v.isEmpty() ? 0L : Long.parseLong(v);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(values.get(key));
    }
}
