// Stand-in for the Usercentrics consent SDK (not served): an error of the SDK.
package com.usercentrics.sdk.errors

open class UsercentricsError(message: String, cause: Throwable? = null) : Exception(message, cause)
