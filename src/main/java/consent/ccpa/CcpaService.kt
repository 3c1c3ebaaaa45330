package consent.ccpa

import com.usercentrics.ccpa.CCPAData

/** Keeps the user's CCPA choice (opt-out of sale) as the US-privacy data. */
interface CcpaService {
    fun resetConsent()

    fun saveConsent(optOut: Boolean, explicitNotice: Boolean?)

    fun setLspaAgreed(agreed: Boolean?)

    fun getCcpaData(): CCPAData
}
