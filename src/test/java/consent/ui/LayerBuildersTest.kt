/*
 * Runs the first-layer builder extensions on a bare LinearLayoutCompat, each fed by a hand-made
 * ConsentViewModel, and checks the views they add: button rows, the toggle row, the header logo or
 * a spacer, the card list, and the deny icon and link. Model puts every action, toggle change and
 * button type it receives into one list, so a test can click views and compare what arrived, in
 * order. Several assertions compare margins against the default_margin dimension, read once into
 * margin.
 */
package consent.ui

import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.LinearLayoutCompat
import app.consent.model.ConsentAction
import app.consent.model.ConsentDetailsModel
import app.consent.ui.ActionViewBuilder.addDenyIcon
import app.consent.ui.ActionViewBuilder.addLinkRow
import app.consent.ui.ButtonRowBuilder.addButtonRows
import app.consent.ui.CardListBuilder.addCardList
import app.consent.ui.HeaderImageBuilder.addHeaderImage
import app.consent.ui.ToggleRowBuilder.addConsentToggleRow
import com.usercentrics.sdk.ui.components.UCButton
import com.usercentrics.sdk.ui.components.UCImageView
import com.usercentrics.sdk.ui.components.UCSectionTitle
import com.usercentrics.sdk.ui.components.UCTextView
import com.usercentrics.sdk.ui.components.UCToggle
import com.usercentrics.sdk.ui.components.c_2
import com.usercentrics.sdk.ui.components.cards.UCCard
import com.usercentrics.sdk.ui.components.d_2
import consent.ui3.Alignment
import consent.ui3.LogoImage
import consent.ui3.LogoState
import design.Theme
import firstlayer.ConsentToggleModel
import firstlayer.ConsentViewModel
import hu.dalronor.app.R
import items.CardItem
import items.CategoryLink
import items.SectionTitleItem
import items.SettingsItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The first layer's builders put the view model's settings into the layer: rows, toggle, logo, cards, deny link. */
@RunWith(RobolectricTestRunner::class)
class LayerBuildersTest {
    /**
     * A themed context, so that the views built here can resolve the app's theme attributes.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    private val margin = context.resources.getDimensionPixelOffset(R.dimen.default_margin)

    /**
     * Every property starts empty or null, so each test sets only what its builder reads.
     * details.label becomes the deny icon's description and details.text the logo's description.
     */
    private class Model : ConsentViewModel {
        override var style = ConsentViewModel.Style()
        override var details = ConsentDetailsModel(label = "Deny all", text = "Company logo")
        override var linkText: String? = null
        override var showsHeader = false
        override var logoState: LogoState? = null
        override var toggleModel: ConsentToggleModel? = null
        override var buttonRows: List<List<c_2>> = emptyList()
        override var extraInfo: String? = null
        override var cardItems: List<SettingsItem>? = null
        // One list for all three callbacks keeps the order of mixed events.
        val actions = mutableListOf<Any>()
        override fun dispatchAction(action: ConsentAction) { actions += action }
        override fun performAction(type: d_2) { actions += type }
        override fun updateToggle(isChecked: Boolean) { actions += isChecked }
    }

    /**
     * The builders give their children LinearLayoutCompat params, and this cast depends on that.
     */
    private fun params(view: View) = view.layoutParams as LinearLayoutCompat.LayoutParams

    /**
     * Runs a builder extension on a fresh layout and returns the layout, with whatever the builder
     * added.
     */
    private fun build(block: LinearLayoutCompat.() -> Unit) = LinearLayoutCompat(context).apply(block)

    @Test
    fun buttonRowsKeepTheirButtonsAndTapsSendTheButtonType() {
        val model = Model().apply {
            buttonRows = listOf(listOf(c_2("Accept all", d_2.ACCEPT_ALL), c_2("Deny", d_2.DENY_ALL)), listOf(c_2("More", d_2.MORE)))
            toggleModel = ConsentToggleModel("Do not sell", false)
            extraInfo = "Version 2"
        }
        // Two button rows in the model give two child groups, each holding its buttons in order.
        val layout = build { addButtonRows(model) }
        assertEquals(2, layout.childCount)
        val first = layout.getChildAt(0) as ViewGroup
        assertEquals(listOf("Accept all", "Deny"), (0 until first.childCount).map { (first.getChildAt(it) as UCButton).text.toString() })
        // Buttons in a row share its width through weight 1.
        assertEquals(1f, params(first.getChildAt(1)).weight)
        // Each click passes the button's type to performAction, so actions holds them in click
        // order.
        first.getChildAt(1).performClick()
        (layout.getChildAt(1) as ViewGroup).getChildAt(0).performClick()
        assertEquals(listOf<Any>(d_2.DENY_ALL, d_2.MORE), model.actions)
        // A toggle row above carries the first row's top margin; extra info below widens the last row's.
        assertEquals(0, params(first).topMargin)
        // With extraInfo set, the last row's bottom margin is extra_bottom_margin instead of
        // default_margin.
        assertEquals(context.resources.getDimensionPixelOffset(R.dimen.extra_bottom_margin), params(layout.getChildAt(1)).bottomMargin)
        model.toggleModel = null
        model.extraInfo = null
        // With both the toggle and the extra info cleared, the first row gets default_margin above
        // it and the last row gets default_margin below it.
        val plain = build { addButtonRows(model) }
        assertEquals(margin, params(plain.getChildAt(0)).topMargin)
        assertEquals(margin, params(plain.getChildAt(1)).bottomMargin)
    }

