// Stand-in for the Usercentrics consent SDK (not served): the legal framework a layer follows.
package com.usercentrics.sdk.models.common

enum class UsercentricsVariant { DEFAULT, CCPA, TCF }
