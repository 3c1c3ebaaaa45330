// Stand-in for the Usercentrics consent SDK (not served): the state handed over once the SDK is ready.
package com.usercentrics.sdk

class UsercentricsReadyStatus(
    val shouldCollectConsent: Boolean,
    val consents: List<UsercentricsServiceConsent>
)
