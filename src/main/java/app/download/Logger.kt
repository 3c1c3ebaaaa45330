/*
 * Wraps android.util.Log behind the compile-time DEBUG_ENABLED flag. While the flag is false,
 * every method here does nothing. The errorWithTag and errorWithThrowable methods log under the
 * caller's tag instead of TAG.
 */
package app.download

import analytics.ApiEndpoints
import android.util.Log

object Logger {
    private const val TAG = "Profession"
    private const val DEBUG_ENABLED = false

    fun debug(message: String) {
        if (DEBUG_ENABLED) {
            Log.d(TAG, message)
        }
    }

    fun error(message: String) {
        if (DEBUG_ENABLED) {
            Log.e(TAG, message)
        }
    }

    fun errorWithException(message: String, ex: Exception) {
        if (DEBUG_ENABLED) {
            Log.e(TAG, message, ex)
        }
    }

    fun errorWithTag(tag: String, message: String, ex: Exception) {
        if (DEBUG_ENABLED) {
            Log.e(tag, message, ex)
        }
    }

    fun errorWithThrowable(tag: String, message: String, ex: Throwable) {
        if (DEBUG_ENABLED) {
            Log.e(tag, message, ex)
        }
    }

    /**
     * Also skipped in production. It prints to stdout rather than Log and keeps only the first 500
     * characters.
     */
    fun printLong(message: String) {
        if (!DEBUG_ENABLED || ApiEndpoints.isProductionEnvironment()) return

        val maxLength = 500
        val truncatedMessage = if (message.length > maxLength) {
            message.substring(0, maxLength)
        } else {
            message
        }

        println(truncatedMessage)
    }
}
