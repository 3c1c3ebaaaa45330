/*
 * Builds LayerViewModel over a fixed header and a fake layer that records calls, then checks the
 * links and logo the model derives and the calls it makes on the layer. The fake appends titles,
 * styles, labels and resets to one list in arrival order, so the action test can compare a single
 * ordered sequence.
 */
package layer

import app.consent.layer.ConsentView
import app.consent.model.ComponentSettings
import app.consent.model.ComponentStyle
import app.consent.model.ConsentAction
import app.consent.model.ConsentDetailsModel
import app.consent.model.PredefinedUIInfo
import app.settings2.Alignment
import callback.ComponentCallback
import com.usercentrics.sdk.ui.components.d_2
import consent.ui3.EventType
import consent.ui3.LinksSettings
import consent.ui3.LogoImage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The second layer's header: which links it shows, which logo, and what its actions hand the layer. */
class LayerViewModelTest {
    /**
     * Only the logo can be configured: getTheme returns it, and every other query gives a fixed
     * empty, false or null answer.
     */
    private class Layer(private val logo: LogoImage? = null) : ConsentView {
        val calls = mutableListOf<Any>()
        override fun setTitle(title: String) { calls += title }
        override fun isExpanded() = false
        override fun setStyle(style: ComponentStyle) { calls += style }
        override fun setVisible(isVisible: Boolean) {}
        override fun reset() { calls += "reset" }
        override fun setCallback(callback: ComponentCallback) {}
        override fun getSettings() = ComponentSettings(ConsentDetailsModel())
        override fun getTheme() = logo
        override fun isLoaded() = false
        override fun onLabelsChanged(labels: d_2) { calls += labels }
        override fun getPosition(): Int? = null
    }

    /**
     * privacy carries a URL and the privacy-policy event type, while manage is a plain link. The
     * link checks expect only privacy to be dropped.
     */
    private val privacy = ComponentStyle.create("Privacy", "https://p", EventType.PRIVACY_POLICY_LINK)
    private val manage = ComponentStyle.createLink("More")
    private fun header(logoUrl: String? = null) =
        PredefinedUIInfo("Title", null, "Text", listOf(privacy, manage), Alignment.LEFT, null, null, logoUrl, null, "")

    @Test
    fun urlLinksHideOnlyWhereTheSettingsSayAndTheLayersLogoComesFirst() {
        assertEquals(listOf(privacy, manage), LayerViewModel(header(), LinksSettings.BOTH, Layer()).links)
        assertEquals(listOf(privacy, manage), LayerViewModel(header(), LinksSettings.SECOND_LAYER_ONLY, Layer()).links)
        // With the first-layer-only or hidden setting, the URL link should go while the plain link
        // stays.
        assertEquals(listOf(manage), LayerViewModel(header(), LinksSettings.FIRST_LAYER_ONLY, Layer()).links)
        assertEquals(listOf(manage), LayerViewModel(header(), LinksSettings.HIDDEN, Layer()).links)
        val own = LogoImage.ImageUrl("https://own")
        // A logo supplied by the layer should take precedence over the header's logoUrl. A blank
        // URL such as a single space should give no logo at all.
        assertEquals(own, LayerViewModel(header("https://s"), LinksSettings.BOTH, Layer(own)).policyLink)
        assertEquals(LogoImage.ImageUrl("https://s"), LayerViewModel(header("https://s"), LinksSettings.BOTH, Layer()).policyLink)
        assertNull(LayerViewModel(header(" "), LinksSettings.BOTH, Layer()).policyLink)
    }

    @Test
    fun actionsReachTheLayerAsButtonTypesLanguageAndClose() {
        val layer = Layer()
        val model = LayerViewModel(header(), LinksSettings.BOTH, layer)
        // Each ConsentAction, in declaration order, should reach onLabelsChanged as ACCEPT_ALL,
        // DENY_ALL and MORE.
        ConsentAction.values().forEach(model::onLinkAction)
        model.onLinkClicked(privacy)
        model.selectLanguage("de")
        model.onClose()
        // privacy appears because the clicked link reaches setStyle, "de" appears through
        // setTitle, and onClose appears as reset.
        assertEquals(listOf<Any>(d_2.ACCEPT_ALL, d_2.DENY_ALL, d_2.MORE, privacy, "de", "reset"), layer.calls)
    }
}
