/*
 * Builds first-layer settings with CcpaLayerBuilder and FirstLayerBuilder from
 * UsercentricsSettings, and checks the ConsentLayout they return: header title, subtitle, links
 * and close image, footer button rows, secondary button and layout style. rows() turns the footer
 * button rows into lists of labels, so a layout can be compared as nested lists. Each test first
 * builds a default variant, then changes options through copy or a FirstLayer to show which field
 * each option drives.
 */
package consent.ui2

import app.consent.model.ConsentLayerInfo
import app.consent.model.ConsentLayout
import app.consent.model.LinkType
import app.consent.model.PredefinedUIInfo
import app.settings2.Alignment
import app.settings2.LayerType
import app.settings2.LayoutStyle
import app.settings2.LogoType
import com.usercentrics.sdk.v2.settings.data.CCPASettings
import com.usercentrics.sdk.v2.settings.data.FirstLayer
import com.usercentrics.sdk.v2.settings.data.UsercentricsLabels
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import layers.CcpaLayerBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import texts.GeneralLabels
import texts.TextLabels

/** The first layers' settings built from the consent settings: which buttons, links, texts and layout they get. */
class LayerSettingsBuildersTest {
    /**
     * Gives the labels of the portrait button rows. Landscape rows are mapped inline where they
     * are needed.
     */
    private fun ConsentLayout.rows() = footer.buttons.map { row -> row.buttons.map { it.label } }

    @Test
    fun ccpaLayerTakesToggleSubtitleLinksAndButtonsFromTheSettings() {
        val ccpa = CCPASettings(
            firstLayerTitle = "Title", firstLayerDescription = "Text", btnMoreInfo = "More", btnSave = "OK",
            optOutNoticeLabel = "Do not sell",
        )
        val settings = UsercentricsSettings(
            ccpa = ccpa, labels = UsercentricsLabels(privacyPolicyLinkText = "Privacy"), privacyPolicyUrl = "https://p",
        )
        val layer = CcpaLayerBuilder(settings, ConsentLayerInfo(), isFirstLayer = true).build()
        // Without firstLayerLayout the default layout style is used.
        assertEquals(ConsentLayout.defaultLayoutStyle(), layer.layout)
        assertEquals("Title", layer.header.title)
        // The description is left out of the subtitle unless showFirstLayerDescription is set, as
        // the second layer below shows.
        assertNull((layer.header as PredefinedUIInfo).subtitle)
        // The privacy policy URL becomes the only header link.
        assertEquals(listOf("https://p"), layer.header.links.map { it.url })
        // optOutNoticeLabel labels the secondary button, and removeDoNotSellToggle removes that
        // button below.
        assertEquals("Do not sell", layer.footer.secondaryButton?.label)
        // In portrait, save and more-info sit in separate rows. In landscape they share one row.
        assertEquals(listOf(listOf("OK"), listOf("More")), layer.rows())
        assertEquals(listOf(listOf("OK", "More")), layer.footer.buttonsLandscape.map { row -> row.buttons.map { it.label } })

        // Turns on the three CCPA options that change the layer.
        val shown = ccpa.copy(removeDoNotSellToggle = true, showFirstLayerDescription = true, firstLayerLayout = LayoutStyle.FULL)
        val other = CcpaLayerBuilder(settings.copy(ccpa = shown), ConsentLayerInfo(), isFirstLayer = true).build()
        assertNull(other.footer.secondaryButton)
        assertEquals("Text", (other.header as PredefinedUIInfo).subtitle)
        assertEquals(LayoutStyle.FULL, other.layout)
    }

    @Test
    fun firstLayerButtonsLinksAndCloseFollowTheFirstLayerOptions() {
        val labels = UsercentricsLabels(btnAcceptAll = "Accept", btnDeny = "Deny", btnMore = "More")
        fun build(options: FirstLayer?) = FirstLayerBuilder(
            UsercentricsSettings(labels = labels, firstLayer = options), ConsentLayerInfo(), TextLabels(GeneralLabels("Close")),
        ).buildFirstLayer()

        build(null).let {
            // With no FirstLayer options, only the accept button is shown, there are no links and
            // no close image, and the logo sits left.
            assertEquals(listOf(listOf("Accept")), it.rows())
            assertTrue(it.header.links.isEmpty())
            assertNull(it.header.imageUrl)
            assertNull(it.header.visible)
            assertEquals(Alignment.LEFT, it.header.logoPosition)
            assertEquals(ConsentLayout.defaultLayoutStyle(), it.layout)
        }
        // hideButtonDeny false adds the deny button, and the BUTTON trigger adds More as its own
        // row.
        build(FirstLayer(hideButtonDeny = false, secondLayerTrigger = LayerType.BUTTON, closeOption = LogoType.LINK)).let {
            assertEquals(listOf(listOf("Accept"), listOf("Deny"), listOf("More")), it.rows())
            assertTrue(it.header.links.isEmpty())
            // The LINK close option puts the Close label from TextLabels into imageUrl.
            assertEquals("Close", it.header.imageUrl)
        }
        // The LINK trigger moves More from the buttons into a MANAGE_SETTINGS header link.
        build(FirstLayer(secondLayerTrigger = LayerType.LINK, closeOption = LogoType.ICON, layout = LayoutStyle.SHEET)).let {
            assertEquals(listOf(listOf("Accept")), it.rows())
            assertEquals(listOf(LinkType.MANAGE_SETTINGS to "More"), it.header.links.map { link -> link.linkType to link.label() })
            assertNull(it.header.imageUrl)
            // The ICON close option sets visible to true and leaves imageUrl null.
            assertEquals(true, it.header.visible)
            assertEquals(LayoutStyle.SHEET, it.layout)
        }
    }
}
