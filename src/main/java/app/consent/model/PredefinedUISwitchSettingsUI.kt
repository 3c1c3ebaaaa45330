/*
 * Consent switch state, built from explicit values, from a Service or from a d_2 value; both
 * secondary constructors fix the id to "consent".
 */
package app.consent.model

import com.usercentrics.sdk.models.settings.d_2

data class PredefinedUISwitchSettingsUI(
    val id: String,
    val label: String? = null,
    val disabled: Boolean,
    val currentValue: Boolean,
) {
    /**
     * The switch is locked when the service is essential and shows its stored consent status;
     * label stays null.
     */
    constructor(
        service: Service
    ) : this(
        id = "consent",
        disabled = service.isEssential,
        currentValue = service.consent.status
    )

    /**
     * Never disabled; the value comes from a() on the holder, and label stays null.
     */
    constructor(
        tcfHolder: d_2
    ) : this(
        id = "consent",
        disabled = false,
        currentValue = tcfHolder.a()
    )
}
