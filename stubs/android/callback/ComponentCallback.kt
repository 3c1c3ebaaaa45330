// Stand-in for the consent SDK's layer renderer callback (not served; short package as the
// callers import it): the type a layer view is handed to draw itself.
package callback

import app.consent.layer.LayerContent
import layer.LayerPresenter
import ui.secondlayer.SecondLayerViewModel

internal interface ComponentCallback {
    /** Draws the second layer: its tabs, its header and its footer buttons. */
    fun render(contentLayer: LayerContent, layerViewModel: LayerPresenter, buttonViewModel: SecondLayerViewModel)
}
