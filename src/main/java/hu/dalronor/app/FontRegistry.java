package hu.dalronor.app;

import android.graphics.Typeface;

/**
 * Single shared holder; the private constructor means instance is the only object.
 */
public final class FontRegistry {

    public static final FontRegistry instance = new FontRegistry();

    /**
     * The faces are read from the app assets once, when this class is first used, so the
     * application instance must exist by then. Every caller then shares the same Typeface objects.
     */
    private static final Typeface regularTypeface =
            Typeface.createFromAsset(Application.Companion.getInstance().getAssets(),
                    "fonts/Montserrat/Montserrat-Regular.ttf");
    private static final Typeface boldTypeface =
            Typeface.createFromAsset(Application.Companion.getInstance().getAssets(),
                    "fonts/Montserrat/Montserrat-Bold.ttf");
    private static final Typeface semiBoldTypeface =
            Typeface.createFromAsset(Application.Companion.getInstance().getAssets(),
                    "fonts/Montserrat/Montserrat-SemiBold.ttf");
    private static final Typeface mediumTypeface =
            Typeface.createFromAsset(Application.Companion.getInstance().getAssets(),
                    "fonts/Montserrat/Montserrat-Medium.ttf");


    public static final int typefaceCount = 8;

    private FontRegistry() {
    }


    public Typeface getRegularTypeface() {
        return regularTypeface;
    }

    public Typeface getBoldTypeface() {
        return boldTypeface;
    }

    public Typeface getSemiBoldTypeface() {
        return semiBoldTypeface;
    }

    public Typeface getMediumTypeface() {
        return mediumTypeface;
    }

}
