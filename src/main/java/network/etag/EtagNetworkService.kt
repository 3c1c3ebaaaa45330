/*
 * Wraps a request in an ETag-aware fetch on top of the NetworkService base class. While the cache
 * is still valid and no forced refresh is set, the request is never run and a 304 response
 * carrying the base class's etag value is returned. Otherwise the request runs: a 200 body goes
 * through parseBody, a 304 is answered with the etag value, and any other status throws. fetch
 * returns only the body of that result.
 */
package network.etag

import com.usercentrics.sdk.v2.etag.cache.IEtagCacheStorage as EtagCacheStorage
import com.usercentrics.sdk.errors.UsercentricsException
import com.usercentrics.sdk.domain.api.http.HttpResponse as NetworkResponse
import logging.Logger as Logger2
import com.usercentrics.sdk.v2.etag.repository.EtagRepository as NetworkService
import com.usercentrics.sdk.core.application.INetworkStrategy as NetworkStrategy
import com.usercentrics.sdk.core.time.DateTime as TimeProvider

internal abstract class EtagNetworkService(
    logger: Logger2,
    etagCacheStorage: EtagCacheStorage,
    private val networkStrategy: NetworkStrategy,
) : NetworkService(logger, etagCacheStorage) {

    private fun createEmptyResponse(): NetworkResponse = NetworkResponse(
        headers = mapOf(),
        statusCode = 304,
        body = etag
    )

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

    /**
     * forceRefresh always makes the cache invalid; otherwise it is valid only while lastUpdated
     * lies after the current timestamp.
     */
    private fun isCacheValid(): Boolean = when {
        networkStrategy.forceRefresh -> false
        else -> lastUpdated > TimeProvider().timestamp()
    }

    suspend fun fetchWithCache(
        request: suspend () -> NetworkResponse
    ): NetworkResponse = when {
        // In this branch the request lambda is not invoked at all, so no network call is made.
        isCacheValid() -> createEmptyResponse()
        else -> handleResponse(request())
    }

    suspend fun fetch(
        request: suspend () -> NetworkResponse
    ): String = when (val response = fetchWithCache(request)) {
        else -> response.body
    }
}
