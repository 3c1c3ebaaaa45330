/*
 * Builds FirstLayerPresenter instances around a ConsentManager object that records each call as a
 * string, and a ToggleMediator whose collected decisions are fixed at s1=true. Each presenter gets
 * a SHEET layout whose buttons layout takes showDetails from the ccpaOptOut flag. The test fires
 * button and link events on fresh presenters and compares the recorded calls, in order, with the
 * expected decisions.
 */
package firstlayer

import app.consent.model.ButtonLabels
import app.consent.model.ConsentAction
import app.consent.model.ConsentDetailsModel
import app.consent.model.ConsentLayout
import app.consent.model.PredefinedUIButtonsLayout
import app.consent.model.PredefinedUIInfo
import app.settings2.Alignment
import app.settings2.LayoutStyle
import app.ui.ActionListener
import app.ui.SecondLayerStyle
import com.usercentrics.sdk.models.settings.a_2
import com.usercentrics.sdk.ui.PredefinedUIInteraction
import com.usercentrics.sdk.ui.PredefinedUIResponse
import com.usercentrics.sdk.ui.components.d_2
import consent.ConsentLayer
import consent.ConsentManager
import consent.ConsentResponse
import consent.ui3.Layout
import consent.ui3.LinksSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import theme.Theme
import toggle.ToggleMediator
import toggle.ToggleState

/** Which decision the first layer's buttons store: OK follows the CCPA toggle, Save the toggles' choices. */
class FirstLayerPresenterTest {
    /**
     * One list for the whole test instance, so the calls of the four presenters below land in it
     * in the order they were made.
     */
    private val stored = mutableListOf<String>()

    private val manager = object : ConsentManager {
        // Every manager method goes through here: the call is recorded, then the same GRANULAR
        // response with no consents and controller id c1 is returned.
        private fun answer(call: String): PredefinedUIResponse {
            stored += call
            return PredefinedUIResponse(PredefinedUIInteraction.GRANULAR, emptyList(), "c1")
        }
        // ConsentLayer is written by its toString, which gives FIRST_LAYER in the expected
        // strings.
        override fun acceptAll(fromLayer: ConsentLayer) = answer("accept $fromLayer")
        override fun denyAll(fromLayer: ConsentLayer) = answer("deny $fromLayer")
        // The map is written by its toString, so the fixed decisions appear as {s1=true}.
        override fun saveDecisions(fromLayer: ConsentLayer, decisions: Map<String, Boolean>) = answer("save $fromLayer $decisions")
        override fun close() = answer("close")
    }

    private val toggles = object : ToggleMediator {
        // Any call throws; the layout's card list is empty, so none is expected.
        override fun stateFor(item: a_2): ToggleState = error("no cards")
        override fun refresh() {}
        // The decisions that SAVE must hand to saveDecisions unchanged.
        override fun collectDecisions() = mapOf("s1" to true)
        override fun release() {}
    }

    /**
     * A new presenter for each action keeps the clicks independent; ccpaOptOut goes into
     * showDetails, and OK is expected to deny when it is true and accept when it is false.
     */
    private fun presenter(ccpaOptOut: Boolean) = FirstLayerPresenter(
        Layout.Sheet,
        ConsentLayout(
            LayoutStyle.SHEET,
            PredefinedUIInfo("Title", null, "", emptyList(), Alignment.LEFT, null, null, null, null, ""),
            PredefinedUIButtonsLayout(showDetails = ccpaOptOut, buttons = emptyList(), buttonsLandscape = emptyList()),
            emptyList()
        ),
        manager, ButtonLabels(), Theme(), null, null, LinksSettings.BOTH,
        object : ActionListener {
            override fun onNavigate(destination: String) {}
            override fun onSubmit(data: SecondLayerStyle) {}
            override fun onEvent(event: ConsentResponse) {}
        },
        toggles, false, ConsentDetailsModel(), null
    )

    @Test
    fun okDeniesWhileTheCcpaToggleIsOnAndSaveStoresTheToggles() {
        presenter(true).onButtonClick(d_2.OK)
        presenter(false).onButtonClick(d_2.OK)
        presenter(false).onButtonClick(d_2.SAVE)
        // The deny-all link must store the same deny as the first layer's button.
        presenter(false).onLinkClick(ConsentAction.DENY_ALL_LINK)
        assertEquals(listOf("deny FIRST_LAYER", "accept FIRST_LAYER", "save FIRST_LAYER {s1=true}", "deny FIRST_LAYER"), stored)
    }
}
