// Stand-in for the Usercentrics consent SDK (not served): the timeout core's TimedLock throws.
package com.usercentrics.sdk.errors;

public class UsercentricsTimeoutException extends RuntimeException {
}
