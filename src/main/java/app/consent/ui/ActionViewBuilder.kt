/*
 * Extension functions that append deny-all controls to a LinearLayoutCompat: an icon button at the
 * end of a header row, and a tappable row of text plus an arrow aligned to the end. Both read
 * colors and texts from the ConsentViewModel, build fresh views, wrap them in layout params and
 * add them to the receiver. The caller decides where each control lands by which container it
 * calls them on. A tap on either control reaches the view model through dispatchAction with
 * ConsentAction.DENY_ALL_LINK. No state is kept between calls, so each call adds a new set of
 * views.
 */
package app.consent.ui

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import com.usercentrics.sdk.ui.components.UCImageView
import com.usercentrics.sdk.ui.components.UCTextView
import design.Theme
import app.util.AppUtils
import icons.ConsentIconHelper
import app.consent.model.ConsentAction
import hu.dalronor.app.R
import firstlayer.ConsentViewModel

/**
 * Builds action views of the consent layout: the deny-all icon button
 * at the end of the row and the deny-all link row.
 *
 * - [addDenyIcon] adds a [UCImageView] with the deny icon at the end.
 * - [addLinkRow] adds a horizontal row with styled text and an arrow icon.
 *
 * Usage:
 * ```kotlin
 * with(ActionViewBuilder) {
 *     headerContainer.addDenyIcon(theme, viewModel)
 *     layoutContainer.addLinkRow(theme, viewModel)
 * }
 * ```
 */
object ActionViewBuilder {
    /**
     * Adds the deny icon button at the end of the row.
     */
    @JvmStatic
    fun LinearLayoutCompat.addDenyIcon(
        theme: Theme,
        viewModel: ConsentViewModel,
    ) {
        // createDenyIcon can return null; image then stays null, and the image view below is added
        // with no drawable.
        val image =
            ConsentIconHelper.createDenyIcon(context)?.also {
                ConsentIconHelper.applyTheme(it, theme)
            }
        // The color filter is set after applyTheme, so when a primary color exists it replaces the
        // theme's tint; with no primary color the themed drawable is left as is.
        viewModel.style.primaryColor?.let { color ->
            if (image != null) {
                image.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
        }

        addView(
            UCImageView(context).apply {
                // Equal dp padding on all four sides enlarges the tap area around the icon without
                // changing the drawable's size.
                val padding = AppUtils.dpToPxInt(context, DENY_ICON_PADDING_DP)
                setPaddingRelative(padding, padding, padding, padding)
                setOnClickListener { denyAllOnClick(viewModel, it) }
                setImageDrawable(image)
                val outValue = TypedValue()
                // resolveAttribute fills outValue from the current theme, and its resourceId
                // becomes the borderless ripple background used for icon buttons.
                context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true)
                setBackgroundResource(outValue.resourceId)
                // The label from the view model's details is what accessibility services announce
                // for this icon-only button.
                contentDescription = viewModel.details.label
            },
            LinearLayoutCompat
                .LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                ).apply {
                    // END gravity puts the icon at the end edge in both left-to-right and
                    // right-to-left layouts, and only that end side gets the small dp margin.
                    gravity = Gravity.END
                    marginStart = 0
                    marginEnd = AppUtils.dpToPxInt(context, DENY_ICON_MARGIN_DP)
                },
        )
    }

    /**
     * Fires the [ConsentAction.DENY_ALL_LINK] consent action when the deny-all icon is tapped.
     */
    private fun denyAllOnClick(
        viewModel: ConsentViewModel,
        view: View,
    ) = viewModel.dispatchAction(ConsentAction.DENY_ALL_LINK)

    /**
     * Adds the link row with a trailing arrow icon.
     */
    @JvmStatic
    fun LinearLayoutCompat.addLinkRow(
        theme: Theme,
        viewModel: ConsentViewModel,
    ) {
        // The whole row is the click target with a bounded ripple, so a tap on the text or on the
        // arrow fires the same action through linkOnClick.
        val linkLayout =
            LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.HORIZONTAL
                val outValue = TypedValue()
                context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
                setBackgroundResource(outValue.resourceId)
                val padding = resources.getDimensionPixelOffset(R.dimen.default_margin)
                setPaddingRelative(padding, padding, padding, padding)
                setOnClickListener { linkOnClick(viewModel, it) }
            }

        val textView =
            UCTextView(context).apply {
                text = viewModel.linkText
                m(theme, textAllCaps = true)
                includeFontPadding = false
                // isUnderlined is nullable; only an explicit true adds the underline flag, and
                // or-ing keeps the paint flags already set.
                if (viewModel.style.isUnderlined == true) {
                    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                }
                viewModel.style.primaryColor?.let { setTextColor(it) }
                viewModel.style.secondaryColor?.let { setTextColor(it) }
            }
        linkLayout.addView(
            textView,
            LinearLayoutCompat
                .LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                ),
        )

        // The arrow is built like the deny icon but tinted with the secondary color; a null
        // drawable leaves the arrow view empty.
        val image =
            ConsentIconHelper.createLinkIcon(context)?.also {
                ConsentIconHelper.applyTheme(it, theme)
            }?.also {
                viewModel.style.secondaryColor?.let { color ->
                    it.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
                }
            }

        linkLayout.addView(
            UCImageView(context).apply {
                setImageDrawable(image)

                // Rotation depends on the directionality of the underlying text.
                val linkTextDirectionality = TextUtils.getLayoutDirectionFromLocale(textView.textLocale)
                // For example, in a left-to-right locale the arrow is mirrored by 180 degrees
                // around its vertical axis, while in a right-to-left locale it stays as drawn; the
                // locale comes from the text view, so the arrow follows the link text.
                rotationY = if (linkTextDirectionality == View.LAYOUT_DIRECTION_RTL) 0f else 180f
            },
            LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            ),
        )

        // Wrap-content width with END gravity keeps the row only as wide as its content, placed at
        // the end side of this layout.
        addView(
            linkLayout,
            LinearLayoutCompat
                .LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                ).apply {
                    gravity = Gravity.END
                },
        )
    }

    /**
     * Fires the [ConsentAction.DENY_ALL_LINK] consent action when the link row is tapped.
     */
    private fun linkOnClick(
        viewModel: ConsentViewModel,
        view: View,
    ) = viewModel.dispatchAction(ConsentAction.DENY_ALL_LINK)

    /**
     * Both values are in dp and are converted with AppUtils.dpToPxInt where they are used.
     */
    private const val DENY_ICON_PADDING_DP = 13
    private const val DENY_ICON_MARGIN_DP = 4
}
