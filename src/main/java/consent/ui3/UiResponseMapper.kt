package consent.ui3

import com.usercentrics.sdk.ui.PredefinedUIResponse

/**
 * Builds the value the controller hands to the show callback when the dialog's close lambda runs.
 */
fun PredefinedUIResponse.toState() =
    RateWizardPageFactory(
        operation = PdfViewerFragment.from(d()),
        hideBanner = b(),
        controllerId = c()
    )
