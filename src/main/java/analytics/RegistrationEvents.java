/*
 * Defines twelve registration analytics events. They are a start event, success and fail for
 * email, Google and Facebook, SDK failures for Facebook and Google, cancels for Facebook and
 * Google, and a privacy cancel. Each is a three-slot array of shared event category, registration
 * action and label, built in the static block from AnalyticsCategories. Most labels repeat those
 * used for login results, so the action in slot 1 is what tells a registration event from a login
 * one.
 */
package analytics;

public final class RegistrationEvents {
    
    public static final String[] failGoogle;
    
    public static final String[] failEmail;
    
    public static final String[] cancelPrivacy;
    
    public static final String[] successFacebook;
    
    public static final String[] cancelFacebook;
    
    /**
     * cancelGoogle has no getter and is read through its static field, while cancelFacebook has
     * both.
     */
    public static final String[] cancelGoogle;
    
    public static final String[] failFacebook;
    
    public static final String[] successEmail;
    
    public static final String[] successGoogle;
    
    public static final String[] failSdkGoogle;
    
    /**
     * Assigned first in the static block. With no lowercase alias in this class, callers reach the
     * getters through this field.
     */
    public static final RegistrationEvents INSTANCE;
    
    public static final String[] failSdkFacebook;
    
    /**
     * Registration start event, built first in the static block with the label Start.
     */
    public static final String[] start;
    
    /**
     * A compile-time constant, so other classes inline 8 and need recompiling if it changes.
     */
    public static final int eventSize = 8;
    
    /**
     * Returns the array stored in the field, not a copy, so changes made through it reach every
     * caller.
     */
    public final String[] getStart() {
        return RegistrationEvents.start;
    }
    
    public final String[] getSuccessEmail() {
        return RegistrationEvents.successEmail;
    }
    
    public final String[] getSuccessFacebook() {
        return RegistrationEvents.successFacebook;
    }
    
    public final String[] getSuccessGoogle() {
        return RegistrationEvents.successGoogle;
    }
    
    public final String[] getFailEmail() {
        return RegistrationEvents.failEmail;
    }
    
    public final String[] getFailFacebook() {
        return RegistrationEvents.failFacebook;
    }
    
    public final String[] getFailGoogle() {
        return RegistrationEvents.failGoogle;
    }
    
    public final String[] getFailSdkFacebook() {
        return RegistrationEvents.failSdkFacebook;
    }
    
    public final String[] getFailSdkGoogle() {
        return RegistrationEvents.failSdkGoogle;
    }
    
    public final String[] getCancelFacebook() {
        return RegistrationEvents.cancelFacebook;
    }
    
    /**
     * The privacy cancel has no provider variant, unlike the other cancel events.
     */
    public final String[] getCancelPrivacy() {
        return RegistrationEvents.cancelPrivacy;
    }
    
    private RegistrationEvents() {
        super();
    }
    
    static {
        // Build steps for each event: allocate three slots, fill category, action and label, then
        // assign the final field once. A new event needs a new field plus one such block, and a
        // final field left unassigned fails compilation.
        INSTANCE = new RegistrationEvents();
        final String[] start2 = new String[3];
        start2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        start2[1] = AnalyticsCategories.getRegistrationAction();
        start2[2] = "Start";
        start = start2;
        final String[] successEmail2 = new String[3];
        successEmail2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        successEmail2[1] = AnalyticsCategories.getRegistrationAction();
        successEmail2[2] = "Success email";
        successEmail = successEmail2;
        final String[] successGoogle2 = new String[3];
        successGoogle2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        successGoogle2[1] = AnalyticsCategories.getRegistrationAction();
        successGoogle2[2] = "Success google";
        successGoogle = successGoogle2;
        final String[] successFacebook2 = new String[3];
        successFacebook2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        successFacebook2[1] = AnalyticsCategories.getRegistrationAction();
        successFacebook2[2] = "Success facebook";
        successFacebook = successFacebook2;
        final String[] failEmail2 = new String[3];
        failEmail2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        failEmail2[1] = AnalyticsCategories.getRegistrationAction();
        failEmail2[2] = "Fail email";
        failEmail = failEmail2;
        final String[] failFacebook2 = new String[3];
        failFacebook2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        failFacebook2[1] = AnalyticsCategories.getRegistrationAction();
        failFacebook2[2] = "Fail facebook";
        failFacebook = failFacebook2;
        final String[] failGoogle2 = new String[3];
        failGoogle2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        failGoogle2[1] = AnalyticsCategories.getRegistrationAction();
        failGoogle2[2] = "Fail google";
        failGoogle = failGoogle2;
        // SDK failure labels stay separate from the plain fail labels even though all of them use
        // the registration action.
        final String[] failSdkFacebook2 = new String[3];
        failSdkFacebook2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        failSdkFacebook2[1] = AnalyticsCategories.getRegistrationAction();
        failSdkFacebook2[2] = "Fail SDK facebook";
        failSdkFacebook = failSdkFacebook2;
        final String[] failSdkGoogle2 = new String[3];
        failSdkGoogle2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        failSdkGoogle2[1] = AnalyticsCategories.getRegistrationAction();
        failSdkGoogle2[2] = "Fail SDK google";
        failSdkGoogle = failSdkGoogle2;
        final String[] cancelFacebook2 = new String[3];
        cancelFacebook2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        cancelFacebook2[1] = AnalyticsCategories.getRegistrationAction();
        cancelFacebook2[2] = "Cancel facebook";
        cancelFacebook = cancelFacebook2;
        final String[] cancelGoogle2 = new String[3];
        cancelGoogle2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        cancelGoogle2[1] = AnalyticsCategories.getRegistrationAction();
        cancelGoogle2[2] = "Cancel google";
        cancelGoogle = cancelGoogle2;
        // Last event built. After it, every final static field holds a filled three-slot array.
        final String[] cancelPrivacy2 = new String[3];
        cancelPrivacy2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        cancelPrivacy2[1] = AnalyticsCategories.getRegistrationAction();
        cancelPrivacy2[2] = "Cancel privacy";
        cancelPrivacy = cancelPrivacy2;
    }
}
