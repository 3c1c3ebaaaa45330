// Stand-in for the Usercentrics consent SDK (not served): whether its repositories must ask the network again.
package com.usercentrics.sdk.core.application

interface INetworkStrategy {
    /** True when a stored answer must not be used without asking. */
    val forceRefresh: Boolean
}
