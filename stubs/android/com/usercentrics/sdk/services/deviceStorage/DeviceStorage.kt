// Stand-in for the Usercentrics consent SDK (not served): the SDK's storage on the device, as far
// as the CCPA manager uses it.
package com.usercentrics.sdk.services.deviceStorage

import com.usercentrics.ccpa.CCPAStorage

interface DeviceStorage {
    fun getCcpaStorage(): CCPAStorage

    fun setCcpaTimestampInMillis(currentTimeInMillis: Long)
}
