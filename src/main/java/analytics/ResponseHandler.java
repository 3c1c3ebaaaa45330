package analytics;

/**
 * Turns an API response (status and raw body) into the result that the call's ResultCallback
 * receives.
 */
public abstract class ResponseHandler {
    public abstract Object processResponse(int statusCode, String body);
}
