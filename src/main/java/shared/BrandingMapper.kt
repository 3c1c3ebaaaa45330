package shared

import app.consent.model.BrandingInput
import app.consent.model.PredefinedUILabeledItem

/** The footer's "powered by" line, or none when the settings turn it off. */
object BrandingMapper {
    private const val POWERED_BY = "Powered by Usercentrics"

    fun map(input: BrandingInput): PredefinedUILabeledItem? = if (input.logo) PredefinedUILabeledItem(POWERED_BY) else null
}
