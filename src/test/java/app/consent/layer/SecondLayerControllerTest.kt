/*
 * Robolectric test of the second consent layer's controller. A fake consent manager records each
 * call it receives as text, a fake toggle source supplies fixed decisions, and a listener records
 * each event's operation. This lets one test press buttons on fresh controllers and compare the
 * recorded calls in order.
 */
package app.consent.layer

import app.consent.model.ComponentSettings
import app.consent.model.DetailLayout
import app.consent.model.PredefinedUIButtonsLayout
import app.consent.model.PredefinedUIInfo
import app.settings2.Alignment
import app.ui.ActionListener
import app.ui.SecondLayerStyle
import com.usercentrics.sdk.UsercentricsUserInteraction
import com.usercentrics.sdk.models.settings.a_2
import com.usercentrics.sdk.ui.PredefinedUIInteraction
import com.usercentrics.sdk.ui.PredefinedUIResponse
import com.usercentrics.sdk.ui.components.d_2
import consent.ConsentLayer
import consent.ConsentManager
import consent.ConsentResponse
import consent.ui3.LinksSettings
import consent.ui3.ViewHandlers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import theme.Theme
import toggle.ToggleMediator
import toggle.ToggleState

/** Which decision the second layer's buttons store: OK follows the CCPA toggle, Save the toggles' choices. */
@RunWith(RobolectricTestRunner::class)
class SecondLayerControllerTest {
    private val stored = mutableListOf<String>()
    private val events = mutableListOf<UsercentricsUserInteraction?>()

    /**
     * The recorded string includes the layer passed in, so the expected list also checks which
     * layer each call claims to come from.
     */
    private val manager = object : ConsentManager {
        private fun answer(what: PredefinedUIInteraction, call: String): PredefinedUIResponse {
            stored += call
            return PredefinedUIResponse(what, emptyList(), "c1")
        }
        override fun acceptAll(fromLayer: ConsentLayer) = answer(PredefinedUIInteraction.ACCEPT_ALL, "accept $fromLayer")
        override fun denyAll(fromLayer: ConsentLayer) = answer(PredefinedUIInteraction.DENY_ALL, "deny $fromLayer")
        override fun saveDecisions(fromLayer: ConsentLayer, decisions: Map<String, Boolean>) =
            answer(PredefinedUIInteraction.GRANULAR, "save $fromLayer $decisions")
        override fun close() = answer(PredefinedUIInteraction.NO_INTERACTION, "close")
    }

    private val toggles = object : ToggleMediator {
        // The layout has no cards, so asking for a card's toggle state throws and fails the test.
        override fun stateFor(item: a_2): ToggleState = error("no cards")
        override fun refresh() {}
        // Save must pass this map on unchanged; it appears verbatim in the expected record.
        override fun collectDecisions() = mapOf("s1" to true, "s2" to false)
        override fun release() {}
    }

    private fun controller(style: SecondLayerStyle?, layoutToggle: Boolean) = SecondLayerController(
        RuntimeEnvironment.getApplication(), toggles, manager, ViewHandlers { _, _, _ -> },
        DetailLayout(
            PredefinedUIInfo("Title", null, "", emptyList(), Alignment.LEFT, null, null, null, null, ""),
            PredefinedUIButtonsLayout(showDetails = layoutToggle, buttons = emptyList(), buttonsLandscape = emptyList()),
            emptyList()
        ),
        "c1", null, style, null, ComponentSettings(), Theme(), false,
        object : ActionListener {
            override fun onNavigate(destination: String) {}
            override fun onSubmit(data: SecondLayerStyle) {}
            override fun onEvent(event: ConsentResponse) { events += event.operation }
        },
        LinksSettings.BOTH, null
    )

    @Test
    fun okDeniesWhileTheCcpaToggleIsOnAndSaveStoresTheToggles() {
        // Six presses yield five records. In order: OK denies with the first style; denies with
        // the second style and the layout toggle on; accepts with false as the style's first
        // value; and denies on a visible controller without a style. SAVE stores the toggles' map,
        // and MORE stores nothing.
        controller(SecondLayerStyle(true, null), false).onLabelsChanged(d_2.OK)
        controller(SecondLayerStyle(null, 1), true).onLabelsChanged(d_2.OK)
        controller(SecondLayerStyle(false, null), true).onLabelsChanged(d_2.OK)
        controller(null, false).apply { setVisible(true) }.onLabelsChanged(d_2.OK)
        controller(null, false).onLabelsChanged(d_2.SAVE)
        controller(null, false).onLabelsChanged(d_2.MORE)
        assertEquals(
            listOf("deny SECOND_LAYER", "deny SECOND_LAYER", "accept SECOND_LAYER", "deny SECOND_LAYER",
                "save SECOND_LAYER {s1=true, s2=false}"),
            stored
        )
        // The last recorded operation must still be the granular one after the MORE press.
        assertEquals(UsercentricsUserInteraction.GRANULAR, events.last())
    }
}
