// Stand-in for the consent SDK's UI theme (not served; short package as the callers import it):
// the colours the stand-in UC* views and icons take; null keeps the platform's default.
package design

import app.consent.model.ConsentLayerInfo

class Theme(val textColor: Int? = null, val iconColor: Int? = null) {
    companion object {
        /**
         * The theme of a layer with [customization]: its colours are [base]'s (the app's own theme), as the
         * customization carries only the buttons' styles; without [base], the platform's defaults.
         */
        fun from(customization: ConsentLayerInfo, base: Theme?): Theme =
            Theme(base?.textColor, base?.iconColor)
    }
}
