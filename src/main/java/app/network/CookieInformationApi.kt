package app.network

import rest.RestClient

/** Fetches a service's cookie information (its device storage disclosure) from its address. */
class CookieInformationApi(private val restClient: RestClient) {
    fun fetch(url: String): RestClient.Response = restClient.getResponse(url, emptyMap<String, String>())
}
