// Stand-in for the Usercentrics consent SDK (not served): the base of its repositories that keep
// the last answer of a request with its etag and ask again with If-None-Match.
package com.usercentrics.sdk.v2.etag.repository

import com.usercentrics.sdk.domain.api.http.HttpResponse
import com.usercentrics.sdk.v2.etag.cache.IEtagCacheStorage
import logging.Logger

abstract class EtagRepository(
    private val logger: Logger,
    private val etagCacheStorage: IEtagCacheStorage,
) {
    /** The key the answer and its etag are stored under. */
    protected abstract fun getCacheKey(): String

    /** The answer stored with the etag ("" before the first). */
    protected val etag: String
        get() = etagCacheStorage.getStoredBody(getCacheKey()) ?: ""

    /** When the stored answer was written (ms), 0 before the first. */
    protected val lastUpdated: Long
        get() = etagCacheStorage.getLastUpdated(getCacheKey())

    /** If-None-Match with the stored etag; none before the first answer. */
    protected fun getEtagHeaders(): Map<String, String> =
        etagCacheStorage.getStoredEtag(getCacheKey())?.let { mapOf("If-None-Match" to it) } ?: emptyMap()

    /** Stores a new answer with the etag its headers give, and returns it. */
    protected fun parseBody(response: HttpResponse, rawBody: String): String {
        val newEtag = response.headers.entries.firstOrNull { it.key.equals("ETag", ignoreCase = true) }?.value
        if (newEtag != null) {
            etagCacheStorage.store(getCacheKey(), newEtag, rawBody)
            logger.debug("Stored ${getCacheKey()} with etag $newEtag")
        }
        return rawBody
    }
}
