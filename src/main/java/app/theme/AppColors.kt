package app.theme

import androidx.compose.ui.graphics.Color

/**
 * The Compose colours the typography and the accessibility statement read: three text colours,
 * the link colour and the two ends of the header gradient.
 */
object AppColors {
    val primary = Color(0xFF1A1A2E)
    val secondary = Color(0xFF3D3D4E)
    val tertiary = Color(0xFF0057B8)
    val link = Color(0xFF0057B8)
    val gradientStart = Color(0xFFD6E6FA)
    val gradientEnd = Color(0xFFFFFFFF)
}
