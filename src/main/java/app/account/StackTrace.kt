package app.account

/**
 * The stack trace an ErrorReport is made with; ErrorReport never keeps it.
 */
class StackTrace
