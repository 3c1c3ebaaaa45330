/*
 * Pairs an untyped response payload with a Usercentrics location.
 */
package consent.location

import com.usercentrics.sdk.v2.location.data.UsercentricsLocation

data class LocationAwareResponse(
    val data: Any?,
    val location: UsercentricsLocation
)
