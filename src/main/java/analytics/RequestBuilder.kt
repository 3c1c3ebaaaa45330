/*
 * Collects the settings of one remote request for the RemoteCall it was created with. Setters
 * return the builder for chaining. execute stores the builder in the call through setRequest and
 * returns the call; the caller then picks a verb, and RemoteCall reads the settings back through
 * the getters while sending and again when the response arrives.
 */
package analytics

class RequestBuilder(private val mRemoteCall: RemoteCall) {

    private var url: String? = null
    private var payload: Any? = null
    private var oAuth: Boolean = false
    /**
     * Keeps insertion order and allows repeated keys; RemoteCall appends lang here on each send.
     */
    private val params: ArrayList<RequestParam>

    private var completeListener: ResultCallback? = null
    /**
     * When set, 422 reports go to the listener, if any, instead of a dialog, and RemoteCall shows
     * no error dialog for any status.
     */
    private var hidden422: Boolean = false
    private var hidden422Listener: ApiErrorListener? = null
    private var silent: Boolean = false
    private val urlBuilder: QueryStringBuilder
    private val payloadSerializer: PayloadHelper
    /**
     * When set, it replaces the Jackson mapping of the body.
     */
    private var processor: ResponseHandler? = null
    /**
     * Jackson's target class, used only when no processor is set.
     */
    private var responseClass: Class<*>? = null

    init {
        this.params = ArrayList()
        this.urlBuilder = QueryStringBuilder()
        this.payloadSerializer = PayloadHelper()
    }

    fun enableOAuth(): RequestBuilder {
        oAuth = true
        return this
    }

    /**
     * A silent request still builds its report, but the error dialog is never opened.
     */
    fun setSilent(silent: Boolean): RequestBuilder {
        this.silent = silent
        return this
    }

    /**
     * Sets only the flag and does not chain; with no listener, 422 reports are then dropped.
     */
    fun setHidden422Listener(hidden422Listener: Boolean) {
        this.hidden422 = hidden422Listener
    }

    /**
     * Also sets the flag, so registering a listener is enough to route 422 reports to it.
     */
    fun onHidden422Error(onHidden422ErrorListener: ApiErrorListener): RequestBuilder {
        this.hidden422Listener = onHidden422ErrorListener
        hidden422 = true
        return this
    }

    /**
     * Values are kept as Any and turned into text by the query string builder.
     */
    fun addParam(key: String, value: Any): RequestBuilder {
        params.add(RequestParam(key, value))
        return this
    }

    fun onComplete(completeListener: ResultCallback): RequestBuilder {
        this.completeListener = completeListener
        return this
    }

    /** The names the screens give [onComplete]. */
    fun setCallback(completeListener: ResultCallback) = onComplete(completeListener)
    fun withCallback(completeListener: ResultCallback) = onComplete(completeListener)
    fun callback(completeListener: ResultCallback) = onComplete(completeListener)
    fun listener(completeListener: ResultCallback) = onComplete(completeListener)
    fun setResultCallback(completeListener: ResultCallback) = onComplete(completeListener)

    fun setPayload(payload: Any): RequestBuilder {
        this.payload = payload
        return this
    }

    fun setProcessor(processor: ResponseHandler): RequestBuilder {
        this.processor = processor
        return this
    }

    /**
     * Binds by assignment, so a later execute of another builder on the same call replaces these
     * settings.
     */
    fun execute(): RemoteCall {
        mRemoteCall.setRequest(this)
        return mRemoteCall
    }
    /** The name the screens give [execute]. */
    fun build(): RemoteCall = execute()

    /** The call, which adds the language parameter when it is sent. */
    fun addLanguageParam(): RemoteCall = execute()

    /**
     * Nullable, but RemoteCall's error handling force-unwraps it; newRequest always sets it.
     */
    fun getUrl(): String? {
        return url
    }

    fun setUrl(url: String): RequestBuilder {
        this.url = url
        return this
    }

    fun isHidden422Listener(): Boolean {
        return hidden422
    }

    fun isOAuth(): Boolean {
        return oAuth
    }

    fun getUrlBuilder(): QueryStringBuilder {
        return urlBuilder
    }

    fun getParams(): ArrayList<RequestParam> {
        return params
    }

    fun getPayload(): Any? {
        return payload
    }

    fun getPayloadSerializer(): PayloadHelper {
        return payloadSerializer
    }

    fun getResponseClass(): Class<*>? {
        return responseClass
    }

    fun getProcessor(): ResponseHandler? {
        return processor
    }

    fun getCompleteListener(): ResultCallback? {
        return completeListener
    }

    fun getHidden422Listener(): ApiErrorListener? {
        return hidden422Listener
    }

    fun isSilent(): Boolean {
        return silent
    }
}
