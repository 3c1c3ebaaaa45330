package analytics;

import app.account.ErrorReport;

/**
 * Receives the error report of a request whose 422 answers are handled by the caller instead of
 * the error dialog (RequestBuilder.onHidden422Error).
 */
public interface ApiErrorListener {
    void onError(ErrorReport report);
}
