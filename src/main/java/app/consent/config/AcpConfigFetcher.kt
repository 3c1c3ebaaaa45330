package app.consent.config

import com.usercentrics.sdk.services.api.NetworkResolver
import rest.RestClient

/**
 * Fetches the ACP configuration from the endpoint
 * at `${networkResolver.baseUrl()}/tcfac/acp.json`.
 *
 * @param restClient      REST client used to perform the actual HTTP call
 * @param networkResolver Provides the base URL of the endpoint
 */
class AcpConfigFetcher(
    private val restClient: RestClient,
    private val networkResolver: NetworkResolver,
) : ConfigService {
    private fun buildConfigUrl(): String = "${networkResolver.baseUrl()}/tcfac/acp.json"

    /**
     * The URL is rebuilt on each call, so a new base URL from the resolver applies to the next
     * fetch. Headers are passed through unchanged.
     */
    override suspend fun fetchConfig(headers: Map<*, *>): Any = restClient.execute(buildConfigUrl(), headers)
}
