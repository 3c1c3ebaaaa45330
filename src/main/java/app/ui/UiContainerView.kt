package app.ui

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import app.consent.layer.ConsentView
import consent.ui3.EventTracker
import consent.ui3.Layout
import consent.ui3.UiSettings
import firstlayer.FirstLayer
import theme.Theme

/**
 * The consent banner's container: holds the layer shown at the moment (the first layer, placed as its
 * [Layout] says, or the second layer) until its content is hidden. [appContext] is the activity behind
 * the banner.
 */
class UiContainerView(
    context: Context,
    val theme: Theme,
    val appContext: Context
) : FrameLayout(context) {

    /** The first layer shown, null while the second layer shows or after hideContent. */
    var firstLayer: FirstLayer? = null
        private set

    /** The second layer shown, null while the first layer shows or after hideContent. */
    var secondLayer: ConsentView? = null
        private set

    /** Where the layer sits: a sheet at the bottom, full screen, or a popup at the bottom or centre. */
    var layout: Layout? = null
        private set

    /**
     * Shows [layer] placed by [layout] in place of any layer shown; [settings] are the app's banner settings;
     * [onShown] runs once it shows.
     */
    fun showFirstLayer(layer: FirstLayer, layout: Layout, settings: UiSettings?, onShown: (() -> Unit)?) {
        secondLayer = null
        firstLayer = layer
        this.layout = layout
        place(layout)
        visibility = VISIBLE
        onShown?.invoke()
    }

    /** Shows [layer] in place of the first layer, full size. */
    fun showSecondLayer(layer: ConsentView) {
        firstLayer = null
        secondLayer = layer
        place(Layout.Full)
        layer.setVisible(true)
        visibility = VISIBLE
    }

    /** Hides the layer shown and drops its views; the container stays, empty and invisible. */
    fun hideContent() {
        secondLayer?.setVisible(false)
        firstLayer = null
        secondLayer = null
        removeAllViews()
        visibility = INVISIBLE
    }

    private fun place(layout: Layout) {
        val params = (layoutParams as? LayoutParams)
            ?: LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params.height = if (layout == Layout.Full) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT
        params.gravity = if (layout is Layout.Popup && layout.position == EventTracker.CENTER) Gravity.CENTER else Gravity.BOTTOM
        layoutParams = params
    }
}
