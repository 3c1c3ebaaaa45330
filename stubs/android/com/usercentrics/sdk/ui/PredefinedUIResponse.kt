// Stand-in for the Usercentrics consent SDK (not served; obfuscated getters as the callers call
// them): the answer of one of its predefined layers. d() = the user's interaction, b() = the
// services' consents after it, c() = the controller id.
package com.usercentrics.sdk.ui

import com.usercentrics.sdk.UsercentricsServiceConsent

class PredefinedUIResponse(
    private val interaction: PredefinedUIInteraction,
    private val consents: List<UsercentricsServiceConsent>,
    private val controllerId: String,
) {
    fun d(): PredefinedUIInteraction = interaction
    fun b(): List<UsercentricsServiceConsent> = consents
    fun c(): String = controllerId
}

/** What the user did on a predefined layer. */
enum class PredefinedUIInteraction { ACCEPT_ALL, DENY_ALL, GRANULAR, NO_INTERACTION }
