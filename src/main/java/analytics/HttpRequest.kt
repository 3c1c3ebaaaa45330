/*
 * Runs one HTTP call on a background thread and passes the status code and body to a listener. The
 * chained setters fill the request fields, and execute reads them on the worker thread. It sends
 * the auth and client headers, writes the payload, reads the response and collects log entries.
 * Afterwards it may print those entries, show them in an error dialog, report some 4xx codes to
 * Bugsnag, and then call the listener. If url or method is unset, the !! throws, the general catch
 * sets the body to "", and statusCode stays 0.
 */
package analytics

import android.os.Build
import android.text.TextUtils
import android.util.Log
import kotlin.Pair
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Severity
import hu.dalronor.app.Application
import app.settings.UserSession
import app.util.DeviceUtils
import app.util.ErrorDialogs
import app.util.StreamUtil
import java.io.BufferedInputStream
import java.io.BufferedWriter
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import kotlin.math.min

class HttpRequest {

    private var url: String? = null
    private var method: String? = null
    private var doInput: Boolean = false
    private var doOutput: Boolean = false
    /**
     * Sent as its toString() in UTF-8, and only when enableOutput was also called.
     */
    private var payload: Any? = null
    /**
     * Stays null when input is disabled and no exception occurs. In that case no RESPONSE entry is
     * logged.
     */
    private var responseBody: String? = null
    /**
     * Stays 0 when no response code is read, for example on a connection failure or a timeout.
     */
    private var statusCode: Int = 0
    /**
     * Only compared with 0, to decide whether a 401 is a first attempt.
     */
    private var retryCount: Int = 0

    fun setUrl(url: String): HttpRequest {
        this.url = url
        return this
    }

    fun setMethod(method: String): HttpRequest {
        this.method = method
        return this
    }

    fun enableInput(): HttpRequest {
        doInput = true
        return this
    }

    fun enableOutput(): HttpRequest {
        doOutput = true
        return this
    }

    fun setRetryCount(retryCount: Int): HttpRequest {
        this.retryCount = retryCount
        return this
    }

    fun setPayload(payload: Any): HttpRequest {
        this.payload = payload
        return this
    }

