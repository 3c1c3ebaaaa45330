/*
 * Sends an HTTP request described by a RequestBuilder and delivers its result on the main thread.
 * A caller gets a builder from newRequest, configures it, calls execute so the builder is attached
 * through setRequest, then calls get, delete, put or post. Each verb records itself and, for a
 * non-OAuth request while the session token is not valid, first runs an OAuthCall. It then adds
 * the language parameter, builds the URL and runs an HttpRequest with this object as listener.
 * onRequestCompleted retries once after a 401, posts error handling to the main activity's UI
 * thread, parses the body and passes status and result to the completion callback through a
 * main-looper Handler.
 */
package analytics

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import app.account.ErrorReport
import app.download.Logger
import app.login.LoginSource
import app.settings.UserSession
import app.util.ErrorDialogs
import com.fasterxml.jackson.core.JsonFactory
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import hu.dalronor.app.Application
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.app.network.impl.OAuthCall
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection

/**
 * State is kept per instance: the builder, the last verb and the 401 counter carry over from the
 * first send to its retry, and would carry over to any later request on the same instance.
 */
abstract class RemoteCall : HttpRequest.CompletionListener {

    /**
     * Set by setRequest through RequestBuilder.execute; every send and completion path
     * dereferences it with !!, so calling a verb before execute throws.
     */
    private var mRequest: RequestBuilder? = null
    /**
     * Recorded by each public verb so that a retry after a 401 resends with the same method.
     */
    private var mLastMethod: HttpMethod? = null
    /**
     * Passed to HttpRequest as the retry count; once nonzero, a further 401 goes to the error
     * handling instead of another refresh. Nothing in this class resets it.
     */
    private var mOAuthErrorCounter: Int = 0

    fun get() {
        mLastMethod = HttpMethod.GET
        // For a non-OAuth request without a valid session token, an OAuthCall runs first and the
        // GET is sent from its callback, whatever status that call returned.
        if (shouldRefreshToken()) {
            OAuthCall.newRequest().onComplete(object : ResultCallback {
                override fun onResult(statusCode: Int, payload: Any?) {
                    sendGet()
                }
            }).execute().post()
            return
        }
        sendGet()
    }

    private fun sendGet() {
        addLanguageParam()
        // The URL is the base URL followed by whatever buildQueryString returns for the params,
        // which include lang when addLanguageParam added it.
        val url = mRequest!!.getUrl() + mRequest!!.getUrlBuilder().buildQueryString(mRequest!!.getParams())
        // Unlike PUT and POST, no output is enabled and no payload is set.
        val request = HttpRequest().setUrl(url).setMethod("GET")
            .setRetryCount(mOAuthErrorCounter).enableInput()
        request.execute(this)
    }

    fun delete() {
        mLastMethod = HttpMethod.DELETE
        if (shouldRefreshToken()) {
            OAuthCall.newRequest().onComplete(object : ResultCallback {
                override fun onResult(statusCode: Int, payload: Any?) {
                    sendDelete()
                }
            }).execute().post()
            return
        }
        sendDelete()
    }

    private fun sendDelete() {
        addLanguageParam()
        val url = mRequest!!.getUrl() + mRequest!!.getUrlBuilder().buildQueryString(mRequest!!.getParams())
        Logger.printLong("DELETE URL: $url")

        val request = HttpRequest().setUrl(url).setMethod("DELETE")
            .setRetryCount(mOAuthErrorCounter).enableInput()
        request.execute(this)
    }

    fun put() {
        mLastMethod = HttpMethod.PUT
        if (shouldRefreshToken()) {
            OAuthCall.newRequest().onComplete(object : ResultCallback {
                override fun onResult(statusCode: Int, payload: Any?) {
                    sendPut()
                }
            }).execute().post()
            return
        }
        sendPut()
    }

