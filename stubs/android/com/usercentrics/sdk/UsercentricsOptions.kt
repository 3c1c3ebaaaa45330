// Stand-in for the Usercentrics consent SDK (not served): the options the SDK is initialised with.
package com.usercentrics.sdk

class UsercentricsOptions(val settingsId: String = "")
