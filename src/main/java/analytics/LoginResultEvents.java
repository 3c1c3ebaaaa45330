/*
 * Defines ten login-result analytics events as three-slot arrays. They cover success and fail for
 * email, Google and Facebook, SDK failures for Facebook and Google, and cancels for both
 * providers. Each carries the shared event category, the login action and a label, all built in
 * the static block from AnalyticsCategories. INSTANCE is assigned at the top of that block, and
 * the lowercase instance alias is declared after it. Because static initialization runs in textual
 * order, the alias receives the already-created object rather than null.
 */
package analytics;

public final class LoginResultEvents {
    public static final String[] cancelFacebook;
    
    public static final LoginResultEvents INSTANCE;
    
    public static final String[] successEmail;
    
    public static final String[] failEmail;
    
    public static final String[] failSdkGoogle;
    
    /**
     * Unlike cancelFacebook, cancelGoogle has no getter and is read through the static field.
     */
    public static final String[] cancelGoogle;
    
    public static final String[] successFacebook;
    
    public static final String[] failFacebook;
    
    public static final String[] successGoogle;
    
    public static final String[] failSdkFacebook;
    
    public static final String[] failGoogle;
    
    /**
     * A compile-time constant, so other classes inline the value 8 and must be recompiled when it
     * changes.
     */
    public static final int eventSize = 8;
    
    /**
     * Getters return the shared arrays themselves, so a caller that writes into one changes it for
     * every later caller.
     */
    public final String[] getFailEmail() {
        return LoginResultEvents.failEmail;
    }
    
    public final String[] getFailFacebook() {
        return LoginResultEvents.failFacebook;
    }
    
    public final String[] getFailGoogle() {
        return LoginResultEvents.failGoogle;
    }
    
    public final String[] getSuccessEmail() {
        return LoginResultEvents.successEmail;
    }
    
    public final String[] getSuccessFacebook() {
        return LoginResultEvents.successFacebook;
    }
    
    public final String[] getSuccessGoogle() {
        return LoginResultEvents.successGoogle;
    }
    
    public final String[] getFailSdkFacebook() {
        return LoginResultEvents.failSdkFacebook;
    }
    
    public final String[] getFailSdkGoogle() {
        return LoginResultEvents.failSdkGoogle;
    }
    
    public final String[] getCancelFacebook() {
        return LoginResultEvents.cancelFacebook;
    }
    
    private LoginResultEvents() {
        super();
    }
    
    static {
        INSTANCE = new LoginResultEvents();
        // Each event allocates three slots and fills category, action and label in that order
        // before assigning its final field. Java requires that field to be assigned exactly once
        // in this block.
        final String[] successEmail2 = new String[3];
        successEmail2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        successEmail2[1] = AnalyticsCategories.getLoginAction();
        successEmail2[2] = "Success email";
        successEmail = successEmail2;
        final String[] successGoogle2 = new String[3];
        successGoogle2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        successGoogle2[1] = AnalyticsCategories.getLoginAction();
        successGoogle2[2] = "Success google";
        successGoogle = successGoogle2;
        final String[] successFacebook2 = new String[3];
        successFacebook2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        successFacebook2[1] = AnalyticsCategories.getLoginAction();
        successFacebook2[2] = "Success facebook";
        successFacebook = successFacebook2;
        final String[] failEmail2 = new String[3];
        failEmail2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        failEmail2[1] = AnalyticsCategories.getLoginAction();
        failEmail2[2] = "Fail email";
        failEmail = failEmail2;
        final String[] failGoogle2 = new String[3];
        failGoogle2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        failGoogle2[1] = AnalyticsCategories.getLoginAction();
        failGoogle2[2] = "Fail google";
        failGoogle = failGoogle2;
        final String[] failFacebook2 = new String[3];
        failFacebook2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        failFacebook2[1] = AnalyticsCategories.getLoginAction();
        failFacebook2[2] = "Fail facebook";
        failFacebook = failFacebook2;
        // SDK failures get their own labels, kept apart from the plain fail events that share the
        // same login action.
        final String[] failSdkFacebook2 = new String[3];
        failSdkFacebook2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        failSdkFacebook2[1] = AnalyticsCategories.getLoginAction();
        failSdkFacebook2[2] = "Fail SDK facebook";
        failSdkFacebook = failSdkFacebook2;
        final String[] failSdkGoogle2 = new String[3];
        failSdkGoogle2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        failSdkGoogle2[1] = AnalyticsCategories.getLoginAction();
        failSdkGoogle2[2] = "Fail SDK google";
        failSdkGoogle = failSdkGoogle2;
        final String[] cancelFacebook2 = new String[3];
        cancelFacebook2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        cancelFacebook2[1] = AnalyticsCategories.getLoginAction();
        cancelFacebook2[2] = "Cancel facebook";
        cancelFacebook = cancelFacebook2;
        // Last event built. After this every final static field holds a fully filled array.
        final String[] cancelGoogle2 = new String[3];
        cancelGoogle2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        cancelGoogle2[1] = AnalyticsCategories.getLoginAction();
        cancelGoogle2[2] = "Cancel google";
        cancelGoogle = cancelGoogle2;
    }

    /** The instance under the name its Kotlin callers use. */
    public static final LoginResultEvents instance = INSTANCE;
}
