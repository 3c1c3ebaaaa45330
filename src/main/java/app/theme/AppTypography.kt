/*
 * Builds the app's Compose type scale: one Montserrat family with three weights, a complete
 * AppTextStyles made from that family and the AppColors values, and a composition local that
 * screens can read styles through. The object's properties initialise in the order written, the
 * first time AppTypography is touched. typography reads fontFamily while it is built, so
 * fontFamily must stay declared above it. The composition local is not tied to typography in this
 * code. Its default comes from createFallbackTypography, whose set carries none of typography's
 * fonts, colours, sizes or line heights.
 */
package app.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import hu.dalronor.app.R

/**
 * Static holder for the app's text styles. It has three parts: one font family, the full 37-style
 * set built once when the object initialises, and a CompositionLocal whose default is a sparse
 * fallback set.
 */
object AppTypography {
    /**
     * Three font files share one family, each keyed by a different weight. A style asking for
     * Bold is matched with montserrat_bold, Medium with montserrat_medium, and Normal with
     * montserrat.
     */
    private val fontFamily = FontFamily(
        Font(R.font.montserrat, FontWeight.Normal),
        Font(R.font.montserrat_medium, FontWeight.Medium),
        Font(R.font.montserrat_bold, FontWeight.Bold),
    )

    /**
     * A static local: Compose does not track individual reads of it, so providing a different
     * AppTextStyles through a provider recomposes the whole content below that provider, not only
     * the readers. Reading fallbackProvider.current where no provider sits above the read yields
     * the default from the lambda below, not typography. A screen that wants the full set must be
     * wrapped in a provider that supplies typography, or it must read typography directly.
     */
    val fallbackProvider: ProvidableCompositionLocal<AppTextStyles> = staticCompositionLocalOf {
        // The factory is held by the local and runs only when a read finds no provider above it.
        // Building fallbackProvider therefore does not build the fallback set. typography,
        // declared after this, does not depend on it either.
        createFallbackTypography()
    }

