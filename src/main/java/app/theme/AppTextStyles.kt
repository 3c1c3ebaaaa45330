package app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle

/**
 * The app's 37 Compose text styles, in the order [AppTypography] builds them. Each one left out
 * is [TextStyle.Default].
 */
@Immutable
class AppTextStyles(
    val displayLarge: TextStyle = TextStyle.Default,
    val display: TextStyle = TextStyle.Default,
    val headline: TextStyle = TextStyle.Default,
    val headlineLink: TextStyle = TextStyle.Default,
    val headlineBold: TextStyle = TextStyle.Default,
    val headlineBoldLink: TextStyle = TextStyle.Default,
    val h1: TextStyle = TextStyle.Default,
    val h2: TextStyle = TextStyle.Default,
    val title: TextStyle = TextStyle.Default,
    val sectionTitle: TextStyle = TextStyle.Default,
    val bodyLarge: TextStyle = TextStyle.Default,
    val body: TextStyle = TextStyle.Default,
    val bodySmall: TextStyle = TextStyle.Default,
    val caption: TextStyle = TextStyle.Default,
    val overline: TextStyle = TextStyle.Default,
    val linkLarge: TextStyle = TextStyle.Default,
    val link: TextStyle = TextStyle.Default,
    val linkSmall: TextStyle = TextStyle.Default,
    val linkCaption: TextStyle = TextStyle.Default,
    val linkOverline: TextStyle = TextStyle.Default,
    val boldLarge: TextStyle = TextStyle.Default,
    val bold: TextStyle = TextStyle.Default,
    val boldSmall: TextStyle = TextStyle.Default,
    val boldCaption: TextStyle = TextStyle.Default,
    val boldOverline: TextStyle = TextStyle.Default,
    val boldLinkLarge: TextStyle = TextStyle.Default,
    val boldLink: TextStyle = TextStyle.Default,
    val boldLinkSmall: TextStyle = TextStyle.Default,
    val boldLinkCaption: TextStyle = TextStyle.Default,
    val boldLinkOverline: TextStyle = TextStyle.Default,
    val label: TextStyle = TextStyle.Default,
    val labelSmall: TextStyle = TextStyle.Default,
    val button: TextStyle = TextStyle.Default,
    val buttonSmall: TextStyle = TextStyle.Default,
    val numberLarge: TextStyle = TextStyle.Default,
    val number: TextStyle = TextStyle.Default,
    val numberSmall: TextStyle = TextStyle.Default,
)
