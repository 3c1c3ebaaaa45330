/*
 * Defines the registration-step analytics events: step 0 outcomes for success, failure and cancel,
 * then steps 1 to 7. Each is a three-slot array of shared event category, registration-step action
 * and a label. The static block creates INSTANCE, then builds the step 0 events followed by the
 * numbered steps in order. Callers reach the single object through INSTANCE, the lowercase
 * instance alias or getInstance. The alias is declared after the block, so it is set only after
 * INSTANCE.
 */
package analytics;

public final class RegistrationStepEvents {
    public static final String[] step7;
    
    public static final String[] step5;
    
    public static final String[] step1;
    
    public static final String[] step3;
    
    public static final String[] step4;
    
    public static final String[] step2;
    
    public static final RegistrationStepEvents INSTANCE;
    
    public static final String[] step6;
    
    /**
     * The step 0 events record the registration button outcome, and the text in parentheses
     * separates success from failure.
     */
    public static final String[] step0Success;
    
    public static final String[] step0Failure;

    /**
     * Built with an array initializer instead of slot-by-slot assignment, giving the same three
     * entries in the same order. It has no getter.
     */
    public static final String[] step0Cancel;
    
    /**
     * A compile-time constant, so other classes inline the value 8.
     */
    public static final int eventSize = 8;
    
    /**
     * Getters return the shared arrays, so callers must not write into them.
     */
    public final String[] getStep0Success() {
        return RegistrationStepEvents.step0Success;
    }
    
    public final String[] getStep0Failure() {
        return RegistrationStepEvents.step0Failure;
    }
    
    public final String[] getStep1() {
        return RegistrationStepEvents.step1;
    }
    
    public final String[] getStep2() {
        return RegistrationStepEvents.step2;
    }
    
    public final String[] getStep3() {
        return RegistrationStepEvents.step3;
    }
    
    public final String[] getStep4() {
        return RegistrationStepEvents.step4;
    }
    
    public final String[] getStep5() {
        return RegistrationStepEvents.step5;
    }
    
    public final String[] getStep6() {
        return RegistrationStepEvents.step6;
    }
    
    public final String[] getStep7() {
        return RegistrationStepEvents.step7;
    }
    
    private RegistrationStepEvents() {
        super();
    }
    
    static {
        INSTANCE = new RegistrationStepEvents();
        final String[] step0Success2 = new String[3];
        step0Success2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        step0Success2[1] = AnalyticsCategories.getRegistrationStepAction();
        step0Success2[2] = "Step 0 (Registration button successful)";
        step0Success = step0Success2;
        final String[] step0Failure2 = new String[3];
        step0Failure2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        step0Failure2[1] = AnalyticsCategories.getRegistrationStepAction();
        step0Failure2[2] = "Step 0 (Registration button unsuccessful)";
        step0Failure = step0Failure2;
        // Same category and step action as the other step 0 events, with the label Step 0
        // (Cancel).
        step0Cancel = new String[] {AnalyticsCategories.INSTANCE.getEventCategory(),
            AnalyticsCategories.getRegistrationStepAction(), "Step 0 (Cancel)"};
        // Steps 1 to 7 differ only in the digit of their label, so adding a step means a new
        // field, getter and block with the next number.
        final String[] step1Array = new String[3];
        step1Array[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        step1Array[1] = AnalyticsCategories.getRegistrationStepAction();
        step1Array[2] = "Step 1";
        step1 = step1Array;
        final String[] step2Array = new String[3];
        step2Array[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        step2Array[1] = AnalyticsCategories.getRegistrationStepAction();
        step2Array[2] = "Step 2";
        step2 = step2Array;
        final String[] step3Array = new String[3];
        step3Array[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        step3Array[1] = AnalyticsCategories.getRegistrationStepAction();
        step3Array[2] = "Step 3";
        step3 = step3Array;
        final String[] step4Array = new String[3];
        step4Array[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        step4Array[1] = AnalyticsCategories.getRegistrationStepAction();
        step4Array[2] = "Step 4";
        step4 = step4Array;
        final String[] step5Array = new String[3];
        step5Array[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        step5Array[1] = AnalyticsCategories.getRegistrationStepAction();
        step5Array[2] = "Step 5";
        step5 = step5Array;
        final String[] step6Array = new String[3];
        step6Array[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        step6Array[1] = AnalyticsCategories.getRegistrationStepAction();
        step6Array[2] = "Step 6";
        step6 = step6Array;
        final String[] step7Array = new String[3];
        step7Array[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        step7Array[1] = AnalyticsCategories.getRegistrationStepAction();
        step7Array[2] = "Step 7";
        step7 = step7Array;
    }

    /** The instance under the name its Kotlin callers use. */
    public static final RegistrationStepEvents instance = INSTANCE;

    /**
     * Returns the same object as INSTANCE and the instance alias, for callers that want a static
     * accessor.
     */
    public static RegistrationStepEvents getInstance() {
        return INSTANCE;
    }
}
