// Stand-in for the Usercentrics consent SDK's HTTP client (not served): the calls its fetchers make.
package rest

interface RestClient {
    fun getResponse(url: String, headers: Map<*, *>?): Response

    fun execute(url: String, headers: Map<*, *>): Any

    fun get(url: String, params: Map<String, String>): Any

    /** A response: its body, status code and headers. */
    class Response(val body: String, val statusCode: Int, val headers: Map<String, String>)
}
