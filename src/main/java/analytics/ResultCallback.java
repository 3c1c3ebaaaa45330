package analytics;

/**
 * Receives the outcome of an API call on the main thread: the HTTP status (or a call's own result
 * code) and the parsed result.
 */
public interface ResultCallback {
    void onResult(int code, Object result);
}
