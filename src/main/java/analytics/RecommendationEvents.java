/*
 * Defines six recommendation analytics events. Each is a three-slot array of shared event
 * category, recommendation action and a label naming the page or placement. The static block
 * builds INSTANCE first, then the arrays in a fixed order. The lowercase instance alias is
 * declared after the block, so it is initialized only once the block has run and holds the same
 * object. Four events have getters, while the featured-on-main-page and featured-on-list-page
 * events are reached through their static fields.
 */
package analytics;

public final class RecommendationEvents {
    
    /**
     * Declaration order here is not the build order. Each final field is assigned exactly once
     * inside the static block.
     */
    public static final String[] featuredOnMainPage;
    
    public static final String[] listPage;
    
    public static final String[] recommendedOnMainPage;
    
    public static final RecommendationEvents INSTANCE;
    
    public static final String[] recommendedOnEndPage;
    
    public static final String[] recommendedOnApplicationSuccessPage;
    
    public static final String[] featuredOnListPage;
    
    /**
     * A compile-time constant, so its value 8 is inlined into callers in other classes.
     */
    public static final int eventSize = 8;
    
    /**
     * Returns the shared array itself, so changes made through it reach every other reader.
     */
    public final String[] getRecommendedOnMainPage() {
        return RecommendationEvents.recommendedOnMainPage;
    }
    
    public final String[] getListPage() {
        return RecommendationEvents.listPage;
    }
    
    public final String[] getRecommendedOnEndPage() {
        return RecommendationEvents.recommendedOnEndPage;
    }
    
    public final String[] getRecommendedOnApplicationSuccessPage() {
        return RecommendationEvents.recommendedOnApplicationSuccessPage;
    }
    
    private RecommendationEvents() {
        super();
    }
    
    static {
        // Created before the arrays. The constructor only calls super, so this order does not
        // depend on the arrays being set.
        INSTANCE = new RecommendationEvents();
        // Every event here uses getRecommendationAction for slot 1, so only the label in slot 2
        // distinguishes them, as with Featured on main page versus Recommended on main page.
        final String[] featuredOnMainPage2 = new String[3];
        featuredOnMainPage2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        featuredOnMainPage2[1] = AnalyticsCategories.getRecommendationAction();
        featuredOnMainPage2[2] = "Featured on main page";
        featuredOnMainPage = featuredOnMainPage2;
        final String[] recommendedOnMainPage2 = new String[3];
        recommendedOnMainPage2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        recommendedOnMainPage2[1] = AnalyticsCategories.getRecommendationAction();
        recommendedOnMainPage2[2] = "Recommended on main page";
        recommendedOnMainPage = recommendedOnMainPage2;
        final String[] listPage2 = new String[3];
        listPage2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        listPage2[1] = AnalyticsCategories.getRecommendationAction();
        listPage2[2] = "List page";
        listPage = listPage2;
        final String[] featuredOnListPage2 = new String[3];
        featuredOnListPage2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        featuredOnListPage2[1] = AnalyticsCategories.getRecommendationAction();
        featuredOnListPage2[2] = "Featured on list page";
        featuredOnListPage = featuredOnListPage2;
        final String[] recommendedOnEndPage2 = new String[3];
        recommendedOnEndPage2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        recommendedOnEndPage2[1] = AnalyticsCategories.getRecommendationAction();
        recommendedOnEndPage2[2] = "Recommended on end page";
        recommendedOnEndPage = recommendedOnEndPage2;
        final String[] recommendedOnApplicationSuccessPage2 = new String[3];
        recommendedOnApplicationSuccessPage2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        recommendedOnApplicationSuccessPage2[1] = AnalyticsCategories.getRecommendationAction();
        recommendedOnApplicationSuccessPage2[2] = "Recommended on application success page";
        recommendedOnApplicationSuccessPage = recommendedOnApplicationSuccessPage2;
    }

    /** The instance under the name its Kotlin callers use. */
    public static final RecommendationEvents instance = INSTANCE;
}
