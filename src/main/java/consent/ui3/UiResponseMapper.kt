/*
 * Maps a predefined UI response to a ConsentResponse, passing d() through the SDK interaction
 * lookup for the operation.
 */
package consent.ui3

import com.usercentrics.sdk.UsercentricsUserInteraction
import com.usercentrics.sdk.ui.PredefinedUIResponse
import consent.ConsentResponse

fun PredefinedUIResponse.toState() =
    ConsentResponse(
        operation = UsercentricsUserInteraction.from(d()),
        consents = b(),
        controllerId = c()
    )
