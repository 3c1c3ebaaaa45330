/*
 * Shows the accessibility screen by returning a ComposeView whose content is AccessibilityScreen,
 * instead of an inflated layout.
 */
package app.accessibility

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.ui.photo.PhotoPickerFragment

class AccessibilityFragment : PhotoPickerFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        lateinit var compose: ComposeView
        compose = ComposeView(requireContext())
        // The composition is disposed when the view tree's lifecycle is destroyed, so it lives as
        // long as the fragment's view, not the fragment itself.
        compose.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        compose.setContent {
            AccessibilityScreen()
        }
        return compose
    }
}
