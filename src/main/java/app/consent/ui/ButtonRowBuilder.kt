/*
 * Turns the nested list in ConsentViewModel.buttonRows into stacked horizontal rows of equal-width
 * buttons inside the receiver layout. addButtonRows reads the shared spacing values once. It then
 * hands each row to addButtonRow with flags saying whether it is the first or the last row. Those
 * flags, together with the view model's toggleModel and extraInfo, decide each row's vertical
 * margins. createButton builds every button and routes its tap to viewModel.performAction.
 */
package app.consent.ui

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import com.usercentrics.sdk.ui.components.UCButton
import com.usercentrics.sdk.ui.components.c_2
import app.util.AppUtils
import hu.dalronor.app.R
import firstlayer.ConsentViewModel

/**
 * Inflates and lays out consent button rows from [ConsentViewModel.buttonRows].
 *
 * Each outer list entry becomes a horizontal [LinearLayoutCompat] row;
 * each entry inside that row becomes a [UCButton] child
 * that shares equal width with its siblings.
 *
 * Usage:
 * ```kotlin
 * with(ButtonRowBuilder) { buttonsLayout.addButtonRows(viewModel) }
 * ```
 */
object ButtonRowBuilder {
    /**
     * Iterates [ConsentViewModel.buttonRows] and adds each row to [this].
     *
     * @param viewModel Source of button row data; receives the action of a tapped button
     */
    @JvmStatic
    fun LinearLayoutCompat.addButtonRows(viewModel: ConsentViewModel) {
        // Resources are read once here and passed down, so every row uses the same values.
        val margin = resources.getDimensionPixelOffset(R.dimen.default_margin)
        val buttonTopMargin = resources.getDimensionPixelOffset(R.dimen.button_spacing)
        // For an empty list lastIndex is -1, the loop runs zero times and nothing is added; a list
        // with one row marks that row as both first and last.
        val lastIndex = viewModel.buttonRows.lastIndex

        viewModel.buttonRows.forEachIndexed { index, buttonRow ->
            addButtonRow(
                viewModel = viewModel,
                margin = margin,
                buttonTopMargin = buttonTopMargin,
                buttonRow = buttonRow,
                isFirst = index == 0,
                isLast = index == lastIndex,
            )
        }
    }

    private fun LinearLayoutCompat.addButtonRow(
        viewModel: ConsentViewModel,
        margin: Int,
        buttonTopMargin: Int,
        buttonRow: List<c_2>,
        isFirst: Boolean,
        isLast: Boolean,
    ) {
        val rowLayout =
            LinearLayoutCompat(context).apply { orientation = LinearLayoutCompat.HORIZONTAL }

        buttonRow.forEachIndexed { index, button ->
            val ucButton = createButton(context, viewModel, button)
            // Width 0 with weight 1 splits the row evenly, so three buttons each get a third of
            // the width left after margins; button_spacing also serves as the horizontal gap
            // before every button except the first.
            val layoutParams =
                LinearLayoutCompat
                    .LayoutParams(
                        0,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1.0f,
                    ).apply {
                        marginStart = if (index == 0) 0 else buttonTopMargin
                        marginEnd = 0
                    }
            rowLayout.addView(ucButton, layoutParams)
        }

        val rowLayoutParam =
            LinearLayoutCompat
                .LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                ).apply {
                    marginStart = margin
                    marginEnd = margin
                    // The first row gets no top margin when toggleModel is non-null and
                    // default_margin otherwise, while later rows sit button_spacing below the
                    // previous one.
                    topMargin =
                        when {
                            isFirst && viewModel.toggleModel != null -> 0
                            isFirst -> margin
                            else -> buttonTopMargin
                        }
                    // Only the last row gets a bottom margin. For example, with two rows and
                    // extraInfo set, row 0 gets 0 and row 1 gets extra_bottom_margin; without
                    // extraInfo, row 1 gets default_margin.
                    bottomMargin =
                        when {
                            isLast && viewModel.extraInfo != null -> resources.getDimensionPixelOffset(R.dimen.extra_bottom_margin)
                            isLast -> resources.getDimensionPixelOffset(R.dimen.default_margin)
                            else -> 0
                        }
                }
        addView(rowLayout, rowLayoutParam)
    }

    private fun createButton(
        context: Context,
        viewModel: ConsentViewModel,
        settings: c_2,
    ): UCButton =
        UCButton(context).apply {
            // The click lambda captures this button's own settings, so each button passes the
            // value from its own settings to viewModel.performAction.
            A(settings) {
                viewModel.performAction(settings.g())
            }
            // The minimum height is converted from dp to pixels for the current display, so
            // buttons keep the same physical height on any density.
            minimumHeight = AppUtils.dpToPxInt(context, BUTTON_MIN_HEIGHT_DP)
        }

    /**
     * Minimum button height in density-independent pixels (dp).
     */
    private const val BUTTON_MIN_HEIGHT_DP = 50
}
