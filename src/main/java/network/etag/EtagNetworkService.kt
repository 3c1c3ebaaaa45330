package network.etag

import cache.EtagCacheStorage
import com.usercentrics.sdk.errors.UsercentricsException
import http.NetworkResponse
import logging.Logger as Logger2
import remote.NetworkService
import strategy.NetworkStrategy
import time.TimeProvider

internal abstract class EtagNetworkService(
    logger: Logger2,
    etagCacheStorage: EtagCacheStorage,
    private val networkStrategy: NetworkStrategy,
) : NetworkService(logger, etagCacheStorage) {

    /**
     * A synthetic 304 with no headers whose body is the stored etag. It is returned without
     * calling the request.
     */
    private fun createEmptyResponse(): NetworkResponse = NetworkResponse(
        headers = mapOf(),
        statusCode = 304,
        body = etag
    )

    /**
     * Only 200 and 304 are accepted. A 200 body is parsed from rawBody, a 304 body is the stored
     * etag, and any other status throws UsercentricsException.
     */
    private fun handleResponse(response: NetworkResponse): NetworkResponse = when (response.statusCode) {
        200 -> {
            val parsedResponseBody = parseBody(response, response.rawBody)
            NetworkResponse(headers = response.headers, body = parsedResponseBody, statusCode = response.statusCode)
        }

        304 -> {
            val value = etag
            NetworkResponse(headers = response.headers, body = value, statusCode = response.statusCode)
        }

        else -> throw UsercentricsException("Invalid Network Response")
    }

    private fun isCacheValid(): Boolean = when {
        networkStrategy.forceRefresh -> true
        else -> lastUpdated > TimeProvider().now()
    }

    suspend fun fetchWithCache(
        request: suspend () -> NetworkResponse
    ): NetworkResponse = when {
        // When this check passes, the request lambda is never invoked.
        isCacheValid() -> createEmptyResponse()
        else -> handleResponse(request())
    }

    suspend fun fetch(
        request: suspend () -> NetworkResponse
    ): String = when (val response = fetchWithCache(request)) {
        else -> response.body
    }
}
