package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * Accessors that expose theme tokens in a typed way.
 */
object ThemeAccessor {

    /**
     * The typography provided above the caller; with none provided, the fallback provider's
     * default factory yields the sparse set.
     */
    val typography: AppTextStyles
        @Composable
        @ReadOnlyComposable
        get() = AppTypography.fallbackProvider.current
}
