/*
 * A holder of fixed strings for analytics events: one category, several action names, and a
 * separate pair for advanced search. Only getEventCategory is an instance method, reached through
 * INSTANCE; the others are static and return constants.
 */
package analytics;

/**
 * The category and the actions of the analytics events; each *Events class builds its
 * category/action/label triples from these.
 */
public final class AnalyticsCategories {
    /**
     * Needed only for getEventCategory, the one instance method.
     */
    public static final AnalyticsCategories INSTANCE = new AnalyticsCategories();

    private AnalyticsCategories() {
    }

    /**
     * The same "Android" category that Analytics.trackEvent(String) uses.
     */
    public String getEventCategory() {
        return "Android";
    }

    public static String getLoginAction() {
        return "Login";
    }

    public static String getRegistrationAction() {
        return "Registration";
    }

    public static String getRegistrationStepAction() {
        return "Registration step";
    }

    public static String getSearchAction() {
        return "Search";
    }

    public static String getRecommendationAction() {
        return "Recommendation";
    }

    public static String getProfileAction() {
        return "Profile";
    }

    public static String getMyProfileAction() {
        return "My profile";
    }

    public static String getCvParserAction() {
        return "CV parser";
    }

    public static String getCvGenerationAction() {
        return "CV generation";
    }

    public static String getCvSavedAction() {
        return "CV saved";
    }

    public static String getScreenshotAction() {
        return "Screenshot";
    }

    public static String getScreenshotSourceAction() {
        return "Screenshot source";
    }

    public static String getToggleAction() {
        return "Toggle";
    }

    public static String getEmptyRecordAction() {
        return "Empty record";
    }

    public static String getEmptyRecordAltAction() {
        return "Empty record (alternative)";
    }

    /** The category and action of the advanced search events. */
    public static String searchCategory() {
        // A category of its own, apart from the "Android" one above.
        return "Advanced search";
    }

    /**
     * The same text as getSearchAction, returned through a separate method.
     */
    public static String searchAction() {
        return "Search";
    }
}
