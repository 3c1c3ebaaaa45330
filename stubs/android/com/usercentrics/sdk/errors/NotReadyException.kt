// Stand-in for the Usercentrics consent SDK (not served): the SDK used before initialise or before it is ready.
package com.usercentrics.sdk.errors

class NotInitializedException : IllegalStateException("Usercentrics was not initialized")

class NotReadyException : IllegalStateException("Usercentrics is not ready")
