/*
 * Throwable whose message names the invalid value, the field and an optional note.
 */
package errors

class TcModelException(fieldName: String, passedValue: Any, msg: String = "") :
    Throwable("invalid value $passedValue passed for $fieldName $msg") {
    private val errorCode: String = "TCModelError"
}
