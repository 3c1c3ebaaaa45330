/*
 * A plain holder for a failed call: which call failed, a numeric code, a message and the grouped
 * details in Errors, all public and mutable.
 */
package hu.dalronor.app.network.entity;

public class Error {

    public String problematicCall;
    public int errorCode;
    public String errorMessage;
    public Errors errors;

    public Error(final String problematicCall, final int errorCode, final String errorMessage, final Errors errors) {
        this.problematicCall = problematicCall;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errors = errors;
    }
}
