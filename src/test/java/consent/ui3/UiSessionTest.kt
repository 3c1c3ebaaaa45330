/*
 * Opens a UiSession under Robolectric with a small first-layer configuration, then checks the
 * dialog it shows and what cancelling that dialog produces. The SDK is initialized before
 * ConsentSdk.instance() is read for the controller parameters. The layer content reaches the
 * session through LanguageSettings inside a PredefinedUIHolder, and an ActionListener collects
 * every ConsentResponse it is given. Applying Layout.Sheet must show a dialog with the header's
 * description. Cancelling it must give exactly one NO_INTERACTION response while the SDK still
 * asks for consent.
 */
package consent.ui3

import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.consent.model.ButtonLabels
import app.consent.model.ComponentSettings
import app.consent.model.ConsentLayerInfo
import app.consent.model.ConsentLayout
import app.consent.model.DetailLayout
import app.consent.model.LayerEvent
import app.consent.model.PredefinedUIButtonsLayout
import app.consent.model.PredefinedUIInfo
import app.settings2.Alignment
import app.settings2.LayoutStyle
import app.ui.ActionListener
import app.ui.SecondLayerStyle
import com.usercentrics.sdk.UsercentricsOptions
import com.usercentrics.sdk.UsercentricsUserInteraction
import com.usercentrics.sdk.models.common.UsercentricsVariant
import com.usercentrics.sdk.ui.PredefinedUIHolder
import consent.ConsentResponse
import consent.ConsentSdk
import consent.controller.ControllerParams
import consent.viewdata.LanguageSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import theme.Theme

/** The banner's dialog: the first layer shows; closed without a choice, nothing is stored and the close goes on. */
@RunWith(RobolectricTestRunner::class)
class UiSessionTest {

    /**
     * Collects the text of every TextView under a view, depth first in child order; the TextView
     * branch is tested first, and any other kind of view adds nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun closingTheLayerWithoutAChoiceStoresNothingAndReportsNoInteraction() {
        val app = RuntimeEnvironment.getApplication()
        ConsentSdk.initialize(UsercentricsOptions(), app)
        // The second argument is the description the dialog must display; the search through the
        // dialog's texts below looks for exactly this string.
        val header = PredefinedUIInfo("Title", "We use cookies", "", emptyList(), Alignment.LEFT, null, null, null, null, "More")
        val buttons = PredefinedUIButtonsLayout(buttons = emptyList(), buttonsLandscape = emptyList())
        val layers = LayerEvent(
            ConsentLayerInfo(), ComponentSettings(footer = ButtonLabels()),
            ConsentLayout(LayoutStyle.SHEET, header, buttons, emptyList()), DetailLayout(header, buttons, emptyList())
        )
        val holder = PredefinedUIHolder(
            LanguageSettings("c1", UsercentricsVariant.DEFAULT, layers),
            ControllerParams(ConsentSdk.instance(), UsercentricsVariant.DEFAULT, "c1"), ViewHandlers { _, _, _ -> }
        )
        val events = mutableListOf<ConsentResponse>()
        val listener = object : ActionListener {
            override fun onNavigate(destination: String?) {}
            override fun onSubmit(data: SecondLayerStyle) {}
            override fun onEvent(event: ConsentResponse) { events += event }
        }
        // An AppCompat theme is wrapped around the application context so that AppCompat views in
        // the dialog can be inflated.
        val context = ContextThemeWrapper(app, androidx.appcompat.R.style.Theme_AppCompat_Light)

        UiSession(context, Theme(), null, null, false, listener, holder).applyLayout(Layout.Sheet)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue("We use cookies" in texts(dialog.window!!.decorView))

        // Cancelling stands for closing the layer without a choice; the main looper is then
        // drained so that work queued by the cancel runs before the asserts.
        dialog.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        // single() also fails when no response, or more than one, reached the listener.
        assertEquals(UsercentricsUserInteraction.NO_INTERACTION, events.single().operation)
        // Still true means no consent decision was stored by the close.
        assertTrue(ConsentSdk.instance().shouldCollectConsent())
    }
}
