/*
 * Throwable for encoding failures that carries a fixed private error code.
 */
package errors

class EncodingException (message: String) : Throwable(message) {
    private val errorCode: String = "EncodingError"
}
