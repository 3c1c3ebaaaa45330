/*
 * Builds twelve three-slot analytics events once, when the class initializes, and serves them
 * through static fields and instance getters. Ten use the toggle action and two use the
 * empty-record actions. Every array holds the shared event category in slot 0, an action string
 * from AnalyticsCategories in slot 1 and a fixed label in slot 2. The static block calls
 * AnalyticsCategories, so that class has to initialize without error first. An exception there
 * surfaces as an ExceptionInInitializerError and leaves this class unusable.
 */
package analytics;

public final class ConsentToggleEvents {
    /**
     * Sole instance, created first in the static block. The private constructor blocks any other
     * instance, so the instance getters are reached through this field.
     */
    public static final ConsentToggleEvents INSTANCE;
    /**
     * Toggle event labelled Success. Like every array here it is shared, so writing into it
     * changes the event for all later readers.
     */
    public static final String[] success;
    public static final String[] off;
    public static final String[] edit;
    public static final String[] setOnListPage;
    public static final String[] setOnListPageExit;
    public static final String[] setOnListPageWithSwipe;
    public static final String[] setOnEndPage;
    public static final String[] setOnApplicationSuccessPage;
    public static final String[] setOnApplicationSuccessPageAutomatically;
    public static final String[] setOnScreenshotMessage;
    /**
     * Pairs the empty-record action with a blank label. It has no getter and is read through the
     * static field.
     */
    public static final String[] emptyRecord;
    /**
     * Same blank-label shape as emptyRecord, but built on the alternate empty-record action from
     * AnalyticsCategories.
     */
    public static final String[] emptyRecordAlt;
    
    /**
     * A compile-time constant, so other classes inline the value 8 and must be recompiled if it
     * changes.
     */
    public static final int eventSize = 8;
    
    /**
     * Returns the array stored in the static field itself, not a copy, so both access paths give
     * the same object.
     */
    public final String[] getSuccess() {
        return ConsentToggleEvents.success;
    }
    
    public final String[] getOff() {
        return ConsentToggleEvents.off;
    }
    
    public final String[] getEdit() {
        return ConsentToggleEvents.edit;
    }
    
    public final String[] getSetOnListPage() {
        return ConsentToggleEvents.setOnListPage;
    }
    
    public final String[] getSetOnListPageExit() {
        return ConsentToggleEvents.setOnListPageExit;
    }
    
    public final String[] getSetOnListPageWithSwipe() {
        return ConsentToggleEvents.setOnListPageWithSwipe;
    }
    
    public final String[] getSetOnEndPage() {
        return ConsentToggleEvents.setOnEndPage;
    }
    
    public final String[] getSetOnApplicationSuccessPage() {
        return ConsentToggleEvents.setOnApplicationSuccessPage;
    }
    
    public final String[] getSetOnApplicationSuccessPageAutomatically() {
        return ConsentToggleEvents.setOnApplicationSuccessPageAutomatically;
    }
    
    public final String[] getSetOnScreenshotMessage() {
        return ConsentToggleEvents.setOnScreenshotMessage;
    }
    
    /**
     * Private, so INSTANCE stays the only instance.
     */
    private ConsentToggleEvents() {
        super();
    }
    
    static {
        INSTANCE = new ConsentToggleEvents();
        // Each event follows the same steps: allocate three slots, fill category, action and label
        // in that order, then assign the final field. A final static field must be assigned
        // exactly once in this block, so a new event needs both a field and one such block.
        final String[] success2 = new String[3];
        success2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        success2[1] = AnalyticsCategories.getToggleAction();
        success2[2] = "Success";
        success = success2;
        final String[] off2 = new String[3];
        off2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        off2[1] = AnalyticsCategories.getToggleAction();
        off2[2] = "Off";
        off = off2;
        final String[] edit2 = new String[3];
        edit2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        edit2[1] = AnalyticsCategories.getToggleAction();
        edit2[2] = "Edit";
        edit = edit2;
        final String[] setOnListPage2 = new String[3];
        setOnListPage2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        setOnListPage2[1] = AnalyticsCategories.getToggleAction();
        setOnListPage2[2] = "Set on list page";
        setOnListPage = setOnListPage2;
        final String[] setOnListPageExit2 = new String[3];
        setOnListPageExit2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        setOnListPageExit2[1] = AnalyticsCategories.getToggleAction();
        setOnListPageExit2[2] = "Set on list page exit";
        setOnListPageExit = setOnListPageExit2;
        final String[] setOnListPageWithSwipe2 = new String[3];
        setOnListPageWithSwipe2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        setOnListPageWithSwipe2[1] = AnalyticsCategories.getToggleAction();
        setOnListPageWithSwipe2[2] = "Set on list page with swipe";
        setOnListPageWithSwipe = setOnListPageWithSwipe2;
        final String[] setOnEndPage2 = new String[3];
        setOnEndPage2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        setOnEndPage2[1] = AnalyticsCategories.getToggleAction();
        setOnEndPage2[2] = "Set on end page";
        setOnEndPage = setOnEndPage2;
        final String[] setOnApplicationSuccessPage2 = new String[3];
        setOnApplicationSuccessPage2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        setOnApplicationSuccessPage2[1] = AnalyticsCategories.getToggleAction();
        setOnApplicationSuccessPage2[2] = "Set on application success page";
        setOnApplicationSuccessPage = setOnApplicationSuccessPage2;
        final String[] setOnApplicationSuccessPageAutomatically2 = new String[3];
        setOnApplicationSuccessPageAutomatically2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        setOnApplicationSuccessPageAutomatically2[1] = AnalyticsCategories.getToggleAction();
        setOnApplicationSuccessPageAutomatically2[2] = "set on application success page automatically";
        setOnApplicationSuccessPageAutomatically = setOnApplicationSuccessPageAutomatically2;
        final String[] setOnScreenshotMessage2 = new String[3];
        setOnScreenshotMessage2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        setOnScreenshotMessage2[1] = AnalyticsCategories.getToggleAction();
        setOnScreenshotMessage2[2] = "Set on screeenshot message";
        setOnScreenshotMessage = setOnScreenshotMessage2;
        final String[] emptyRecord2 = new String[3];
        emptyRecord2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        // Slot 1 switches here from the toggle action to the empty-record action, and slot 2 is
        // left blank.
        emptyRecord2[1] = AnalyticsCategories.getEmptyRecordAction();
        emptyRecord2[2] = "";
        emptyRecord = emptyRecord2;
        final String[] element = new String[3];
        element[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        // Alternate empty-record action for slot 1. emptyRecordAlt is the last field assigned, so
        // every field is set once the block ends.
        element[1] = AnalyticsCategories.getEmptyRecordAltAction();
        element[2] = "";
        emptyRecordAlt = element;
    }
}
