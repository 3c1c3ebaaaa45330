/*
 * Coroutine-style remote fetch contract: endpoint, encoded parameters, mode and header map, with
 * the result delivered through the continuation.
 */
package app.network;

import java.util.Map;

import kotlin.coroutines.Continuation;

public interface SuspendHeaderRequestSender {
    Object fetchRemoteWithHeaders(String endpoint, String encodedParams, String mode, Map headers, Continuation continuation);
}
