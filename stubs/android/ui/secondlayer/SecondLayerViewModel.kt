// Stand-in for the consent SDK's second-layer footer model (not served; short package as the callers
// import it): the footer's buttons from the layer's button rows, a tap handed to the layer.
package ui.secondlayer

import app.consent.layer.ConsentListener
import app.consent.model.ButtonLabels
import app.consent.model.PredefinedUIActionButton
import app.consent.model.PredefinedUIButtonsLayout
import com.usercentrics.sdk.ui.components.c_2
import com.usercentrics.sdk.ui.components.d_2
import theme.Theme

class SecondLayerViewModel(
    buttonsLayout: PredefinedUIButtonsLayout,
    singleButtonLayout: Boolean,
    /** A button type that replaces the one tapped (none: each button does its own). */
    private val singleButtonReplacesClicked: d_2?,
    val buttonLabels: ButtonLabels?,
    val theme: Theme,
    private val taskLogger: ConsentListener,
) {
    /** The footer's button rows: all in one row in the single-button (compact) layout, else as the layout's rows. */
    val buttons: List<List<c_2>> =
        (if (singleButtonLayout) buttonsLayout.buttonsLandscape else buttonsLayout.buttons).map { row ->
            row.buttons.filterIsInstance<PredefinedUIActionButton>().map { c_2.of(it) }
        }

    /** A footer button was tapped: the layer stores the choice it stands for. */
    fun onButtonClick(type: d_2) = taskLogger.onLabelsChanged(singleButtonReplacesClicked ?: type)
}
