/*
 * Collects error messages grouped under keys and renders them as text. toString prints each key as
 * a heading and its messages with a " - " prefix. Messages under SINGLE_MISSING_KEY are printed
 * bare. A blank line follows every group, and groups come in HashMap order, which is unspecified.
 */
package hu.dalronor.app.network.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Errors {

    public static String SINGLE_MISSING_KEY = "SINGLE_MISSING_KEY";

    private Map<String, List<String>> errorMap = new HashMap<>();

    /**
     * A repeated key replaces its earlier list instead of merging with it. The list must not be
     * null, because toString iterates over it.
     */
    public void add(String key, List<String> errors) {
        errorMap.put(key, errors);
    }

    private List<String> getErrorKeys() {
        return new ArrayList<>(errorMap.keySet());
    }

    private List<String> getErrorsByKey(final String key) {
        return errorMap.get(key);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        List<String> keys = getErrorKeys();
        for (String key : keys) {
            // Compared ignoring case, so "single_missing_key" is also printed without a heading.
            if (!key.equalsIgnoreCase(SINGLE_MISSING_KEY)) {
                sb.append(key).append(':').append('\n');
            }
            List<String> errors = getErrorsByKey(key);
            for (String error : errors) {
                if (!key.equalsIgnoreCase(SINGLE_MISSING_KEY)) {
                    sb.append(" - ");
                }
                sb.append(error).append('\n');
            }
            sb.append('\n');
        }
        return sb.toString();
    }
}
