/*
 * Keeps the CCPA opt-out state in memory and hands CCPAData records to ccpaClient, which is built
 * from the device storage's CCPA storage. resetConsent clears the opt-out flag and sets the stored
 * timestamp to zero. saveConsent stamps the current time and combines the given opt-out and notice
 * with the last lspaAgreed value. Because saveConsent reads lspaAgreed, setLspaAgreed must be
 * called before it for the agreement to be included.
 */
package consent.ccpa

import com.usercentrics.ccpa.CCPAData
import com.usercentrics.ccpa.a_2
import com.usercentrics.sdk.core.time.DateTime as TimeProvider
import com.usercentrics.sdk.services.deviceStorage.DeviceStorage as ConsentStorage
import logging.Logger

internal class CcpaConsentManager(
    private val storage: ConsentStorage,
    private val logger: Logger
): CcpaService {

    private var optOutSale: Boolean? = null
    private var lspaAgreed: Boolean? = null
    /**
     * The same version goes into every CCPAData built here and every ccpaClient call.
     */
    private val version = 1
    private val ccpaClient = a_2(storage.getCcpaStorage()) { msg ->
        logger.debug(msg)
    }

    override fun resetConsent() {
        optOutSale = null
        // Unlike saveConsent, the timestamp is set to 0 rather than the current time.
        storage.setCcpaTimestampInMillis(currentTimeInMillis = 0L)

        // All three consent fields are null, so an earlier lspaAgreed value is not carried into
        // the reset record.
        val ccpaData = CCPAData(
            version,
            null,
            null,
            null
        )
        ccpaClient.e(version, ccpaData)
    }

    override fun saveConsent(optOut: Boolean, explicitNotice: Boolean?) {
        optOutSale = optOut
        storage.setCcpaTimestampInMillis(currentTimeInMillis = TimeProvider().currentTimeMillis())

        val ccpaData = CCPAData(
            version,
            explicitNotice,
            optOut,
            lspaAgreed
        )
        ccpaClient.e(version, ccpaData)
    }

    override fun setLspaAgreed(agreed: Boolean?) {
        lspaAgreed = agreed
        // optOutSale is refreshed from the stored data, not taken from the agreed argument.
        optOutSale = getCcpaData().a()
    }

    override fun getCcpaData(): CCPAData {
        return ccpaClient.b(version)
    }
}
