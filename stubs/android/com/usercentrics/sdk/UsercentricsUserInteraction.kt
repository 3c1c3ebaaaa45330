// Stand-in for the Usercentrics consent SDK (not served): what the user did, as a layer's
// response reports it to the app.
package com.usercentrics.sdk

import com.usercentrics.sdk.ui.PredefinedUIInteraction

enum class UsercentricsUserInteraction {
    ACCEPT_ALL, DENY_ALL, GRANULAR, NO_INTERACTION;

    companion object {
        fun from(interaction: PredefinedUIInteraction): UsercentricsUserInteraction = valueOf(interaction.name)
    }
}
