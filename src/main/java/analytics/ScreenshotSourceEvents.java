/*
 * Defines two analytics events recording where a screenshot flow started: the end page or the
 * Android screenshot message. Each is a three-slot array of shared event category,
 * screenshot-source action and label, built in the static block after INSTANCE. The getters return
 * those same arrays.
 */
package analytics;

public final class ScreenshotSourceEvents {
    public static final String[] fromEndPage;
    
    public static final String[] fromScreenshotMessageAndroid;
    
    public static final ScreenshotSourceEvents INSTANCE;
    
    public static final int eventSize = 8;
    
    public final String[] getFromEndPage() {
        return ScreenshotSourceEvents.fromEndPage;
    }
    
    public final String[] getFromScreenshotMessageAndroid() {
        return ScreenshotSourceEvents.fromScreenshotMessageAndroid;
    }
    
    private ScreenshotSourceEvents() {
        super();
    }
    
    static {
        INSTANCE = new ScreenshotSourceEvents();
        // Both events use getScreenshotSourceAction, so the label in slot 2 alone tells the
        // sources apart.
        final String[] fromEndPage2 = new String[3];
        fromEndPage2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        fromEndPage2[1] = AnalyticsCategories.getScreenshotSourceAction();
        fromEndPage2[2] = "From end page";
        fromEndPage = fromEndPage2;
        final String[] fromScreenshotMessageAndroid2 = new String[3];
        fromScreenshotMessageAndroid2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        fromScreenshotMessageAndroid2[1] = AnalyticsCategories.getScreenshotSourceAction();
        fromScreenshotMessageAndroid2[2] = "From screenshot message - Android";
        fromScreenshotMessageAndroid = fromScreenshotMessageAndroid2;
    }
}