    @Test
    fun toggleRowShowsOnlyWithAToggleAndItsLabelFlipsIt() {
        val model = Model()
        val layout = build { addConsentToggleRow(Theme(), model) }
        // Without a toggle model nothing is added.
        assertEquals(0, layout.childCount)
        model.toggleModel = ConsentToggleModel("Do not sell my data", true)
        // The same layout is reused, so the row is its first child, holding the toggle and then
        // the label.
        layout.addConsentToggleRow(Theme(), model)
        val row = layout.getChildAt(0) as ViewGroup
        val toggle = row.getChildAt(0) as UCToggle
        val label = row.getChildAt(1) as UCTextView
        assertTrue(toggle.isChecked)
        assertEquals("Do not sell my data", label.text.toString())
        // Tapping the label flips the toggle and reports the new state, false, through
        // updateToggle.
        label.performClick()
        assertFalse(toggle.isChecked)
        assertEquals(listOf<Any>(false), model.actions)
    }

    @Test
    fun logoTakesItsAlignmentAndHeightAndWithoutOneASpacerStands() {
        val model = Model().apply { showsHeader = true }
        // A null alignment falls back to FIT_START, and CENTER and END map to FIT_CENTER and
        // FIT_END.
        val expected = mapOf(null to ImageView.ScaleType.FIT_START, Alignment.CENTER to ImageView.ScaleType.FIT_CENTER, Alignment.END to ImageView.ScaleType.FIT_END)
        for ((alignment, scaleType) in expected) {
            model.logoState = LogoState.LogoSettings(LogoImage.ImageUrl("http://127.0.0.1/logo.png"), alignment, 40f)
            val logo = build { addHeaderImage(1f, model) }.getChildAt(0) as UCImageView
            assertEquals(scaleType, logo.scaleType)
            assertEquals(R.id.logo_image, logo.id)
            assertEquals("Company logo", logo.contentDescription)
            // The height 40 is in dp and is scaled by the display density, so at density 2 it
            // would be 80 px.
            assertEquals((40 * logo.resources.displayMetrics.density).toInt(), params(logo).height)
            // With the header shown, the logo has no top margin.
            assertEquals(0, params(logo).topMargin)
        }
        // With neither a logo nor a header, a spacer takes the logo's place and keeps
        // default_margin below it.
        model.logoState = LogoState.EmptyLogoState
        model.showsHeader = false
        val spacer = build { addHeaderImage(1f, model) }.getChildAt(0)
        assertFalse(spacer is UCImageView)
        // INVISIBLE, not GONE, so the spacer still takes up its space.
        assertEquals(View.INVISIBLE, spacer.visibility)
        assertEquals(margin, params(spacer).bottomMargin)
    }

    @Test
    fun cardListShowsTitlesAndCardsSkipsLinksAndReportsTheExpandedCard() {
        val model = Model().apply {
            cardItems = listOf(
                SectionTitleItem("Essential"), CardItem("s1", "Login", listOf("Keeps the session")),
                CategoryLink("More"), CardItem("s2", "Analytics", listOf("Counts visits")),
            )
        }
        val expanded = mutableListOf<Pair<String, List<*>>>()
        // The callback records each expanded card's id and lines. The 5 passed in shows up as the
        // bottom margin of a card that has another card after it.
        val layout = build { addCardList(5, Theme(), model) { id, lines -> expanded += id to lines } }
        // The CategoryLink adds no view, so four items give three children: the title and two
        // cards.
        assertEquals(3, layout.childCount)
        assertEquals("Essential", (layout.getChildAt(0) as UCSectionTitle).text.toString())
        val login = layout.getChildAt(1) as UCCard
        assertEquals(5, params(login).bottomMargin)
        // The last card takes default_margin instead of 5.
        assertEquals(margin, params(layout.getChildAt(2) as UCCard).bottomMargin)
        login.performClick()
        // Clicking a card passes its id and text lines to the callback.
        assertEquals(listOf("s1" to listOf("Keeps the session")), expanded)
    }

    @Test
    fun denyIconAndLinkRowDenyAllInTheSettingsStyle() {
        val model = Model().apply {
            linkText = "Continue without consent"
            style = ConsentViewModel.Style(primaryColor = Color.RED, secondaryColor = Color.BLUE, isUnderlined = true)
        }
        val layout = build {
            // Both builders add to the same layout: the icon first, then the link row.
            addDenyIcon(Theme(), model)
            addLinkRow(Theme(), model)
        }
        val icon = layout.getChildAt(0) as UCImageView
        assertEquals("Deny all", icon.contentDescription)
        val link = layout.getChildAt(1) as ViewGroup
        val text = link.getChildAt(0) as UCTextView
        assertEquals("Continue without consent", text.text.toString())
        // The link text takes the style's secondary color, not the primary one, and the style's
        // underline flag.
        assertEquals(Color.BLUE, text.currentTextColor)
        assertTrue(text.paintFlags and Paint.UNDERLINE_TEXT_FLAG != 0)
        icon.performClick()
        link.performClick()
        // Both the icon and the link row, clicked as a whole, dispatch DENY_ALL_LINK.
        assertEquals(listOf<Any>(ConsentAction.DENY_ALL_LINK, ConsentAction.DENY_ALL_LINK), model.actions)
    }
}
