// Stand-in for the Usercentrics consent SDK (not served): where the SDK's endpoints live.
package com.usercentrics.sdk.services.api

interface NetworkResolver {
    fun baseUrl(): String
}
