// Stand-in for the Usercentrics consent SDK (not served): a failure inside the SDK.
package com.usercentrics.sdk.errors

open class UsercentricsException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
