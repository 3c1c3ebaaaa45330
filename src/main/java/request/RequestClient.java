/*
 * Request-sending contract whose Continuation parameter and Object return are the Java shape of a
 * Kotlin suspend function.
 */
package request;

import java.util.Map;

import kotlin.coroutines.Continuation;

public interface RequestClient {
    Object send(final String url, final Map headers, final Continuation continuation);
}
