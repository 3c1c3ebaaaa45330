/*
 * Runs CcpaConsentManager over an in-memory DeviceStorage that keeps the privacy string and the
 * timestamp in two fields, so each write can be checked directly. The callback given to the
 * manager does nothing.
 */
package consent.ccpa

import com.usercentrics.ccpa.CCPAStorage
import com.usercentrics.sdk.services.deviceStorage.DeviceStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The CCPA choice is stored as the US-privacy string and read back from it. */
class CcpaConsentManagerTest {
    private var stored: String? = null
    private var timestamp = -1L
    private val storage = object : DeviceStorage {
        override fun getCcpaStorage() = object : CCPAStorage {
            override fun getPrivacyString() = stored
            override fun setPrivacyString(value: String) { stored = value }
        }
        override fun setCcpaTimestampInMillis(currentTimeInMillis: Long) { timestamp = currentTimeInMillis }
    }
    private val manager = CcpaConsentManager(storage) { }

    @Test
    fun savedOptOutIsReadBackAndResetClearsIt() {
        manager.setLspaAgreed(true)
        manager.saveConsent(optOut = true, explicitNotice = false)
        // US-privacy string: version 1, then N because explicitNotice is false, Y for the opt-out
        // and Y for the LSPA agreement.
        assertEquals("1NYY", stored)
        // Saving records the current time in milliseconds.
        assertTrue(timestamp > 0)
        assertEquals(true, manager.getCcpaData().a())

        manager.resetConsent()
        // Reset writes a dash for each of the three flags and sets the timestamp to 0, after which
        // the read-back value is null.
        assertEquals("1---", stored)
        assertEquals(0L, timestamp)
        assertNull(manager.getCcpaData().a())
    }
}
