// Stand-in for the consent SDK's predefined-UI mediator (not served; short package as the callers
// import it): the variant of the layer shown, and whether the SDK's own UI shows it.
package predefinedui

import com.usercentrics.sdk.models.common.UsercentricsVariant

interface PredefinedUiMediator {
    fun currentVariant(): UsercentricsVariant?

    fun usesPredefinedUi(): Boolean
}
