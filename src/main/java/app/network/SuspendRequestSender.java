/*
 * Coroutine-style remote fetch contract that sends form items and extra headers to an endpoint.
 */
package app.network;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

public interface SuspendRequestSender {
    Object fetchRemote(String endpoint, List formItems, Map extraHeaders, Continuation continuation);
}