    /**
     * The results are written into this instance's fields from the worker thread, so a second
     * execute on the same object shares statusCode and responseBody with the first.
     */
    fun execute(completedListener: CompletionListener) {
        val t = Thread{
            val logEntries = ArrayList<Pair<String, String>>()
            try {
                logEntries.add(Pair("URL", "" + url!!))
                logEntries.add(Pair("METHOD", "" + method!!))
                val connection = URL(url).openConnection() as HttpURLConnection

                // Connect and read timeouts use the same value.
                connection.connectTimeout = 10000
                connection.readTimeout = 10000
                // The token is read when the call runs, and the header is added only when a token
                // exists.
                val accessToken = UserSession.getInstance().getAccessToken()
                if (accessToken != null) {
                    connection.setRequestProperty("Authorization", "Bearer $accessToken")
                }

                connection.requestMethod = method

                connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8")

                connection.setRequestProperty("x-os", "Android")
                connection.setRequestProperty("x-os-version", Build.VERSION.RELEASE)
                connection.setRequestProperty("x-app-version", DeviceUtils.getVersionName() + " - android")

                // The access token itself is never written to the log
                var logValue = "Authorization: " + connection.getRequestProperty("Authorization")?.let { "Bearer ***" }
                logEntries.add(Pair("HEADER", logValue))

                logValue = "Content-Type: " + connection.getRequestProperty("Content-Type")
                logEntries.add(Pair("HEADER", logValue))

                logValue = "x-os: " + connection.getRequestProperty("x-os")
                logEntries.add(Pair("HEADER", logValue))

                logValue = "x-os-version: " + connection.getRequestProperty("x-os-version")
                logEntries.add(Pair("HEADER", logValue))

                logValue = "x-app-version: " + connection.getRequestProperty("x-app-version")
                logEntries.add(Pair("HEADER", logValue))

                connection.doInput = doInput
                connection.doOutput = doOutput

                // A payload set without enableOutput is never written or logged.
                if (doOutput && payload != null) {
                    logValue = "" + payload!!
                    logEntries.add(Pair("PAYLOAD", logValue))

                    val outputStream = connection.outputStream
                    val outputStreamWriter = OutputStreamWriter(outputStream, "UTF-8")
                    val bufferedWriter = BufferedWriter(outputStreamWriter)
                    bufferedWriter.write(payload!!.toString())
                    bufferedWriter.flush()
                    bufferedWriter.close()
                    outputStream.close()
                }

                // status code
                statusCode = connection.responseCode

                logEntries.add(Pair("STATUS", "" + statusCode))
                logEntries.add(Pair("MESSAGE", "" + connection.responseMessage))

                // Response
                if (doInput) {
                    // Only 2xx codes read inputStream; every other code reads errorStream. When
                    // that is null, the !! throws and the general catch leaves responseBody as "".
                    var responseStream = if (statusCode in 200..299) {
                        connection.inputStream
                    } else {
                        connection.errorStream
                    }

                    responseStream = BufferedInputStream(responseStream!!)
                    responseBody = StreamUtil.readString(BufferedInputStream(responseStream))
                }
            } catch (e: SocketTimeoutException) {
                Log.e("", "Timeout exception", e)

                responseBody = ""

                // A timeout also shows a generic error dialog on the UI thread, but only while the
                // main activity exists and is not finishing.
                val mainActivity = Application.getInstance().mainActivity
                if (mainActivity != null &&!mainActivity.isFinishing){
                    mainActivity.runOnUiThread{
                        ErrorDialogs.showErrorMessage(RemoteCall.getErrorText(null))
                    }
                }
            } catch (e: Exception) {
                Log.e("", "Error in POST", e)
                responseBody = ""
            }

            // The body can only be null here when input was disabled.
            if (responseBody != null) {
                logEntries.add(Pair("RESPONSE", "" + responseBody))
            }

            if (UserSession.getInstance().isLoggingEnabled()) {
                // Locking on the class keeps the chunks of parallel requests from interleaving in
                // logcat.
                synchronized(HttpRequest::class.java) {
                    for (entry in logEntries) {
                        if (TextUtils.isEmpty(entry.second)) {
                            continue
                        }

                        // Logcat truncates long lines, so log in chunks of 100 characters
                        var charCount = 0
                        // For example, a 250-character value is logged as characters 0–100,
                        // 100–200 and 200–250, because min caps the last end index at the length.
                        while (charCount < entry.second!!.length) {
                            val len = min(charCount + 100, entry.second!!.length)
                            Log.d(entry.first, entry.second!!.substring(charCount, len))
                            charCount += 100
                        }
                    }
                }
            }

            // A 401 with retryCount 0 gives true, so it is not reported to Bugsnag. The same 401
            // with retryCount 1 gives false and is reported.
            val needsToTestWithNewAuthenticationCode = statusCode == 401 && retryCount == 0

            // Any code of 400 or above, including 5xx, dumps every log entry as one dialog
            // message, but only when logging is enabled.
            if (statusCode >= 400) {
                if (UserSession.getInstance().isLoggingEnabled()) {
                    val builder = StringBuilder()
                    for (entry in logEntries) {
                        builder.append(entry.first).append(": ").append(entry.second).append("\n")
                    }

                    ErrorDialogs.showErrorMessage(builder.toString())
                }
            }

            // For example, 404 and 400 are reported. 500 is not, since only the 400–499 range is
            // checked.
            if (statusCode in 400..499 && statusCode != 422 && !needsToTestWithNewAuthenticationCode && statusCode != 403) {
                // Report 4xx errors to Bugsnag, except 403, 422 and a first-attempt 401

                try {
                    val ex = Exception("EXAMPLEAPP_ANDROID_HTTP4XX")
                    // The callback returns true, which lets Bugsnag send the event. The token
                    // value itself is masked as "***".
                    Bugsnag.notify(ex) {
                        it.addMetadata("HTTP4XX", "URL", url)
                        it.addMetadata("HTTP4XX", "METHOD", method)

                        val accessToken = UserSession.getInstance().getAccessToken()
                        if (accessToken != null) {
                            it.addMetadata("HTTP4XX", "ACCESS_TOKEN", "***")
                        }

                        if (payload != null) {
                            it.addMetadata("HTTP4XX", "PAYLOAD", payload!!.toString())
                        }

                        it.addMetadata("HTTP4XX", "OS-VERSION", Build.VERSION.RELEASE)
                        it.addMetadata("HTTP4XX", "APP-VERSION", DeviceUtils.getVersionName())

                        it.addMetadata("HTTP4XX", "STATUS_CODE", statusCode.toString())

                        it.addMetadata("HTTP4XX", "RESPONSE", responseBody)

                        // SET THE SEVERITY:
                        it.setSeverity(Severity.ERROR)

                        true
                    }
                    Log.e("HttpConnection", "Sent to Bugsnag")
                } catch (e: Exception) {
                    Log.e("HttpConnection", "Bugsnag", e)
                }

            }

            // The listener runs on the worker thread, not the UI thread. After a failure it
            // receives the last statusCode, which is 0 on a fresh instance, and "".
            completedListener.onRequestCompleted(statusCode, responseBody)
        }
        // As a daemon thread, a pending request does not keep the process alive. Its priority is
        // one step below normal.
        t.isDaemon = true
        t.priority = Thread.NORM_PRIORITY - 1
        t.start()
    }

    interface CompletionListener {
        fun onRequestCompleted(statusCode: Int, message: String?)
    }

}
