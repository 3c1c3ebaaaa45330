// Stand-in for the Usercentrics consent SDK (not served): TCFHolder, a TCF item's consent state.
package com.usercentrics.sdk.models.settings

class d_2(private val consent: Boolean) {
    /** Whether consent is given. */
    fun a(): Boolean = consent
}
