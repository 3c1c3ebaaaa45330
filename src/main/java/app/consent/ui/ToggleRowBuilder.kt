package app.consent.ui

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import com.usercentrics.sdk.ui.components.UCTextView
import com.usercentrics.sdk.ui.components.UCToggle
import design.Theme
import hu.dalronor.app.R
import firstlayer.ConsentViewModel

/**
 * Inflates the toggle row if the ViewModel supplies a toggle model.
 *
 * The row consists of a [UCToggle] and a clickable [UCTextView] label.  Tapping
 * either the toggle itself or the label text both flip the toggle state.
 *
 * Usage:
 * ```kotlin
 * with(ToggleRowBuilder) { buttonsLayout.addConsentToggleRow(theme, viewModel) }
 * ```
 */
object ToggleRowBuilder {
    /**
     * Inflates and appends the toggle row to [this] layout.
     * Does nothing if `viewModel.toggleModel` is `null`.
     *
     * @param theme     Design theme propagated to [UCToggle] and text views
     * @param viewModel Source of the toggle model (label + enabled flag)
     */
    @JvmStatic
    fun LinearLayoutCompat.addConsentToggleRow(
        theme: Theme,
        viewModel: ConsentViewModel,
    ) {
        // Without a toggle model no row is added, and ButtonRowBuilder then gives the first button
        // row a top margin.
        val toggleModel = viewModel.toggleModel ?: return

        val toggleRow =
            LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.HORIZONTAL
                gravity = Gravity.CENTER
            }

        val toggleView =
            UCToggle(context).apply {
                e(theme)
                setCurrentState(toggleModel.enabled)
                // Every state change reported by the toggle is forwarded to the view model.
                setListener { isChecked -> viewModel.updateToggle(isChecked) }
            }

        val textView =
            UCTextView(context).apply {
                i(theme)
                text = toggleModel.label
                // Tapping the label flips the same toggle as tapping the toggle itself.
                setOnClickListener { toggleOnClick(toggleView, it) }
            }

        toggleRow.addView(toggleView)
        val textLayoutParams =
            LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                100.0f,
            ).apply {
                marginStart = resources.getDimensionPixelOffset(R.dimen.toggle_label_margin)
                marginEnd = 0
            }
        toggleRow.addView(textView, textLayoutParams)

        val layoutParams =
            LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )

        val margin = resources.getDimensionPixelOffset(R.dimen.default_margin)
        // The same margin is applied above and below the row.
        val topBottomMargin = resources.getDimensionPixelOffset(R.dimen.toggle_row_margin)
        layoutParams.apply {
            marginStart = margin
            marginEnd = margin
            topMargin = topBottomMargin
            bottomMargin = topBottomMargin
        }
        addView(toggleRow, layoutParams)
    }

    /**
     * Flips the toggle state when the label is tapped.
     *
     * @param toggleView The [UCToggle] associated with this label
     * @param view       The tapped view
     */
    private fun toggleOnClick(
        toggleView: UCToggle,
        view: View,
    ) {
        toggleView.toggle()
    }
}
