// Stand-in for the Usercentrics consent SDK (not served): Google's Additional Consent Mode providers.
package com.usercentrics.sdk.acm.service

interface AdditionalConsentModeService {
    /** The ad-tech providers of the settings; null when none are loaded. */
    val adTechProviders: List<AdTechProvider>?
}

/** An ad-tech provider of Google's Additional Consent Mode (listed beside the TCF vendors). */
data class AdTechProvider(val id: Int, val name: String)
