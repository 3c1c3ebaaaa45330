package analytics

/** Error text of an API response body, read with the status the body itself carries. */
object ResponseHelper {
    fun withDefaultStatus(response: String?): String? = RemoteCall.parseErrorMessage(response)
}
