// Stand-in for the Usercentrics consent SDK (not served): the SDK as a bound banner UI reaches it.
package adapter

import com.usercentrics.sdk.UsercentricsSDK

class SdkAdapter(val sdk: UsercentricsSDK)
