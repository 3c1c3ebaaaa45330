/*
 * Loads seven font files from the application's assets once, when the class is first initialized.
 * It hands out the resulting Typeface objects through static fields, alias fields and instance
 * getters on one shared object. Every asset read goes through Application.Companion.getInstance()
 * during static initialization, so the first access to any member of this class performs all seven
 * loads. After that, the aliases and getters only return objects that already exist.
 */
package hu.dalronor.app;

import android.graphics.Typeface;

public final class FontRegistry {

    public static final FontRegistry instance = new FontRegistry();
    /**
     * Second name for the same object; both fields refer to the one instance created above.
     */
    public static final FontRegistry INSTANCE = instance;

    /**
     * Each of these loads runs once in the static initializer; a font path that is missing from
     * the assets makes createFromAsset throw, and class initialization fails.
     */
    public static final Typeface regularTypeface =
            Typeface.createFromAsset(Application.Companion.getInstance().getAssets(),
                    "fonts/Montserrat/Montserrat-Regular.ttf");
    public static final Typeface boldTypeface =
            Typeface.createFromAsset(Application.Companion.getInstance().getAssets(),
                    "fonts/Montserrat/Montserrat-Bold.ttf");
    public static final Typeface semiBoldTypeface =
            Typeface.createFromAsset(Application.Companion.getInstance().getAssets(),
                    "fonts/Montserrat/Montserrat-SemiBold.ttf");
    public static final Typeface mediumTypeface =
            Typeface.createFromAsset(Application.Companion.getInstance().getAssets(),
                    "fonts/Montserrat/Montserrat-Medium.ttf");
    public static final Typeface lightTypeface =
            Typeface.createFromAsset(Application.Companion.getInstance().getAssets(),
                    "fonts/Montserrat/Montserrat-Light.ttf");
    public static final Typeface NotoSerif_Bold =
            Typeface.createFromAsset(Application.Companion.getInstance().getAssets(),
                    "fonts/NotoSerif/NotoSerif-Bold.ttf");
    public static final Typeface NotoSerif_SemiBold =
            Typeface.createFromAsset(Application.Companion.getInstance().getAssets(),
                    "fonts/NotoSerif/NotoSerif-SemiBold.ttf");

    /** The same faces under the short names that callers use. */
    public static final Typeface Regular = regularTypeface;
    public static final Typeface Bold = boldTypeface;
    public static final Typeface SemiBold = semiBoldTypeface;
    public static final Typeface Medium = mediumTypeface;
    public static final Typeface Light = lightTypeface;
    public static final Typeface regular = regularTypeface;
    public static final Typeface bold = boldTypeface;
    public static final Typeface medium = mediumTypeface;
    public static final Typeface light = lightTypeface;


    public static final int typefaceCount = 8;

    /**
     * Private, so instance stays the only object of this class.
     */
    private FontRegistry() {
    }

    public static FontRegistry getInstance() {
        return instance;
    }


    /**
     * The getters return the same static Typeface objects as the fields, so callers using the
     * instance and callers using the static fields share one object per face.
     */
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

    public Typeface getLightTypeface() {
        return lightTypeface;
    }

}
