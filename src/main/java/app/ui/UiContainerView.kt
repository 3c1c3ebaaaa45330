package app.ui

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import app.consent.layer.CategoryGroupItem
import app.consent.layer.ConsentView
import app.consent.layer.LayerContent
import callback.ComponentCallback
import com.usercentrics.sdk.ui.components.UCButton
import com.usercentrics.sdk.ui.components.UCToggle
import com.usercentrics.sdk.ui.components.c_2
import com.usercentrics.sdk.ui.components.cards.UCCard
import com.usercentrics.sdk.ui.components.d_2
import layer.LayerPresenter
import ui.secondlayer.SecondLayerViewModel
import consent.ui3.EventTracker
import consent.ui3.Layout
import consent.ui3.UiSettings
import firstlayer.FirstLayer
import theme.Theme

/**
 * The consent banner's container: holds the layer shown at the moment (the first layer, placed as its
 * [Layout] says, or the second layer) until its content is hidden: titles, cards with their toggles, and
 * the buttons, each tap handed to the layer. [appContext] is the activity behind the banner.
 */
class UiContainerView(
    context: Context,
    val theme: Theme,
    val appContext: Context
) : FrameLayout(context) {

    /**
     * Shows [layer] placed by [layout] in place of any layer shown; [settings] are the app's banner settings;
     * [onShown] runs once it shows.
     */
    fun showFirstLayer(layer: FirstLayer, layout: Layout, settings: UiSettings?, onShown: (() -> Unit)?) {
        place(layout)
        setContent {
            layer.headerTitle?.let { addText(it) }
            addText(layer.headerDescription.text)
            layer.categories.forEach { addGroup(it) }
            addButtons(layer.buttons, layer::onButtonClick)
        }
        visibility = VISIBLE
        onShown?.invoke()
    }

    /** Shows [layer] in place of the first layer, full size: the layer draws itself through [Renderer]. */
    fun showSecondLayer(layer: ConsentView) {
        place(Layout.Full)
        layer.setCallback(Renderer())
        visibility = VISIBLE
    }

    /** Hides the layer shown and drops its views; the container stays, empty and invisible. */
    fun hideContent() {
        removeAllViews()
        visibility = INVISIBLE
    }

    /** Draws the second layer each time it renders: its title, each tab's groups, its footer buttons. */
    private inner class Renderer : ComponentCallback {
        override fun render(contentLayer: LayerContent, layerViewModel: LayerPresenter, buttonViewModel: SecondLayerViewModel) {
            setContent {
                addText(layerViewModel.title)
                contentLayer.sections.forEach { section ->
                    addText(section.title)
                    section.groups.forEach { addGroup(it) }
                }
                addButtons(buttonViewModel.buttons.flatten(), buttonViewModel::onButtonClick)
            }
        }
    }

    private fun setContent(build: LinearLayout.() -> Unit) {
        removeAllViews()
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        column.build()
        addView(ScrollView(context).apply { addView(column) })
    }

    private fun LinearLayout.addText(text: String) {
        if (text.isEmpty()) return
        addView(AppCompatTextView(context).apply {
            this.text = text
            theme.textColor?.let { setTextColor(it) }
        })
    }

    /** A group's title, then each card with its toggle (a locked toggle cannot be switched). */
    private fun LinearLayout.addGroup(group: CategoryGroupItem) {
        group.groupTitle?.let { addText(it) }
        group.categories.forEach { card ->
            addView(UCCard(context).apply {
                n(theme)
                e(theme, card, false, null, null)
            })
            card.toggle?.let { state ->
                addView(UCToggle(context).apply {
                    e(theme)
                    setCurrentState(state.isOn)
                    isEnabled = !state.isLocked
                    setListener { on -> state.set(on) }
                    state.addListener { on -> if (isChecked != on) setCurrentState(on) }
                })
            }
        }
    }

    private fun LinearLayout.addButtons(buttons: List<c_2>, onClick: (d_2) -> Unit) {
        buttons.forEach { button ->
            addView(UCButton(context).apply { A(button) { onClick(button.g()) } })
        }
    }

    private fun place(layout: Layout) {
        val params = (layoutParams as? LayoutParams)
            ?: LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params.height = if (layout == Layout.Full) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT
        params.gravity = if (layout is Layout.Popup && layout.position == EventTracker.CENTER) Gravity.CENTER else Gravity.BOTTOM
        layoutParams = params
    }
}
