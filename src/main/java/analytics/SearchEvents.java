/*
 * Defines seven search analytics events as three-slot arrays of shared event category, search
 * action and a label naming where or how the search started. The static block creates INSTANCE and
 * then builds the arrays from AnalyticsCategories, main page first and search location last. Four
 * events have getters, while mainPage, advancedSearch and searchLocation are read through their
 * static fields.
 */
package analytics;

public final class SearchEvents {
    
    public static final String[] searchKeyword;
    
    public static final SearchEvents INSTANCE;
    
    public static final String[] mainPage;
    
    public static final String[] advancedSearch;
    
    public static final String[] advancedSearchOnListPage;
    
    public static final String[] recentSearchesOnSearchScreen;
    
    public static final String[] searchLocation;
    
    public static final String[] recentSearches;
    
    /**
     * A compile-time constant, so other classes inline the value 8 and must be recompiled when it
     * changes.
     */
    public static final int eventSize = 8;
    
    /**
     * Returns the stored array, not a copy, so every caller shares the same object.
     */
    public final String[] getAdvancedSearchOnListPage() {
        return SearchEvents.advancedSearchOnListPage;
    }
    
    public final String[] getRecentSearches() {
        return SearchEvents.recentSearches;
    }
    
    public final String[] getRecentSearchesOnSearchScreen() {
        return SearchEvents.recentSearchesOnSearchScreen;
    }
    
    public final String[] getSearchKeyword() {
        return SearchEvents.searchKeyword;
    }
    
    private SearchEvents() {
        super();
    }
    
    static {
        // INSTANCE is created before the arrays, and the constructor does not touch them.
        INSTANCE = new SearchEvents();
        // All seven events share slots 0 and 1, so only the label separates them, as with Recent
        // searches versus Recent searches on search screen.
        final String[] mainPage2 = new String[3];
        mainPage2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        mainPage2[1] = AnalyticsCategories.getSearchAction();
        mainPage2[2] = "Main page";
        mainPage = mainPage2;
        final String[] advancedSearch2 = new String[3];
        advancedSearch2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        advancedSearch2[1] = AnalyticsCategories.getSearchAction();
        advancedSearch2[2] = "Advanced search";
        advancedSearch = advancedSearch2;
        final String[] advancedSearchOnListPage2 = new String[3];
        advancedSearchOnListPage2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        advancedSearchOnListPage2[1] = AnalyticsCategories.getSearchAction();
        advancedSearchOnListPage2[2] = "Advanced search on list page";
        advancedSearchOnListPage = advancedSearchOnListPage2;
        final String[] recentSearches2 = new String[3];
        recentSearches2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        recentSearches2[1] = AnalyticsCategories.getSearchAction();
        recentSearches2[2] = "Recent searches";
        recentSearches = recentSearches2;
        final String[] recentSearchesOnSearchScreen2 = new String[3];
        recentSearchesOnSearchScreen2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        recentSearchesOnSearchScreen2[1] = AnalyticsCategories.getSearchAction();
        recentSearchesOnSearchScreen2[2] = "Recent searches on search screen";
        recentSearchesOnSearchScreen = recentSearchesOnSearchScreen2;
        final String[] searchKeyword2 = new String[3];
        searchKeyword2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        searchKeyword2[1] = AnalyticsCategories.getSearchAction();
        searchKeyword2[2] = "Search keyword";
        searchKeyword = searchKeyword2;
        final String[] searchLocation2 = new String[3];
        searchLocation2[0] = AnalyticsCategories.INSTANCE.getEventCategory();
        searchLocation2[1] = AnalyticsCategories.getSearchAction();
        searchLocation2[2] = "Search location";
        searchLocation = searchLocation2;
    }
}
