// Stand-in for the consent SDK's button settings (UCButtonSettings; not served, obfuscated name as
// the callers import it): a button's label and type; g() = the type.
package com.usercentrics.sdk.ui.components

class c_2(val label: String, private val type: d_2) {
    fun g(): d_2 = type
}