    private fun sendPut() {
        addLanguageParam()
        val url = mRequest!!.getUrl() + mRequest!!.getUrlBuilder().buildQueryString(mRequest!!.getParams())
        Logger.printLong("PUT URL: $url")
        // The payload and the serializer result are both force-unwrapped, so a PUT without
        // setPayload, or a serializer returning null, throws before any request goes out.
        val payload = mRequest!!.getPayloadSerializer().process(mRequest!!.getPayload()!!)!!
        Logger.printLong("payload: $payload")

        val request = HttpRequest().setUrl(url).setMethod("PUT")
            .setRetryCount(mOAuthErrorCounter).enableInput().enableOutput()
            .setPayload(payload)
        request.execute(this)
    }

    fun post() {
        mLastMethod = HttpMethod.POST
        if (shouldRefreshToken()) {
            OAuthCall.newRequest().onComplete(object : ResultCallback {
                override fun onResult(statusCode: Int, payload: Any?) {
                    sendPost()
                }
            }).execute().post()
            return
        }
        sendPost()
    }

    private fun sendPost() {
        addLanguageParam()
        val url = mRequest!!.getUrl() + mRequest!!.getUrlBuilder().buildQueryString(mRequest!!.getParams())

        // The same rule as for PUT: POST needs a payload and a non-null serialized form.
        val payload = mRequest!!.getPayloadSerializer().process(mRequest!!.getPayload()!!)!!
        Logger.printLong("POST URL: $url")
        Logger.printLong("payload: $payload")

        val request = HttpRequest().setUrl(url).setMethod("POST")
            .setRetryCount(mOAuthErrorCounter).enableInput().enableOutput()
            .setPayload(payload)
        request.execute(this)
    }

    internal fun setRequest(request: RequestBuilder) {
        mRequest = request
    }


    /**
     * Example: a first 401 increments the counter, refreshes the token, resends the same verb and
     * skips delivery, so the callback sees only the retry's outcome; a second 401, or any other
     * status of 200 or more, schedules handleErrorResponse on the UI thread and then still
     * delivers the result to the callback.
     */
    override fun onRequestCompleted(statusCode: Int, message: String?) {

        var statusCode = statusCode
        var send = true
        // Statuses below 200 skip both the retry and the UI error handling but are still delivered
        // below.
        if (statusCode >= 200) {
            // On the first 401 the token is refreshed and the last request is sent again
            if (statusCode == 401 && mOAuthErrorCounter == 0) {
                mOAuthErrorCounter++
                UserSession.getSession().refreshToken()
                // The resend goes through the public verb, so the token check and addLanguageParam
                // run again.
                if (mLastMethod === HttpMethod.GET) {
                    get()
                } else if (mLastMethod === HttpMethod.DELETE) {
                    delete()
                } else if (mLastMethod === HttpMethod.POST) {
                    post()
                } else if (mLastMethod === HttpMethod.PUT) {
                    put()
                }
                send = false
            } else {
                val activity = Application.getInstance().mainActivity
                // Error UI runs only while a main activity exists and is not finishing; otherwise
                // nothing is shown, but the result is still delivered.
                if (activity != null && !activity.isFinishing) {
                    // The current status is copied into a val so the lambda captures a fixed value
                    // rather than the var that may be reassigned below.
                    val stat = statusCode

                    activity.runOnUiThread { handleErrorResponse(message, stat, this@RemoteCall, activity) }
                }
            }
        }

        // Runs for every status. Example: a 200 with body {"error":"bad"} parses to "bad", so it
        // is delivered as 422; since 200 is the code default here, a plain top-level message
        // counts only when the body gives a code other than 200.
        val errMessage = parseErrorMessage(message, statusCode)
        if (!TextUtils.isEmpty(errMessage) && statusCode == HttpURLConnection.HTTP_OK)
            statusCode = 422

        if (send) {
            // Without a processor, Jackson maps the body onto the builder's response class only
            // for a 200 with a nonempty body, ignoring unknown properties, invalid subtypes and
            // unresolved ids; any other status, or an IOException, yields null.
            val result = if (mRequest!!.getProcessor() == null) {
                if (statusCode == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(message)) {
                    val objectMapper = ObjectMapper(JsonFactory())
                    objectMapper.configure(
                        DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false
                    )
                    objectMapper.configure(DeserializationFeature.FAIL_ON_INVALID_SUBTYPE, false)
                    objectMapper.configure(DeserializationFeature.FAIL_ON_UNRESOLVED_OBJECT_IDS, false)
                    try {
                        objectMapper.readValue(message, mRequest!!.getResponseClass())
                    } catch (e: IOException) {
                        Logger.errorWithTag("RemoteCall", "processResponse", e)
                        null
                    }

                } else {
                    null
                }
            } else {
                // A processor receives the possibly promoted status and the raw body and builds
                // the result itself.
                mRequest!!.getProcessor()!!.processResponse(statusCode, message)
            }
            // Through the main-looper Handler the callback runs on the main thread, with what as
            // the status and obj as the result; the complete listener must be set or this throws.
            val msg = getHandler(mRequest!!.getCompleteListener()!!).obtainMessage(statusCode, result)
            msg.sendToTarget()
        }
    }

