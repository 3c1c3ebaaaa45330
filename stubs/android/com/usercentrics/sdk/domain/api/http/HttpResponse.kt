// Stand-in for the Usercentrics consent SDK (not served): an answer of its HTTP client.
package com.usercentrics.sdk.domain.api.http

import com.usercentrics.sdk.v2.location.data.UsercentricsLocation

class HttpResponse(
    val headers: Map<String, String>,
    val statusCode: Int,
    val body: String,
    val location: UsercentricsLocation = UsercentricsLocation(),
) {
    /** The body as received. */
    val rawBody: String
        get() = body
}
