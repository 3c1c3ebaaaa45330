/*
 * The stand-in backend's in-memory store: named collections of JSON records, seeded from the
 * seed-<part>.json files beside this class (each a JSON object of collection name -> array), plus
 * the users and their access tokens.
 */
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Store {
    private static final String[] SEEDS = {
        "network", "search", "apply", "account", "profile", "company", "premium", "consent", "shell"
    };

    private final Map<String, List<JSONObject>> collections = new HashMap<>();
    /** token -> user id ("" for a token without a login). */
    private final Map<String, String> tokens = new HashMap<>();
    private int nextId = 1000;

    public Store() {
        for (String seed : SEEDS) {
            try (InputStream in = Store.class.getResourceAsStream("seed-" + seed + ".json")) {
                if (in == null) {
                    continue;
                }
                JSONObject all = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                for (String name : all.keySet()) {
                    JSONArray arr = all.getJSONArray(name);
                    for (int i = 0; i < arr.length(); i++) {
                        list(name).add(arr.getJSONObject(i));
                    }
                }
            } catch (IOException | JSONException e) {
                throw new IllegalStateException(seed, e);
            }
        }
    }

    /** The records of a collection (created empty on first use). */
    public List<JSONObject> list(String name) {
        return collections.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The record whose field `key` equals `value` (compared as text), or null. */
    public JSONObject find(String name, String key, Object value) {
        for (JSONObject o : list(name)) {
            if (String.valueOf(o.opt(key)).equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    public int nextId() {
        return nextId++;
    }

    /** Issues an access token, bound to a user id or to no one (userId null). */
    public String issueToken(String userId) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, userId == null ? "" : userId);
        return t;
    }

    public boolean knowsToken(String token) {
        return token != null && tokens.containsKey(token);
    }

    public void revokeToken(String token) {
        tokens.remove(token);
    }

    /** The user record that a token is bound to, or null. */
    public JSONObject userOfToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null || id.isEmpty() ? null : find("users", "id", id);
    }
}
