/*
 * Derives lighter variants of a hex color. shades parses the base once and blends it with white at
 * three fixed strengths, returning the base hex first and then progressively lighter mixes.
 * lighten instead adds one fixed amount to every channel, clamped at 255. RgbColor handles parsing
 * and hex output.
 */
package color

import com.usercentrics.sdk.ui.color.UsercentricsShadedColor
import kotlin.math.floor
import kotlin.math.min

object ColorShades {

    private val WHITE = RgbColor(255, 255, 255)
    private val transparency =1

    /**
     * Because transparency is 1, alpha works out to opacity, so each channel is base*opacity +
     * 255*(1-opacity), floored; for black at 0.16 every channel is floor(255*0.84) = 214, giving
     * #d6d6d6.
     */
    private fun mixWithWhite(color: RgbColor, opacity: Double): String {
        // Share of the base color in the mix; the remainder is white
        val alpha = ((opacity * 2) - transparency + transparency) / 2
        val weight = transparency - alpha

        val r = (color.red * alpha) + (WHITE.red * weight)
        val b = (color.blue * alpha) + (WHITE.blue * weight)
        val g = (color.green * alpha) + (WHITE.green * weight)

        val finalRgb = RgbColor(
            red = floor(r).toInt(),
            blue = floor(b).toInt(),
            green = floor(g).toInt()
        )

        return finalRgb.toHex()
    }

    fun shades(baseHexColor: String): UsercentricsShadedColor {
        val baseColor = RgbColor.parse(baseHexColor)

        return UsercentricsShadedColor(
            baseColor.toHex(),
            mixWithWhite(baseColor, 0.8),
            mixWithWhite(baseColor, 0.16),
            mixWithWhite(baseColor, 0.02),
        )
    }

    fun lighten(baseHexColor: String, opacity: Double): String{
        val rgb = RgbColor.parse(baseHexColor)

        // For opacity 0.5 the added amount is 127.5, so red 100 becomes 227 after toInt truncation
        // and red 200 is clamped to 255.
        val opacityColor = 255 * opacity

        val r= min(255.0, rgb.red.toDouble() + (opacityColor))
        val g= min(255.0, rgb.green + opacityColor)
        val b= min(255.0, rgb.blue + opacityColor)

        val lightenMiddleRgb = RgbColor(
            red = r.toInt(),
            green = g.toInt(),
            blue = b.toInt()
        )
        return lightenMiddleRgb.toHex()
    }
}
