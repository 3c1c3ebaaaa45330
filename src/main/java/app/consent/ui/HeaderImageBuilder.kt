/*
 * Adds either a logo image or an invisible spacer to the receiver layout, chosen by the view
 * model's logoState. addHeaderImage first works out whether a header is present, meaning link text
 * exists or showsHeader is true. That flag removes the image's top margin or the spacer's bottom
 * margin. addImage sizes and aligns the logo from LogoState.LogoSettings, falling back to a
 * dimension resource for the height and to START alignment.
 */
package app.consent.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.usercentrics.sdk.ui.components.UCImageView
import app.util.AppUtils
import consent.ui3.Alignment
import consent.ui3.LogoState
import hu.dalronor.app.R
import firstlayer.ConsentViewModel

/**
 * Renders the logo/header image (or an invisible spacer) into the content container.
 *
 * Scale-type mapping:
 * - [Alignment.START] → [ImageView.ScaleType.FIT_START]
 * - [Alignment.CENTER] → [ImageView.ScaleType.FIT_CENTER]
 * - [Alignment.END] → [ImageView.ScaleType.FIT_END]
 *
 * Usage:
 * ```kotlin
 * with(HeaderImageBuilder) { contentContainer.addHeaderImage(density, viewModel) }
 * ```
 */
object HeaderImageBuilder {
    /**
     * Used whenever LogoSettings carries no alignment.
     */
    private val defaultAlignment: Alignment = Alignment.START

    /**
     * Works with a null viewModel: hasHeader is then false, the content description is null and
     * the spacer branch is taken.
     */
    @JvmStatic
    fun LinearLayoutCompat.addHeaderImage(
        density: Float,
        viewModel: ConsentViewModel?,
    ) {
        // showsHeader is nullable and counts only when it is exactly true.
        val hasHeader = viewModel?.linkText != null || viewModel?.showsHeader == true
        val contentDescription = viewModel?.details?.text

        // The when covers LogoSettings, EmptyLogoState and null, so every state adds exactly one
        // view.
        when (val logoState = viewModel?.logoState) {
            is LogoState.LogoSettings -> {
                addImage(logoState, hasHeader, contentDescription)
            }

            LogoState.EmptyLogoState, null -> {
                addSpacer(hasHeader)
            }
        }
    }

    private fun LinearLayoutCompat.addImage(
        logoSettings: LogoState.LogoSettings,
        hasHeader: Boolean,
        contentDescription: String?,
    ) {
        val alignment = logoSettings.alignment ?: defaultAlignment
        // A configured heightInDp is converted to pixels, with any fraction dropped by toInt();
        // with no height set, the logo_height dimension is used.
        val heightPx =
            logoSettings.heightInDp?.let { AppUtils.dpToPx(context, it).toInt() }
                ?: resources.getDimensionPixelOffset(R.dimen.logo_height)

        val imageLayoutParams =
            LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                heightPx,
            )
        val margin = resources.getDimensionPixelOffset(R.dimen.default_margin)
        imageLayoutParams.apply {
            marginStart = margin
            marginEnd = margin
            // With a header present the image has no top margin; otherwise it gets default_margin
            // on all four sides.
            topMargin = if (hasHeader) 0 else margin
            bottomMargin = margin
        }
        val imageView =
            UCImageView(context).apply {
                // The fixed id lets other code find the logo view by R.id.logo_image.
                id = R.id.logo_image
                setImage(logoSettings.image)
                scaleType = alignment.toScaleType()
                this.contentDescription = contentDescription
            }
        addView(imageView, imageLayoutParams)
    }

    /**
     * Adds an invisible spacer view as high as this layout,
     * preserving vertical space when no logo is configured.
     */
    private fun LinearLayoutCompat.addSpacer(hasHeader: Boolean) {
        // height is this layout's height at the moment of the call; the number is copied into the
        // params and does not follow later size changes.
        val spacerLayoutParams =
            LinearLayoutCompat
                .LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height,
                )
        val margin = resources.getDimensionPixelOffset(R.dimen.default_margin)
        spacerLayoutParams.apply {
            marginStart = 0
            topMargin = 0
            marginEnd = 0
            // Only the bottom margin varies, and it is dropped when a header is present.
            bottomMargin = if (hasHeader) 0 else margin
        }
        addView(
            View(context).apply {
                visibility = View.INVISIBLE
            },
            spacerLayoutParams,
        )
    }

    /**
     * Converts the [Alignment] enum to the equivalent Android [ImageView.ScaleType].
     */
    private fun Alignment.toScaleType(): ImageView.ScaleType =
        when (this) {
            Alignment.START -> ImageView.ScaleType.FIT_START
            Alignment.CENTER -> ImageView.ScaleType.FIT_CENTER
            Alignment.END -> ImageView.ScaleType.FIT_END
        }
}
