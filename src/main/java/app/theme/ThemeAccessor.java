package app.theme;

import androidx.compose.runtime.Composer;

/**
 * Accessors that expose theme tokens in a typed way.
 */
public final class ThemeAccessor {

    /**
     * Single shared instance; the private constructor below keeps it the only one.
     */
    public static final ThemeAccessor instance = new ThemeAccessor();

    private ThemeAccessor() {
    }

    /**
     * The cast relies on the fallback provider holding an AppTextStyles; its default factory
     * always yields one.
     */
    public final AppTextStyles currentTypography(Composer $composer, int $changed) {
        $hu.dalronor.app.R(1544126585);

        AppTextStyles typography = (AppTextStyles) $composer.z(AppTypography.getFallbackProvider());
        $composer.H();
        return typography;
    }


}
