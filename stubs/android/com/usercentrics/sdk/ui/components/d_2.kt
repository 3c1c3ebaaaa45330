// Stand-in for the Usercentrics consent SDK's button type of its UI (not served; obfuscated name as
// the callers import it): the buttons a consent layer can show.
package com.usercentrics.sdk.ui.components

enum class d_2 { ACCEPT_ALL, DENY_ALL, MORE, OK, SAVE }