    /**
     * The constructor is positional: 37 styles. Reordering or dropping an entry silently moves
     * every later style into the wrong slot. Colours come from AppColors and are read once,
     * during initialisation. In every style the line height is larger than the font size, for
     * example 96 with 120, 32 with 40, 14 with 22 and 10 with 12. Center alignment appears only
     * in the first two and last three entries; all others use Start. Underline appears on every
     * tertiary entry except the last three.
     */
    val typography = AppTextStyles(
        TextStyle(color = AppColors.primary, fontSize = 96.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily, textAlign = TextAlign.Center, lineHeight = 120.sp),
        TextStyle(color = AppColors.primary, fontSize = 88.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily, textAlign = TextAlign.Center, lineHeight = 120.sp),
        TextStyle(color = AppColors.secondary, fontSize = 32.sp, fontWeight = FontWeight.Medium, fontFamily = fontFamily, textAlign = TextAlign.Start, lineHeight = 40.sp),
        TextStyle(color = AppColors.tertiary, fontSize = 32.sp, fontWeight = FontWeight.Medium, fontFamily = fontFamily, textDecoration = TextDecoration.Underline, textAlign = TextAlign.Start, lineHeight = 40.sp),
        TextStyle(color = AppColors.secondary, fontSize = 32.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily, textAlign = TextAlign.Start, lineHeight = 40.sp),
        TextStyle(color = AppColors.tertiary, fontSize = 32.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily, textDecoration = TextDecoration.Underline, textAlign = TextAlign.Start, lineHeight = 40.sp),
        TextStyle(color = AppColors.primary, fontSize = 40.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily, textAlign = TextAlign.Start, lineHeight = 48.sp),
        TextStyle(color = AppColors.primary, fontSize = 28.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily, textAlign = TextAlign.Start, lineHeight = 32.sp),
        TextStyle(color = AppColors.primary, fontSize = 20.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily, textAlign = TextAlign.Start, lineHeight = 24.sp),
        TextStyle(color = AppColors.primary, fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily, textAlign = TextAlign.Start, lineHeight = 20.sp),
        TextStyle(color = AppColors.secondary, fontSize = 20.sp, fontWeight = FontWeight.Medium, fontFamily = fontFamily, textAlign = TextAlign.Start, lineHeight = 28.sp),
        TextStyle(color = AppColors.secondary, fontSize = 16.sp, fontWeight = FontWeight.Medium, fontFamily = fontFamily, textAlign = TextAlign.Start, lineHeight = 24.sp),
        TextStyle(color = AppColors.secondary, fontSize = 14.sp, fontWeight = FontWeight.Medium, fontFamily = fontFamily, textAlign = TextAlign.Start, lineHeight = 22.sp),
        TextStyle(color = AppColors.secondary, fontSize = 12.sp, fontWeight = FontWeight.Medium, fontFamily = fontFamily, textAlign = TextAlign.Start, lineHeight = 16.sp),
        TextStyle(color = AppColors.secondary, fontSize = 10.sp, fontWeight = FontWeight.Medium, fontFamily = fontFamily, textAlign = TextAlign.Start, lineHeight = 12.sp),
        TextStyle(color = AppColors.tertiary, fontSize = 20.sp, fontWeight = FontWeight.Medium, fontFamily = fontFamily, textDecoration = TextDecoration.Underline, textAlign = TextAlign.Start, lineHeight = 28.sp),
        TextStyle(color = AppColors.tertiary, fontSize = 16.sp, fontWeight = FontWeight.Medium, fontFamily = fontFamily, textDecoration = TextDecoration.Underline, textAlign = TextAlign.Start, lineHeight = 24.sp),
        TextStyle(color = AppColors.tertiary, fontSize = 14.sp, fontWeight = FontWeight.Medium, fontFamily = fontFamily, textDecoration = TextDecoration.Underline, textAlign = TextAlign.Start, lineHeight = 22.sp),
        TextStyle(color = AppColors.tertiary, fontSize = 12.sp, fontWeight = FontWeight.Medium, fontFamily = fontFamily, textDecoration = TextDecoration.Underline, textAlign = TextAlign.Start, lineHeight = 16.sp),
        TextStyle(color = AppColors.tertiary, fontSize = 10.sp, fontWeight = FontWeight.Medium, fontFamily = fontFamily, textDecoration = TextDecoration.Underline, textAlign = TextAlign.Start, lineHeight = 12.sp),
        TextStyle(color = AppColors.secondary, fontSize = 20.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily, textAlign = TextAlign.Start, lineHeight = 28.sp),
        TextStyle(color = AppColors.secondary, fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily, textAlign = TextAlign.Start, lineHeight = 24.sp),
        TextStyle(color = AppColors.secondary, fontSize = 14.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily, textAlign = TextAlign.Start, lineHeight = 22.sp),
        TextStyle(color = AppColors.secondary, fontSize = 12.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily, textAlign = TextAlign.Start, lineHeight = 16.sp),
        TextStyle(color = AppColors.secondary, fontSize = 10.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily, textAlign = TextAlign.Start, lineHeight = 12.sp),
        TextStyle(color = AppColors.tertiary, fontSize = 20.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily, textDecoration = TextDecoration.Underline, textAlign = TextAlign.Start, lineHeight = 28.sp),
        TextStyle(color = AppColors.tertiary, fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily, textDecoration = TextDecoration.Underline, textAlign = TextAlign.Start, lineHeight = 24.sp),
        TextStyle(color = AppColors.tertiary, fontSize = 14.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily, textDecoration = TextDecoration.Underline, textAlign = TextAlign.Start, lineHeight = 22.sp),
        TextStyle(color = AppColors.tertiary, fontSize = 12.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily, textDecoration = TextDecoration.Underline, textAlign = TextAlign.Start, lineHeight = 16.sp),
        TextStyle(color = AppColors.tertiary, fontSize = 10.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily, textDecoration = TextDecoration.Underline, textAlign = TextAlign.Start, lineHeight = 12.sp),
        TextStyle(color = AppColors.secondary, fontSize = 16.sp, fontWeight = FontWeight.Medium, fontFamily = fontFamily, textAlign = TextAlign.Start, lineHeight = 24.sp),
        TextStyle(color = AppColors.secondary, fontSize = 12.sp, fontWeight = FontWeight.Medium, fontFamily = fontFamily, textAlign = TextAlign.Start, lineHeight = 16.sp),
        TextStyle(color = AppColors.secondary, fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily, textAlign = TextAlign.Start, lineHeight = 24.sp),
        TextStyle(color = AppColors.secondary, fontSize = 12.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily, textAlign = TextAlign.Start, lineHeight = 16.sp),
        TextStyle(color = AppColors.tertiary, fontSize = 24.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily, textAlign = TextAlign.Center, lineHeight = 32.sp),
        TextStyle(color = AppColors.tertiary, fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily, textAlign = TextAlign.Center, lineHeight = 24.sp),
        TextStyle(color = AppColors.tertiary, fontSize = 12.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily, textAlign = TextAlign.Center, lineHeight = 16.sp),
    )

    /** Only the first two styles are given; the other 35 keep their defaults. */
    private fun createFallbackTypography(): AppTextStyles {
        // Both arguments fill displayLarge and display with TextStyle.Default, the value the
        // constructor would give them anyway, so every one of the 37 fields equals
        // TextStyle.Default. For example, the fallback set's headline has no font family, no
        // AppColors colour, and an unspecified size and line height. typography.headline, by
        // contrast, is 32 sp on 40 sp in montserrat_medium. Any style added here must follow the
        // same positional order as typography: a third argument lands in headline, a fourth in
        // headlineLink.
        return AppTextStyles(TextStyle.Default, TextStyle.Default)
    }
}