    internal fun getHandler(completeListener: ResultCallback): Handler {
        return CallbackHandler(completeListener)
    }

    /**
     * Example: language id 1 adds lang=hu, any other nonzero id adds lang=en and id 0 adds
     * nothing. The oauth check uses the full URL including the query, and each call appends
     * another entry to the params list.
     */
    private fun addLanguageParam() {
        val lang = UserSession.getSession().language.id
        if (!url.contains("oauth") && lang != 0) {
            val langCode = if (lang == 1) "hu" else "en"
            mRequest!!.addParam("lang", langCode)
        }
    }

    /**
     * True only for non-OAuth requests while the session lacks a valid token, so OAuth requests
     * never trigger a refresh themselves.
     */
    private fun shouldRefreshToken(): Boolean {
        return !mRequest!!.isOAuth() && !UserSession.getSession().hasValidToken()
    }

    /**
     * Built the same way as in the send methods, so it changes once params are added.
     */
    val url: String get() = (mRequest!!.getUrl() + mRequest!!.getUrlBuilder().buildQueryString(mRequest!!.getParams()))

    private enum class HttpMethod {
        GET, DELETE, POST, PUT
    }

    companion object {

        /**
         * Example: a 404 gets a report but is never shown; a 422 with the hidden-422 flag goes to
         * the listener instead; a 5xx shows the URL plus the parsed message outside production,
         * and the generic network text in production.
         */
        private fun handleErrorResponse(s: String?, statusCode: Int, remoteCall: RemoteCall, activity: MainActivity?) {

            Logger.printLong("RESPONSE: " + s)
            val message = getErrorText(s)
            var errorReport: ErrorReport? = null
            // A 4xx other than 422 and 401 carries the parsed message, or the translated fallback
            // from getErrorText.
            if (statusCode >= 400 && statusCode < 500 && statusCode != 422 && statusCode != 401) {
                errorReport = ErrorReport(remoteCall.mRequest!!.getUrl()!!, statusCode, message, null)
            } else if (statusCode == 422) {
                errorReport = ErrorReport(remoteCall.mRequest!!.getUrl()!!, statusCode, message, null)
                // The flag alone suppresses the report: with no listener registered, the report is
                // simply dropped.
                if (remoteCall.mRequest!!.isHidden422Listener()) {
                    if (remoteCall.mRequest!!.getHidden422Listener() != null) {
                        remoteCall.mRequest!!.getHidden422Listener()!!.onError(errorReport)
                    }
                    errorReport = null
                }
            } else if (statusCode == 401) {
                errorReport = ErrorReport(
                    remoteCall.mRequest!!.getUrl()!!,
                    statusCode,
                    Application.getInstance().getAppString(R.string.network_problem),
                    null
                )
            } else if (statusCode < 500) {
                // Reached for 2xx and 3xx: a report, labelled 422, is made only when the body
                // yields an error message.
                val apiMessage = parseErrorMessage(s, statusCode)
                if (!TextUtils.isEmpty(apiMessage)) {
                    errorReport = ErrorReport(remoteCall.mRequest!!.getUrl()!!, 422, apiMessage, null)
                }
            } else {
                if (!ApiEndpoints.isProductionEnvironment()) {
                    var debugMessage = (remoteCall.mRequest?.getUrl() ?: "no url") + "\n\n"
                    val errMsg = parseErrorMessage(s, statusCode)
                    debugMessage += errMsg ?: Application.getInstance().getAppString(R.string.network_problem)
                    errorReport = ErrorReport(remoteCall.mRequest!!.getUrl()!!, statusCode, debugMessage, null)
                } else {
                    errorReport = ErrorReport(
                        remoteCall.mRequest!!.getUrl()!!,
                        statusCode,
                        Application.getInstance().getAppString(R.string.network_problem),
                        null
                    )
                }
            }
            // A 4xx other than 401 whose text equals this fixed message, ignoring case, shows no
            // dialog; if an apply was pending, it is cleared and the profile screen opens with the
            // APPLY source.
            if (statusCode >= 400 && statusCode < 500 && statusCode != 401 && message.equals(
                    "Kérjük lépjen be újra!", ignoreCase = true
                ))
            {
                if (UserSession.getSession().hasPendingApply()) {
                    UserSession.getSession().clearPendingApply()
                    if (activity != null)
                        activity.showProfileFromSource(LoginSource.APPLY)
                }
            }
            else if (errorReport != null || UserSession.getSession().isLoggedIn()) {
                // The dialog is skipped for the hidden-422 flag, 409, 404 and silent requests;
                // while the user is logged in this is reached even when the report is null.
                if (!remoteCall.mRequest!!.isHidden422Listener() && statusCode != 409) {
                    if (statusCode != 404) {

                        println(remoteCall.mRequest!!.getUrl())
                        if (!remoteCall.mRequest!!.isSilent())
                            ErrorDialogs.showApiError(errorReport)

                    }
                }
            }
        }

        /**
         * Uses 0 as the code default, so a nonempty top-level message is returned unless the body
         * gives code 200; otherwise a translated generic error is returned.
         */
        fun getErrorText(response: String?): String {
            val message = parseErrorMessage(response)
            return (message
                ?: LocalizationManager.getInstance().translate("rate_your_workplace_1_error_modal_error_an_internal_er"))
        }

        /**
         * Returns null for a body that is not a JSON object. Otherwise the first nonempty source
         * wins, in this order: top-level message when code (defaulting to status) is not 200,
         * error.0, error.message, error as a string, a single errors item, the joined errors
         * array, then the errors object values. Example: {"code":200,"errors":["a","b","a"]} skips
         * message and gives "a\nb".
         */
        fun parseErrorMessage(response: String?, status: Int = 0): String? {
            val jsonObject: JSONObject = try {
                JSONObject(response)
            } catch (e: Exception) {
                return null
            }

            val respCode = jsonObject.optInt("code", status)
            var text: String? = jsonObject.optString("message")

            var notEmpty: Boolean
            if (respCode != 200) {
                if (text!!.length > 0) {
                    return text
                }
            }

            val errorObject: JSONObject? = jsonObject.optJSONObject("error")
            if (errorObject != null) {
                text = errorObject.optString("0")
                if (text != null) {
                    notEmpty = text.length > 0
                    if (!notEmpty) {
                        text = null
                    }

                    if (notEmpty) {
                        return text as String
                    }
                }

                text = errorObject.optString("message")
                if (text != null) {
                    notEmpty = text.length > 0
                    if (!notEmpty) {
                        text = null
                    }

                    if (notEmpty) {
                        return text as String
                    }
                }
            }

            text = jsonObject.optString("error")
            if (text != null) {
                notEmpty = text.length > 0
                if (!notEmpty) {
                    text = null
                }

                if (notEmpty) {
                    return text as String
                }
            }

            val errorArray: JSONArray? = jsonObject.optJSONArray("errors")
            var item: String?
            var accepted: Boolean
            if (errorArray != null) {
                // A one-item array is returned as it is, before the joining loop.
                if (errorArray.length() == 1) {
                    item = errorArray.optString(0)
                    if (item != null) {
                        accepted = item.length > 0
                        if (!accepted) {
                            item = null
                        }

                        if (accepted) {
                            return item as String
                        }
                    }
                }

                val builder = StringBuilder()
                val count = errorArray.length()

                for (index in 0 until count) {
                    item = errorArray.optString(index)
                    if (item != null) {
                        // The duplicate check is substring containment on the joined text, so an
                        // item already contained in earlier text is skipped, not only an equal
                        // one.
                        accepted = item.length > 0 && !builder.contains(item)
                        if (!accepted) {
                            item = null
                        }

                        if (accepted) {
                            if (builder.length > 0) {
                                builder.append('\n')
                            }

                            builder.append(item)
                        }
                    }
                }

                if (builder.length > 0) {
                    return builder.toString()
                }
            }
            val errorMap = jsonObject.optJSONObject("errors")
            if (errorMap != null) {
                val messages = StringBuilder()
                val keys: Iterator<*> = errorMap.keys()

                while (keys.hasNext()) {
                    val key = keys.next() as String
                    // Array values are excluded here so they fall through to the per-item loop
                    // below; other values are read as text.
                    item = if (errorMap.optJSONArray(key) != null) null else errorMap.optString(key)
                    var usable: Boolean
                    if (item != null) {
                        usable = item.length > 0
                        if (!usable) {
                            item = null
                        }

                        if (usable) {
                            usable = !messages.contains(item as String)
                            if (usable) {
                                if (messages.length > 0) {
                                    messages.append('\n')
                                }

                                messages.append(item)
                            }
                            // Once a value is nonempty, the array branch is skipped, whether the
                            // value was appended or dropped as a duplicate.
                            continue
                        }
                    }
                    // A key may also hold a list of messages
                    val keyErrors = errorMap.optJSONArray(key)
                    if (keyErrors != null) {
                        val keyErrorCount = keyErrors.length()
                        for (index in 0 until keyErrorCount) {
                            item = keyErrors.optString(index)
                            if (item != null) {
                                accepted = item.length > 0 && !messages.contains(item)
                                if (!accepted) {
                                    item = null
                                }

                                if (accepted) {
                                    if (messages.length > 0) {
                                        messages.append('\n')
                                    }

                                    messages.append(item)
                                }
                            }
                        }
                    }
                }

                if (messages.length > 0) {
                    return messages.toString()
                }
            }

            return null
        }

        /**
         * Returns a builder bound to the given call; the call takes the builder only when the
         * builder's execute runs.
         */
        fun newRequest(call: RemoteCall, url: String): RequestBuilder {
            val builder = RequestBuilder(call)
            builder.setUrl(url)
            return builder
        }
    }

    /**
     * A Handler on the main looper whose callback consumes every message by returning true.
     */
    private class CallbackHandler(completeListener: ResultCallback) :
        Handler(Looper.getMainLooper(), HandlerCallback(completeListener)) {


        private class HandlerCallback(private val completeListener: ResultCallback?) : Handler.Callback {

            override fun handleMessage(msg: Message): Boolean {
                // With a null listener, messages are dropped silently.
                if (completeListener != null) {
                    completeListener.onResult(msg.what, msg.obj)
                }
                return true
            }
        }
    }
}
