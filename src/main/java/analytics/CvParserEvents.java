/*
 * Defines four CV-parser analytics events: the option being shown, the button push and the two
 * outcomes. Each is a three-slot array of shared category, parser action and label. The static
 * block creates INSTANCE first and then fills the arrays, pulling category and action from
 * AnalyticsCategories. The getters return those same arrays.
 */
package analytics;

public final class CvParserEvents {
    public static final CvParserEvents INSTANCE;
    public static final String[] optionShowed;
    public static final String[] buttonPushed;
    public static final String[] finishedSuccessfully;
    public static final String[] finishedUnsuccessfully;
    
    /**
     * A compile-time constant, so other classes inline the value 8 and need recompiling if it
     * changes.
     */
    public static final int eventSize = 8;
    
    public final String[] getOptionShowed() {
        return CvParserEvents.optionShowed;
    }
    
    public final String[] getButtonPushed() {
        return CvParserEvents.buttonPushed;
    }
    
    /**
     * The two outcome events share category and action and differ only in their label.
     */
    public final String[] getFinishedSuccessfully() {
        return CvParserEvents.finishedSuccessfully;
    }
    
    public final String[] getFinishedUnsuccessfully() {
        return CvParserEvents.finishedUnsuccessfully;
    }
    
    private CvParserEvents() {
        super();
    }
    
    static {
        INSTANCE = new CvParserEvents();
        // All four events use getCvParserAction for slot 1, so the label in slot 2 alone tells
        // them apart.
        final String[] optionShowed2 = new String[3];
        optionShowed2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        optionShowed2[1] = AnalyticsCategories.getCvParserAction();
        optionShowed2[2] = "CV parser option showed";
        optionShowed = optionShowed2;
        final String[] buttonPushed2 = new String[3];
        buttonPushed2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        buttonPushed2[1] = AnalyticsCategories.getCvParserAction();
        buttonPushed2[2] = "CV parser button pushed";
        buttonPushed = buttonPushed2;
        final String[] finishedSuccessfully2 = new String[3];
        finishedSuccessfully2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        finishedSuccessfully2[1] = AnalyticsCategories.getCvParserAction();
        finishedSuccessfully2[2] = "CV parser finished successfully";
        finishedSuccessfully = finishedSuccessfully2;
        final String[] finishedUnsuccessfully2 = new String[3];
        finishedUnsuccessfully2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        finishedUnsuccessfully2[1] = AnalyticsCategories.getCvParserAction();
        finishedUnsuccessfully2[2] = "CV parser finished unsuccessfully";
        finishedUnsuccessfully = finishedUnsuccessfully2;
    }
}
