/*
 * Holds two CV-generation analytics events as three-slot arrays of event category, action and
 * label, built from AnalyticsCategories when the class initializes.
 */
package analytics;

public final class CvGenerationEvents {
    public static final String[] generatedCvSaved;
    
    public static final String[] generatedFromProfile;
    
    public static final CvGenerationEvents INSTANCE = new CvGenerationEvents();
    
    public static final int eventSize = 8;
    
    public final String[] getGeneratedCvSaved() {
        return CvGenerationEvents.generatedCvSaved;
    }
    
    private CvGenerationEvents() {
    }
    
    static {
        // INSTANCE is set at its declaration before this block runs. generatedFromProfile has no
        // getter and is read through its field.
        generatedFromProfile = new String[] { AnalyticsCategories.INSTANCE.getEventCategory(), AnalyticsCategories.getCvGenerationAction(), "Generated from profile" };
        generatedCvSaved = new String[] { AnalyticsCategories.INSTANCE.getEventCategory(), AnalyticsCategories.getCvSavedAction(), "Generated CV Saved" };
    }
}
