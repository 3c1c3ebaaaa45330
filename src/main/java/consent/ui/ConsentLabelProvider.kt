/*
 * Base for classes that supply a ConsentView. getLabel returns a label resolved once from the
 * mediator and then cached: the current variant's name, otherwise "predefined" or "custom".
 */
package consent.ui

import app.consent.layer.ConsentView
import predefinedui.PredefinedUiMediator

abstract class ConsentLabelProvider(
    private val mediator: PredefinedUiMediator
) {
    private val cachedLabel: String by lazy { resolveLabel() }

    private fun resolveLabel(): String {
        val variant = mediator.currentVariant()
        return when {
            variant != null -> variant.name
            mediator.usesPredefinedUi() -> "predefined"
            else -> "custom"
        }
    }

    protected fun getLabel(): String = cachedLabel

    abstract fun getView(): ConsentView
}
