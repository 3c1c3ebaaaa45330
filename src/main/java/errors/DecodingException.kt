/*
 * Throwable for decoding failures that carries a fixed private error code.
 */
package errors

class DecodingException(message: String) : Throwable(message) {
    private val errorCode: String = "DecodingError"
}
