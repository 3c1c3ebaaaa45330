/*
 * Holds one color as three integer channels and converts between it and a six-digit hex string,
 * with equality and hashing by channel value. toHex writes lowercase digits, so parsing "#FFA500"
 * and writing it back gives "#ffa500". isValidHex is a separate check that parse does not call.
 */
package color

class RgbColor(
    val red: Int,
    val green: Int,
    val blue: Int,
) {
    // Channels are written in red, green, blue order
    fun toHex(): String {
        return "#" +
                formatHexByte(red) +
                formatHexByte(green) +
                formatHexByte(blue)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RgbColor) return false
        if (red != other.red) return false
        if (green != other.green) return false
        if (blue != other.blue) return false
        return true
    }

    override fun hashCode(): Int {
        var result = red
        result = 31 * result + green
        result = 31 * result + blue
        return result
    }

    override fun toString(): String {
        return "Color(red=$red, green=$green, blue=$blue)"
    }

    companion object {

        private fun formatHexByte(value: Int): String {
            return twoDigitHex(value)
        }

        /**
         * Pads to two digits, so 10 gives "0a"; nothing clamps the value, so values above 255 give
         * more than two digits and negatives keep a minus sign.
         */
        private fun twoDigitHex(value: Int): String {
            val s = value.toString(16)
            return s.padStart(2, '0')
        }

        private fun stripHashPrefix(hex: String): String {
            return if (hex.startsWith('#')) hex.substring(1) else hex
        }

        private fun parseHexByte(hexPair: String): Int {
            return hexPair.toInt(16)
        }

        /**
         * Reads the first six characters after an optional '#' and ignores any beyond; fewer than
         * six throws StringIndexOutOfBoundsException, and non-hex digits throw
         * NumberFormatException.
         */
        fun parse(input: String): RgbColor {
            val normalized = stripHashPrefix(input)
            // Channels are read in red, green, blue order, matching toHex
            val redHex = normalized.substring(0, 2)
            val greenHex = normalized.substring(2, 4)
            val blueHex = normalized.substring(4, 6)

            return RgbColor(
                red = parseHexByte(redHex),
                blue = parseHexByte(blueHex),
                green = parseHexByte(greenHex),
            )
        }

        /**
         * Checks length only: "#zzzzzz" passes here, although parse would throw on it.
         */
        fun isValidHex(input: String): Boolean {
            val normalized = stripHashPrefix(input)
            return normalized.isNotEmpty() && normalized.length == 6
        }
    }
}
