package app.account

/**
 * The constructor is internal, so instances are created only within this module.
 */
class ErrorReport internal constructor(
    val problematicCall: String,
    val line: Int,
    val message: String?,
    stack: StackTrace?
) {
    // The passed stack trace is not kept; no stack is ever reported.
    val stack: StackTrace?
        get() = null
}
