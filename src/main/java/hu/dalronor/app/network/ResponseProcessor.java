/*
 * Converts the status code and raw body into the listener's result object.
 */
package hu.dalronor.app.network;

public abstract class ResponseProcessor {
    public abstract Object processResponse(int responseCode, String rawResponse);
}
