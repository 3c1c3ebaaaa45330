package hu.dalronor.app.network;

/**
 * One query parameter: the key as given and the value that ParameterProcessor encodes.
 */
public class KeyValuePair {
    public final String key;
    public final Object value;

    public KeyValuePair(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
