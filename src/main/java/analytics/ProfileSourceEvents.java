package analytics;

/**
 * Each event is a three-entry array: event category, action and a fixed label.
 */
public final class ProfileSourceEvents {
    public static final String[] missingInformationFlow;
    
    public static final String[] myProfileTab;
    
    public static final String[] profileTab;
    
    public static final ProfileSourceEvents INSTANCE = new ProfileSourceEvents();
    
    public static final String[] registrationJourney;
    
    public static final int eventSize = 8;
    
    /**
     * The getters hand out the shared arrays, so writing into one changes that event for every
     * later caller.
     */
    public final String[] getRegistrationJourney() {
        return ProfileSourceEvents.registrationJourney;
    }
    
    public final String[] getMissingInformationFlow() {
        return ProfileSourceEvents.missingInformationFlow;
    }
    
    public final String[] getProfileTab() {
        return ProfileSourceEvents.profileTab;
    }
    
    public final String[] getMyProfileTab() {
        return ProfileSourceEvents.myProfileTab;
    }
    
    private ProfileSourceEvents() {
    }
    
    static {
        // The first three share the profile action and differ only by label; myProfileTab uses its
        // own action.
        registrationJourney = new String[] { AnalyticsCategories.INSTANCE.getEventCategory(), AnalyticsCategories.getProfileAction(), "From registration journey" };
        missingInformationFlow = new String[] { AnalyticsCategories.INSTANCE.getEventCategory(), AnalyticsCategories.getProfileAction(), "From missing information flow" };
        profileTab = new String[] { AnalyticsCategories.INSTANCE.getEventCategory(), AnalyticsCategories.getProfileAction(), "From profile tab" };
        myProfileTab = new String[] { AnalyticsCategories.INSTANCE.getEventCategory(), AnalyticsCategories.getMyProfileAction(), "From my profile tab" };
    }

    /** The instance under the name its Kotlin callers use. */
    public static final ProfileSourceEvents instance = INSTANCE;

    public static ProfileSourceEvents getInstance() {
        return INSTANCE;
    }
}
