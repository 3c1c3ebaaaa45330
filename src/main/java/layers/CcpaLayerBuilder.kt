/*
 * Assembles the first consent layer from UsercentricsSettings and the caller's ConsentLayerInfo.
 * build combines a layout style, a header from buildUiConfig and a footer from buildLayerData,
 * with no categories. The header and footer both read settings.f() with !!, so build throws
 * NullPointerException when it is null, even though the layout lookup falls back to
 * ConsentLayout.defaultLayoutStyle().
 */
package layers

import app.consent.model.BrandingInput
import app.consent.model.ButtonAction
import app.consent.model.ComponentStyle
import app.consent.model.ConsentLayerInfo
import app.consent.model.ConsentLayout
import app.consent.model.LayerContent
import app.consent.model.PredefinedUIActionButton
import app.consent.model.PredefinedUIButtonsLayout
import app.consent.model.PredefinedUIInfo
import app.consent.model.PredefinedUILabeledItem
import app.settings2.Alignment
import app.settings2.LogoType
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import consent.ui3.EventType
import shared.BrandingMapper
import shared.ButtonGroup

internal class CcpaLayerBuilder(
    private val settings: UsercentricsSettings,
    private val customization: ConsentLayerInfo,
    private val isFirstLayer: Boolean,
) {

    private fun buildLayerData(): PredefinedUIButtonsLayout {
        val ccpa = settings.f()!!
        // The secondary item exists only when ccpa.l() is false and is labeled with ccpa.j();
        // otherwise secondaryButton is null.
        val doNotSell = ccpa.takeIf { !it.l() }?.let { serviceToggle ->
            PredefinedUILabeledItem(label = serviceToggle.j())
        }
        val brandingInfo = BrandingInput(settings.m())

        // Both buttons take their style from the button customization of ConsentLayerInfo, and
        // buttons and buttonsLandscape are both taken from this one group.
        val buttons = ButtonGroup(
            accept = PredefinedUIActionButton(
                label = ccpa.d(),
                type = ButtonAction.OK,
                customization = customization.buttonCustomization().acceptAll()
            ),
            customize = PredefinedUIActionButton(
                label = ccpa.c(),
                type = ButtonAction.MANAGE_SETTINGS,
                customization = customization.buttonCustomization().manageSettings()
            )
        )

        return PredefinedUIButtonsLayout(
            primaryButton = BrandingMapper.map(brandingInfo),
            secondaryButton = doNotSell,
            showDetails = isFirstLayer,
            buttons = buttons.buttons(),
            buttonsLandscape = buttons.orderedButtons()
        )
    }

    private fun buildUiConfig(): LayerContent {
        val ccpa = settings.f()!!
        // The subtitle is set only when ccpa.f() is true and is null otherwise.
        val description = ccpa.takeIf { it.f() }?.e()
        // Missing settings fall back per field: contentDescription becomes an empty string and
        // logoPosition becomes LEFT. visible stays null unless settings.n()?.b() is present, and
        // then it tells whether that equals LogoType.ICON.
        return PredefinedUIInfo(
            title = ccpa.h(),
            subtitle = description,
            contentDescription = ccpa.b().orEmpty(),
            links = buildLinks(),
            logoPosition = settings.n()?.d() ?: DEFAULT_POSITION,
            logoAltText = settings.j()?.f(),
            image = null,
            imageUrl = null,
            visible = settings.n()?.b()?.equals(LogoType.ICON),
            readMoreText = settings.t().c()
        )
    }

    /**
     * Builds the privacy policy link, then the imprint link, and drops any that report empty, so
     * the list has zero to two entries in that order.
     */
    private fun buildLinks() = listOf(
        ComponentStyle.create(
            label = settings.t().T(),
            url = settings.w(),
            event = EventType.PRIVACY_POLICY_LINK
        ), ComponentStyle.create(
            label = settings.t().B(),
            url = settings.r(),
            event = EventType.IMPRINT_LINK
        )
    ).filter { !it.isEmpty() }

    fun build(): ConsentLayout {
        val ccpa = settings.f()
        return ConsentLayout(
            layout = ccpa?.g() ?: ConsentLayout.defaultLayoutStyle(),
            header = buildUiConfig(),
            footer = buildLayerData(),
            categories = emptyList()
        )
    }

    companion object {
        private val DEFAULT_POSITION = Alignment.LEFT
    }
}
