/*
 * Holds one analytics event, a three-slot array of shared event category, screenshot action and
 * the label Screenshot taken, built when the class initializes.
 */
package analytics;

public final class ScreenshotEvents {
    public static final String[] screenshotTaken;
    
    public static final ScreenshotEvents INSTANCE;
    
    public static final int eventSize = 8;
    
    public final String[] getScreenshotTaken() {
        return ScreenshotEvents.screenshotTaken;
    }
    
    private ScreenshotEvents() {
        super();
    }
    
    static {
        INSTANCE = new ScreenshotEvents();
        screenshotTaken = new String[] { AnalyticsCategories.INSTANCE.getEventCategory(), AnalyticsCategories.getScreenshotAction(), "Screenshot taken" };
    }
}
