/*
 * Throwable for GVL errors that keeps its message and an optional cause.
 */
package errors

class GvlException(override val message: String, cause: Throwable?): Throwable(message, cause) {
    private val errorType: String = "GVLError"
}
