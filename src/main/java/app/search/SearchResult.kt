package app.search

import app.company.CompanyList

/**
 * One page of search results as AdvertisementApi.SearchResultsHandler reads it: the ads, the
 * pager (count of all results, pages), the "did you mean" suggestion and the company card.
 */
class SearchResult {
    var items: MutableList<Article>? = ArrayList()
    /** Results over all pages. */
    var count: Int = 0
    /** The number of pages; the page that, once loaded, ends paging. */
    var pages: Int = 0
    var total: Int = 0
    var incorrectKeyword: String? = null
    var improvedKeyword: String? = null
    var searchUrl: String? = null
    var didYouMean: Boolean = false
    var company: CompanyList.Company? = null
    var cityMatch: Boolean = false
    var strictCityMatch: Boolean = false

    /** The count for the results title, e.g. "12 találat" (as the alerts' "0 találat"). */
    val countText: String
        get() = "$count " + hu.dalronor.app.Application.instance.getString(hu.dalronor.app.R.string.result_count)
}
